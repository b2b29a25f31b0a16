// Stand-in for the default Firebase app: its context and options.
package com.google.firebase;

import android.content.Context;

import config.AppOptions;

public class FirebaseApp {
    public static FirebaseApp instance;

    public final Context context;
    public AppOptions options;
    public boolean deleted;

    public FirebaseApp(Context context) {
        this.context = context;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    /**
     * Gives null when unset; FirebaseApp.getInstance() throws IllegalStateException instead.
     */
    public static FirebaseApp getInstance() {
        return instance;
    }
}
