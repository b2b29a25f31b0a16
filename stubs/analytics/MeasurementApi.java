// Stand-in for the analytics SDK's measurement interface.
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    String getStringForCode0();

    String getStringForCode1();

    String getStringForCode3();

    String getStringForCode4();

    long generateUniqueId();

    void sendStringForCode0(String value);

    void sendStringForCode1(String value);

    Map getValueMap(String name, String scope, boolean flag);

    int getLimit(String name);

    void submitBundle(Bundle bundle);

    void sendNamedBundle(String name, String scope, Bundle bundle);

    void postNamedBundle(String name, String scope, Bundle bundle);

    void registerOnEventListener(AppMeasurement.OnEventListener listener);

    List getValueList(String name, String scope);
}
