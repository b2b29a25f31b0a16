// Stand-in for the SDK application context: holds the context and the components registered with it.
package core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppContext {
    public static AppContext instance;

    public Context context;
    public final Map<Class<?>, Object> components = new HashMap<>();

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }
}
