// Stand-in for Firebase instance ids: the id, its token store, reset and resync.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

import store.TokenStore;

public class FirebaseInstanceId {
    public static TokenStore store;
    public static FirebaseInstanceId instance;

    public String id = UUID.randomUUID().toString();
    public int resyncs;

    /**
     * Ignores which app after the first call; FirebaseInstanceId keeps one instance per app.
     */
    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        if (instance == null) {
            store = new TokenStore(app.context.getSharedPreferences("com.google.android.gms.appid", 0));
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void resync() {
        resyncs++;
    }

    public void resetId() {
        id = UUID.randomUUID().toString();
    }
}
