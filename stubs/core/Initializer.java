// Stand-in for the SDK global initializer: keeps the application context.
package core;

import android.content.Context;

public final class Initializer {
    public static Context context;

    public static void init(Context given) {
        context = given.getApplicationContext();
    }
}
