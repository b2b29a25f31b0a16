// Stand-in for the transport runtime: set up with a context, then a backend.
package runtime;

import android.content.Context;

import transport.Backend;

public class TransportHost {
    public static TransportHost instance;

    public final Context context;
    public Backend backend;

    public TransportHost(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        instance = new TransportHost(context);
    }

    public static TransportHost getInstance() {
        // Gives null before initialize, where TransportRuntime throws IllegalStateException.
        return instance;
    }

    public TransportHost createFactory(Backend given) {
        backend = given;
        return this;
    }
}
