/*
 * Covers MainActivity's tabs, drawer, back handling and account hand-off, and holds the helpers
 * that the other screen tests call. open starts the activity on the shared data, and tapTab and
 * tapDrawerItem select a bottom tab or a drawer entry and then settle through TestServer.waitFor.
 * Fragment checks read whatever sits in R.id.container. Back presses are traced from a secondary
 * screen to the bulletin, and from the bulletin to the activity finishing.
 */
package com.welletia.thelordshouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.welletia.thelordshouse.activity.MainActivity;
import com.welletia.thelordshouse.fragment.BulletinFragment;
import com.welletia.thelordshouse.fragment.NotificationFragment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Selects the shared data before the build, so every test that opens through here sees the
     * same campuses, images and events.
     */
    static MainActivity open() throws Exception {
        TestServer.useShared();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Finds the drawer row by its menu title text and clicks the title's parent, the view that
     * takes the click. Calling waitFor with a condition that is always true is the settling step
     * before the caller checks the result.
     */
    static void tapDrawerItem(MainActivity activity, int id) throws Exception {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        ArrayList<View> found = new ArrayList<>();
        drawer.findViewsWithText(found, drawer.getMenu().findItem(id).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        TestServer.waitFor(() -> true);
    }

    /**
     * Selecting by id runs the same selection handling as tapping the tab.
     */
    static void tapTab(MainActivity activity, int id) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        TestServer.waitFor(() -> true);
    }

    /** Draws frames while the clock runs: the drawer slides only as it is drawn. */
    private static void drawUntil(MainActivity activity, BooleanSupplier condition) throws Exception {
        // The 320 by 470 bitmap is only a drawing target; its pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        TestServer.waitFor(() -> {
            activity.getWindow().getDecorView().draw(canvas);
            return condition.getAsBoolean();
        });
    }

    private static Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startsOnTheBulletinWithTabsAndDrawer() throws Exception {
        MainActivity activity = open();

        assertTrue(shown(activity) instanceof BulletinFragment);
        // Start-up must already have created the notification channel named default.
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("default"));
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // There are five tabs with Giving last, and six drawer entries with Notifications second.
        assertEquals(5, tabs.getMenu().size());
        assertEquals("Giving", tabs.getMenu().getItem(4).getTitle().toString());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertEquals(6, drawer.getMenu().size());
        assertEquals("Notifications", drawer.getMenu().getItem(1).getTitle().toString());

        ViewPager pager = activity.findViewById(R.id.view_pager);
        TestServer.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void givingTextsTheChurchAndReturnsToTheFirstTab() throws Exception {
        MainActivity activity = open();
        tapTab(activity, R.id.navigation_events);
        tapTab(activity, R.id.navigation_giving);

        // Giving opens no screen of its own: it starts an SMS to the church number with the body
        // Give, and the bulletin is then shown again.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5555550100", sms.getDataString());
        assertEquals("Give", sms.getStringExtra("sms_body"));
        TestServer.waitFor(() -> shown(activity) instanceof BulletinFragment);

        // With activity checking on, the SMS intent has no app to resolve it, and Giving must
        // still return to the bulletin.
        shadowOf(activity.getApplication()).checkActivities(true); // no app takes the SMS
        tapTab(activity, R.id.navigation_events);
        tapTab(activity, R.id.navigation_giving);
        TestServer.waitFor(() -> shown(activity) instanceof BulletinFragment);
    }

    @Test
    public void drawerWebsiteHomeAndBack() throws Exception {
        MainActivity activity = open();
        DrawerLayout drawerLayout = activity.findViewById(R.id.navigation_drawer_layout);
        View tabs = activity.findViewById(R.id.bottom_navigation);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar is searched for ImageButton children instead of looking up a view by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the menu icon
            }
        }
        drawUntil(activity, () -> drawerLayout.isDrawerOpen(Gravity.START));
        // The first back press closes the open drawer instead of leaving the screen.
        activity.onBackPressed();
        drawUntil(activity, () -> !drawerLayout.isDrawerOpen(Gravity.START));

        // The website entry opens the website string resource in an ACTION_VIEW intent.
        tapDrawerItem(activity, R.id.navigation_website);
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(activity.getString(R.string.website), website.getDataString());

        // Notifications replaces the bulletin and hides the bottom tabs. Back then returns to the
        // bulletin and shows the tabs again.
        tapDrawerItem(activity, R.id.navigation_notifications);
        assertTrue(shown(activity) instanceof NotificationFragment);
        assertEquals(View.GONE, tabs.getVisibility());
        activity.onBackPressed();
        TestServer.waitFor(() -> shown(activity) instanceof BulletinFragment);
        assertEquals(View.VISIBLE, tabs.getVisibility());

        // After Prayer request, Home must bring back the bulletin with the tabs visible, and back
        // from there finishes the activity.
        tapDrawerItem(activity, R.id.navigation_prayer_request);
        tapDrawerItem(activity, R.id.navigation_home);
        assertTrue(shown(activity) instanceof BulletinFragment);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMessageExtraOpensTheNotifications() throws Exception {
        TestServer.useShared();
        // A launch intent with a message extra opens straight on notifications with that drawer
        // entry checked. Back then leads to the bulletin, and a second back press finishes the
        // activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("message", "Service starts at 10 AM");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        TestServer.waitFor(() -> shown(activity) instanceof NotificationFragment);
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(1).isChecked());
        activity.onBackPressed();
        TestServer.waitFor(() -> shown(activity) instanceof BulletinFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishLoginWithAccountCreationAddsTheAccountAndAnswersTheAuthenticator() throws Exception {
        // The binder object keeps the bundle given to onResult, so the test can read what the
        // activity answered.
        Bundle[] answered = new Bundle[1];
        AccountAuthenticatorResponse response = new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) { answered[0] = value; }
            public void onRequestContinued() { }
            public void onError(int errorCode, String errorMessage) { }
        });
        TestServer.useShared();
        // The authenticator response travels in the launch intent under
        // KEY_ACCOUNT_AUTHENTICATOR_RESPONSE.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)).setup().get();

        Intent login = new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com")
                .putExtra(AccountManager.KEY_PASSWORD, "secret")
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.welletia.thelordshouse");
        // The activity is finished before the checks, and the test expects both the result code
        // and the authenticator's answer to be in place by then.
        activity.finishLoginWithAccountCreation(login);
        activity.finish();

        // The account is found by its type and must hold the name and password taken from the
        // login intent.
        Account account = AccountManager.get(activity).getAccountsByType("com.welletia.thelordshouse")[0];
        assertEquals("ann@example.com", account.name);
        assertEquals("secret", AccountManager.get(activity).getPassword(account));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ann@example.com", answered[0].getString(AccountManager.KEY_ACCOUNT_NAME));
    }
}
