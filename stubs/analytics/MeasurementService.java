// Stand-in for the remote measurement service: holds the app instance id and the default parameters given to it.
package analytics;

import android.os.Bundle;
import android.os.RemoteException;

public class MeasurementService {
    public String appInstanceId;
    public Bundle defaultParameters;
    // When set, each call fails with it, as a dead remote service does.
    public RemoteException failure;

    public String getAppInstanceId(AppMetadata metadata) throws RemoteException {
        if (failure != null) {
            throw failure;
        }
        return appInstanceId;
    }

    public void setDefaultEventParameters(Bundle parameters, AppMetadata metadata) throws RemoteException {
        if (failure != null) {
            throw failure;
        }
        defaultParameters = parameters;
    }
}
