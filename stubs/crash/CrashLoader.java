// Stand-in for the crash-reporting loader: loads it from its dynamic module.
package crash;

import android.content.Context;

import dynamic.DynamicModules;
import dynamic.LoadException;

public class CrashLoader {
    public static final String MODULE = "com.google.android.gms.crash";
    public static final CrashLoader INSTANCE = new CrashLoader();

    public Context context;

    public static CrashLoader getInstance() {
        return INSTANCE;
    }

    public CrashReporter load() throws CrashLoadException {
        try {
            DynamicModules.load(context, DynamicModules.DEFAULT_POLICY, MODULE);
            return new CrashReporter(context);
        } catch (LoadException e) {
            throw new CrashLoadException(e);
        }
    }
}
