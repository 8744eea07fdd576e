/*
 * Application subclass that runs the library's startup first, then points the shared library
 * settings at this app's server endpoint with logging disabled. It also enables vector drawables
 * from resources and registers a default notification channel on Android 8.0 and later.
 */
package com.welletia.thelordshouse;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.welletia.churchapplibrary.WelletiaLibraryApplication;

public class WelletiaApplication extends WelletiaLibraryApplication {
    public static final String PREFERENCE_KEY = "TrueUnitedSharedPref";

    @Override
    public void onCreate() {
        super.onCreate();

        // This is assigned after super.onCreate(), so the library's own startup code runs before
        // this endpoint is set.
        WelletiaLibraryApplication.baseEndpoint = getString(R.string.server_endpoint);
        WelletiaLibraryApplication.loggingIsEnabled = false;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        createDefaultNotificationChannel();
    }

    private void createDefaultNotificationChannel() {
        // Channels are ONLY supported in API level >= 26.  If in lower API level, just return...
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // The channel is re-registered on every launch, which is allowed because registering an
        // existing id does not create a duplicate channel.
        final String channelId = "default";

        final CharSequence name = "default";
        final int importance = NotificationManager.IMPORTANCE_DEFAULT;
        final NotificationChannel defaultChannel = new NotificationChannel(channelId, name, importance);

        // Register the channel with the system notification manager.
        final NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(defaultChannel);
    }
}
