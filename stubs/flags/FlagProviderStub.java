// Stand-in for the flags module: reads flag values from the "google_sdk_flags" preferences.
package flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;

import wrappers.WrappedObject;

public class FlagProviderStub implements FlagProviderApi {
    public final IBinder binder;
    public SharedPreferences flags;

    public FlagProviderStub(IBinder binder) {
        this.binder = binder;
    }

    /**
     * The binder is ignored here; generated AIDL code returns null for a null binder, else its
     * local interface or a proxy over it.
     */
    public static FlagProviderApi asInterface(IBinder binder) {
        return new FlagProviderStub(binder);
    }

    @Override
    public void init(WrappedObject context) {
        flags = ((Context) context.object).getSharedPreferences("google_sdk_flags", 0);
    }

    @Override
    public boolean getBooleanFlagValue(String key, Boolean defaultValue, int source) {
        return flags.getBoolean(key, defaultValue);
    }
}
