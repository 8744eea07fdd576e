/*
 * Base activity that uses a shared layout with a toolbar as the action bar, swaps fragments into
 * one container, and opens the drawer from the home button. It can also answer an account
 * authenticator request. If the starting intent carries an AccountAuthenticatorResponse, onCreate
 * tells it the request continues. A subclass may store a result through
 * setAccountAuthenticatorResult. finish() then delivers that result, or a cancel error if none was
 * set, and does so at most once.
 */
package com.welletia.churchapplibrary.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.welletia.churchapplibrary.R;

/**
 * Hosts a toolbar, a navigation drawer and a bottom navigation around a fragment container.
 * Subclasses inflate the menus and handle their items.
 */
public abstract class BaseNavigationTabbedActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {

    protected Toolbar toolbar;
    private AccountAuthenticatorResponse accountAuthenticatorResponse;
    private Bundle accountAuthenticatorResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null unless the starting intent carries an authenticator response. onRequestContinued
        // tells the caller the request is still being handled, so it keeps waiting for onResult or
        // onError.
        accountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (accountAuthenticatorResponse != null) {
            accountAuthenticatorResponse.onRequestContinued();
        }

        setContentView(R.layout.activity_navigation_tabbed);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public void replaceContainerWithFragment(Fragment fragment) {
        // commit() schedules the replace rather than running it at once, and throws
        // IllegalStateException if called after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public abstract void setBottomNavigationViewVisibility(int visibility);

    /**
     * The result handed to the AccountAuthenticatorResponse when the activity finishes
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        accountAuthenticatorResult = result;
    }

    @Override
    public void finish() {
        if (accountAuthenticatorResponse != null) {
            // With no result stored, the caller receives ERROR_CODE_CANCELED instead.
            if (accountAuthenticatorResult != null) {
                accountAuthenticatorResponse.onResult(accountAuthenticatorResult);
            } else {
                accountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Clearing the response stops a second finish() call from answering the caller twice.
            accountAuthenticatorResponse = null;
        }
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button opens the drawer from the start edge, and every other item goes to the
        // superclass. The layout must contain a DrawerLayout with this id.
        if (menuItem.getItemId() == android.R.id.home) {
            ((DrawerLayout) findViewById(R.id.navigation_drawer_layout)).openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
