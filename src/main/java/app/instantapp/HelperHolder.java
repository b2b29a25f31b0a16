/*
 * Hands out one shared ApiClient, created lazily on the first request under the lock of the single
 * static holder.
 */
package app.instantapp;

import android.content.Context;

import client.ApiClient;

public final class HelperHolder {
    public static final HelperHolder instance;
    public ApiClient helper = null;

    static {
        instance = new HelperHolder();
    }

    public static ApiClient getHelper(Context context) {
        HelperHolder helperHolder = instance;
        ApiClient helper;
        synchronized (helperHolder) {
            if (helperHolder.helper == null) {
                // The client is built from the application context when one exists, so the shared
                // client holds the app-wide context rather than the caller's.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                helperHolder.helper = new ApiClient(context, 2);
            }
            helper = helperHolder.helper;
        }
        return helper;
    }
}
