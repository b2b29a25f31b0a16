/*
 * Reports whether the app runs as an instant app, caching the answer in static fields that the
 * class lock guards.
 */
package app.instantapp;

import android.content.Context;

public abstract class InstantAppChecker {
    public static Context cachedContext;
    public static Boolean cachedResult;

    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The cache counts only for the identical application context object; any other context
        // clears the answer and computes it again.
        if (cachedContext != null && cachedResult != null && cachedContext == applicationContext) {
            return cachedResult.booleanValue();
        }
        cachedResult = null;
        // When SdkLevel.isAtLeastO() holds, the package manager answers; otherwise the answer is
        // true only if the named runtime class can be loaded.
        if (platform.SdkLevel.isAtLeastO()) {
            cachedResult = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                cachedResult = Boolean.FALSE;
            }
        }
        cachedContext = applicationContext;
        return cachedResult.booleanValue();
    }
}
