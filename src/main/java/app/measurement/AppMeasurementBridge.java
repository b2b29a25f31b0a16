package app.measurement;

import analytics.MeasurementApi;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.E_2;
import com.google.android.gms.internal.measurement.S_2;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppMeasurementBridge implements MeasurementApi {
    public final f0_2 service;

    public AppMeasurementBridge(f0_2 service) {
        this.service = service;
    }

    @Override // analytics.MeasurementApi
    public final String getStringForCode1() {
        f0_2 sdk = this.service;
        E_2 result = new E_2();
        // Each getter posts a request carrying a result holder and then blocks up to the given
        // milliseconds; on timeout or a wrong type the cast helper gives null.
        sdk.c(new X_2(sdk, result, 1));
        return (String) E_2.d(result.c(50L), String.class);
    }

    @Override // analytics.MeasurementApi
    public final long generateUniqueId() {
        f0_2 sdk = this.service;
        E_2 result = new E_2();
        sdk.c(new X_2(sdk, result, 2));
        // Waits up to 500 ms for the service-generated id.
        Long id = (Long) E_2.d(result.c(500L), Long.class);
        if (id != null) {
            return id.longValue();
        }
        // Fallback: random value combined with a local counter
        return new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++sdk.d;
    }

    @Override // analytics.MeasurementApi
    public final String getStringForCode4() {
        f0_2 sdk = this.service;
        E_2 result = new E_2();
        sdk.c(new X_2(sdk, result, 4));
        return (String) E_2.d(result.c(500L), String.class);
    }

    @Override // analytics.MeasurementApi
    public final void sendStringForCode0(String value) {
        f0_2 sdk = this.service;
        sdk.c(new V_2(sdk, value, 0));
    }

    @Override // analytics.MeasurementApi
    public final Map getValueMap(String name, String scope, boolean flag) {
        f0_2 sdk = this.service;
        E_2 result = new E_2();
        sdk.c(new Y_2(sdk, name, scope, flag, result));
        // Waits up to 5 seconds; a missing or empty bundle yields an immutable empty map.
        Bundle bundle = result.c(5000L);
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        }
        HashMap hashMap = new HashMap(bundle.size());
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only Double, Long and String values are copied; entries of any other type are
            // silently dropped.
            if ((value instanceof Double) || (value instanceof Long) || (value instanceof String)) {
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    @Override // analytics.MeasurementApi
    public final void sendStringForCode1(String value) {
        f0_2 sdk = this.service;
        sdk.c(new V_2(sdk, value, 1));
    }

    @Override // analytics.MeasurementApi
    public final int getLimit(String name) {
        f0_2 sdk = this.service;
        E_2 result = new E_2();
        sdk.c(new U_2(sdk, name, result, 1));
        // Waits up to 10 seconds; with no answer the limit defaults to 25.
        Integer limit = (Integer) E_2.d(result.c(10000L), Integer.class);
        if (limit == null) {
            return 25;
        }
        return limit.intValue();
    }

    @Override // analytics.MeasurementApi
    public final String getStringForCode3() {
        f0_2 sdk = this.service;
        E_2 result = new E_2();
        sdk.c(new X_2(sdk, result, 3));
        return (String) E_2.d(result.c(500L), String.class);
    }

    @Override // analytics.MeasurementApi
    public final void submitBundle(Bundle bundle) {
        f0_2 sdk = this.service;
        sdk.c(new S_2(sdk, bundle, 0));
    }

    @Override // analytics.MeasurementApi
    public final void sendNamedBundle(String name, String scope, Bundle bundle) {
        f0_2 sdk = this.service;
        sdk.c(new T_2(sdk, name, scope, bundle, 0));
    }

    @Override // analytics.MeasurementApi
    public final void registerOnEventListener(AppMeasurement.OnEventListener onEventListener) {
        this.service.a(onEventListener);
    }

    @Override // analytics.MeasurementApi
    public final void postNamedBundle(String name, String scope, Bundle bundle) {
        f0_2 sdk = this.service;
        sdk.c(new Y_2(sdk, name, scope, bundle, true));
    }

    @Override // analytics.MeasurementApi
    public final String getStringForCode0() {
        f0_2 sdk = this.service;
        E_2 result = new E_2();
        sdk.c(new X_2(sdk, result, 0));
        return (String) E_2.d(result.c(500L), String.class);
    }

    @Override // analytics.MeasurementApi
    public final List getValueList(String name, String scope) {
        f0_2 sdk = this.service;
        E_2 result = new E_2();
        sdk.c(new T_2(sdk, name, scope, result, 1));
        // A missing or mistyped result becomes an immutable empty list, never null.
        List list = (List) E_2.d(result.c(5000L), List.class);
        return list == null ? Collections.emptyList() : list;
    }
}
