/*
 * Application subclass holding two process-wide static settings: base endpoint and logging flag.
 */
package com.welletia.churchapplibrary;

import android.app.Application;

public class WelletiaLibraryApplication extends Application {

    public static String baseEndpoint;
    public static boolean loggingIsEnabled;
}
