// Stand-in for FirebaseCrash: the crash service it is handed, or null.
package com.google.firebase.crash;

import crashapi.CrashService;

public class FirebaseCrash {
    public CrashService service;
    public boolean handed;

    public void setService(CrashService given) {
        service = given;
        handed = true;
    }
}
