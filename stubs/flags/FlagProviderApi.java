// Stand-in for the flags module interface.
package flags;

import android.os.RemoteException;

import wrappers.WrappedObject;

public interface FlagProviderApi {
    void init(WrappedObject context) throws RemoteException;

    boolean getBooleanFlagValue(String key, Boolean defaultValue, int source) throws RemoteException;
}
