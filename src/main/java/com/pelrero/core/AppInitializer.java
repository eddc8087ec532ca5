package com.pelrero.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps the application context for app-wide lookups.
 */
public class AppInitializer {

    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so this static field does not
        // hold an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * False when the package is not installed, or when init has not been called yet.
     */
    public static boolean isAppInstalled(String packageName) {
        if (appContext == null || packageName == null) {
            return false;
        }
        try {
            // Flags 0 are enough because only existence matters. The lookup throws when the
            // package is absent.
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
