/*
 * Hosts the main screen: a navigation drawer and a bottom navigation bar. Selections from both
 * menus go to onNavigationItemSelected, which swaps the fragment in the shared container, resets
 * or sets the toolbar title, and shows or hides the bottom bar. Some items launch outside apps
 * (SMS, browser) instead. Back presses first close the drawer, then return to the first item, and
 * only then finish. The activity also requests the notification permission on newer Android
 * versions and can complete a login by creating an account and returning the result.
 */
package com.welletia.thelordshouse.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationView;
import com.welletia.churchapplibrary.activity.BaseNavigationTabbedActivity;
import com.welletia.thelordshouse.R;
import com.welletia.thelordshouse.fragment.BroadcastFragment;
import com.welletia.thelordshouse.fragment.BulletinFragment;
import com.welletia.thelordshouse.fragment.EventsFragment;
import com.welletia.thelordshouse.fragment.LocationSingleFragment;
import com.welletia.thelordshouse.fragment.MemberUpdateFragment;
import com.welletia.thelordshouse.fragment.NotificationFragment;
import com.welletia.thelordshouse.fragment.PrayerRequestFragment;
import com.welletia.thelordshouse.fragment.SermonQuizFragment;

/**
 * This activity hosts the navigation drawer and bottom navigation and
 * switches the displayed fragment upon user input.
 */
public class MainActivity extends BaseNavigationTabbedActivity {
    public static final String TAG = "MainActivity";

    /**
     * Looked up once in onCreate and then used by navigation and back handling, so they must be
     * assigned before any listener fires.
     */
    private DrawerLayout navigationDrawerLayout;
    private NavigationView drawerNavigationView;
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationDrawerLayout = findViewById(R.id.navigation_drawer_layout);
        drawerNavigationView = findViewById(R.id.nav_view);
        // The activity listens to both menus, so every id from either menu is handled by the one
        // switch below.
        drawerNavigationView.setNavigationItemSelectedListener(this);
        drawerNavigationView.inflateMenu(R.menu.navigation_drawer_menu);
        // The first drawer item starts checked; onBackPressed uses its checked state to decide
        // whether to finish.
        drawerNavigationView.getMenu().getItem(0).setChecked(true);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.inflateMenu(R.menu.bottom_navigation);

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        // Menu icon tinted with the accent color, used as the left-hand navigation.
        Drawable menuDrawable = ContextCompat.getDrawable(this, R.drawable.ic_menu);
        menuDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(menuDrawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // LABELED shows the text under every bottom item, not only the selected one.
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // Opened with a "message" extra (e.g. from a notification): go straight to the second drawer item
        boolean targetTabIsMessage = false;
        if (getIntent().getExtras() != null &&
            getIntent().getExtras().containsKey("message")) {

            targetTabIsMessage = true;
        }

        if (targetTabIsMessage) {
            // setChecked returns the item itself, so the second drawer item is checked and then
            // dispatched as if it had been tapped.
            onNavigationItemSelected(drawerNavigationView.getMenu().getItem(1).setChecked(true));
        } else if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the previous
            // fragment, and adding again would stack a second BulletinFragment.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new BulletinFragment()).commit();
        }

        requestPushNotificationPermission();
    }

    private void requestPushNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that
        // nothing is requested, and the request's result is not checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final String permission = android.Manifest.permission.POST_NOTIFICATIONS;
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{permission,}, 0);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Every selection resets the title to the app name first; the cases that set their own
        // title overwrite it afterwards.
        toolbar.setTitle(R.string.app_name);

        switch (menuItem.getItemId()) {
            case R.id.navigation_bulletin: {
                replaceContainerWithFragment(new BulletinFragment());
                return true;
            }
            case R.id.navigation_broadcast: {
                replaceContainerWithFragment(new BroadcastFragment());
                return true;
            }
            case R.id.navigation_events: {
                replaceContainerWithFragment(new EventsFragment());
                return true;
            }
            case R.id.navigation_giving: {
                // First re-dispatches the first bottom item so the container switches to it, then
                // opens an SMS composer to the fixed number with body "Give". If no app handles
                // smsto:, the exception is logged and the call still returns true.
                onNavigationItemSelected(bottomNavigationView.getMenu().getItem(0));
                String number = "5555550100";
                String smsBody = "Give";
                Uri uri = Uri.parse("smsto:" + number);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.putExtra("sms_body", smsBody);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
                return true;
            }
            case R.id.navigation_home: {
                replaceContainerWithFragment(new BulletinFragment());

                // Home also restores the bottom bar: it checks the bar's first item, makes the bar
                // visible again after screens that hid it, and closes the drawer.
                bottomNavigationView.getMenu().getItem(0).setChecked(true);
                bottomNavigationView.setVisibility(View.VISIBLE);
                navigationDrawerLayout.closeDrawer(Gravity.START);
                return true;
            }
            case R.id.navigation_location: {
                replaceContainerWithFragment(new LocationSingleFragment());
                return true;
            }
            case R.id.navigation_sermon_quiz: {
                replaceContainerWithFragment(new SermonQuizFragment());

                // The form-style screens hide the bottom bar and set their own title; Home or the
                // back key brings the bar back.
                bottomNavigationView.setVisibility(View.GONE);
                navigationDrawerLayout.closeDrawer(Gravity.START);
                toolbar.setTitle("Sermon Quiz");
                return true;
            }
            case R.id.navigation_member_update: {
                replaceContainerWithFragment(new MemberUpdateFragment());

                bottomNavigationView.setVisibility(View.GONE);
                navigationDrawerLayout.closeDrawer(Gravity.START);
                toolbar.setTitle("Member Update");
                return true;
            }
            case R.id.navigation_prayer_request: {
                replaceContainerWithFragment(new PrayerRequestFragment());

                bottomNavigationView.setVisibility(View.GONE);
                navigationDrawerLayout.closeDrawer(Gravity.START);
                toolbar.setTitle("Prayer Request");
                return true;
            }
            case R.id.navigation_website: {
                String url = getString(R.string.website);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                // Returning false leaves the item unselected while the browser opens, and the
                // current fragment stays in place.
                return false;
            }
            case R.id.navigation_notifications: {
                replaceContainerWithFragment(new NotificationFragment());

                bottomNavigationView.setVisibility(View.GONE);
                navigationDrawerLayout.closeDrawer(Gravity.START);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in three steps. An open drawer closes. Otherwise, if the first drawer item is
        // not checked, the first bottom item is re-dispatched, drawer item 0 is re-checked and the
        // bottom bar is shown. Only when already on the first item does the activity finish.
        if (navigationDrawerLayout.isDrawerOpen(Gravity.START)) {
            navigationDrawerLayout.closeDrawer(Gravity.START);
        } else if (!drawerNavigationView.getMenu().getItem(0).isChecked()) {
            onNavigationItemSelected(bottomNavigationView.getMenu().getItem(0));
            drawerNavigationView.getMenu().getItem(0).setChecked(true);
            if (bottomNavigationView.getVisibility() == View.GONE) {
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        } else {
            // Ends the activity directly instead of going through the superclass back handling.
            super.finish();
        }
    }

    @Override
    public void setBottomNavigationViewVisibility(int visibility) {
        bottomNavigationView.setVisibility(visibility);
    }

    /**
     * Reads the account name, password and type from the intent's AccountManager extras and adds
     * the account explicitly with no user data. It then passes the extras to
     * setAccountAuthenticatorResult and sets RESULT_OK with the same intent; it does not finish
     * the activity itself.
     */
    public void finishLoginWithAccountCreation(Intent intent) {
        final String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        final String accountPassword = intent.getStringExtra(AccountManager.KEY_PASSWORD);
        final String accountType = intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        final Account account = new Account(accountName, accountType);
        final AccountManager accountManager = AccountManager.get(this);

        accountManager.addAccountExplicitly(account, accountPassword, null);
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }
}
