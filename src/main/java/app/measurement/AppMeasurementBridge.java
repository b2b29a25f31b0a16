/*
 * Implements MeasurementApi on top of a MeasurementSdk by wrapping each call in a request object
 * and posting it to the service. Setters and submissions post and return at once. Reads pass a
 * BundleResult, block in await with a bound that differs from call to call, and convert the
 * returned value through BundleResult.valueAs, putting a default in place where that yields null.
 * The constant given to each request object is the only difference between the single-string
 * reads, and between the two string writes.
 */
package app.measurement;

import analytics.MeasurementApi;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.BundleResult;
import com.google.android.gms.internal.measurement.LimitRequest;
import com.google.android.gms.internal.measurement.MeasurementSdk;
import com.google.android.gms.internal.measurement.NamedBundleListRequest;
import com.google.android.gms.internal.measurement.NamedBundleMergeRequest;
import com.google.android.gms.internal.measurement.ReadRequest;
import com.google.android.gms.internal.measurement.SetStringRequest;
import com.google.android.gms.internal.measurement.SubmitBundleRequest;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppMeasurementBridge implements MeasurementApi {
    /**
     * Every call goes through this one service; the bridge keeps no state of its own.
     */
    public final MeasurementSdk service;

    public AppMeasurementBridge(MeasurementSdk service) {
        this.service = service;
    }

    @Override // analytics.MeasurementApi
    public final String getStringForCode1() {
        MeasurementSdk sdk = this.service;
        BundleResult result = new BundleResult();
        // Uses an await bound of 50, far tighter than the 500 of the other string reads, and
        // returns whatever valueAs yields for String.
        sdk.post(new ReadRequest(sdk, result, 1));
        return (String) BundleResult.valueAs(result.await(50L), String.class);
    }

    @Override // analytics.MeasurementApi
    public final long generateUniqueId() {
        MeasurementSdk sdk = this.service;
        BundleResult result = new BundleResult();
        sdk.post(new ReadRequest(sdk, result, 2));
        // Uses the same request class as the string reads, with code 2, but expects a Long back.
        Long id = (Long) BundleResult.valueAs(result.await(500L), Long.class);
        // When no Long comes back, a new Random seeded with nanoTime XOR currentTimeMillis
        // supplies a value, and the SDK's idCounter is incremented and added; the counter moves
        // only on this path, and the long sum wraps on overflow.
        if (id != null) {
            return id.longValue();
        }
        // Fallback: random value combined with a local counter
        return new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++sdk.idCounter;
    }

    @Override // analytics.MeasurementApi
    public final String getStringForCode4() {
        MeasurementSdk sdk = this.service;
        BundleResult result = new BundleResult();
        sdk.post(new ReadRequest(sdk, result, 4));
        return (String) BundleResult.valueAs(result.await(500L), String.class);
    }

    @Override // analytics.MeasurementApi
    public final void sendStringForCode0(String value) {
        MeasurementSdk sdk = this.service;
        sdk.post(new SetStringRequest(sdk, value, 0));
    }

    @Override // analytics.MeasurementApi
    public final Map getValueMap(String name, String scope, boolean flag) {
        MeasurementSdk sdk = this.service;
        BundleResult result = new BundleResult();
        sdk.post(new NamedBundleMergeRequest(sdk, name, scope, flag, result));
        // A merge request given a result holder asks for a bundle; a null or empty bundle returns
        // an immutable empty map.
        Bundle bundle = result.await(5000L);
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        }
        HashMap values = new HashMap(bundle.size());
        // Only Double, Long and String values are copied; any other type, such as a nested Bundle,
        // is dropped, so the map can hold fewer entries than the bundle.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if ((value instanceof Double) || (value instanceof Long) || (value instanceof String)) {
                values.put(key, value);
            }
        }
        return values;
    }

    @Override // analytics.MeasurementApi
    public final void sendStringForCode1(String value) {
        MeasurementSdk sdk = this.service;
        sdk.post(new SetStringRequest(sdk, value, 1));
    }

    @Override // analytics.MeasurementApi
    public final int getLimit(String name) {
        MeasurementSdk sdk = this.service;
        BundleResult result = new BundleResult();
        sdk.post(new LimitRequest(sdk, name, result, 1));
        // Uses the longest bound, 10000; when no Integer comes back, the limit defaults to 25.
        Integer limit = (Integer) BundleResult.valueAs(result.await(10000L), Integer.class);
        if (limit == null) {
            return 25;
        }
        return limit.intValue();
    }

    @Override // analytics.MeasurementApi
    public final String getStringForCode3() {
        MeasurementSdk sdk = this.service;
        BundleResult result = new BundleResult();
        sdk.post(new ReadRequest(sdk, result, 3));
        return (String) BundleResult.valueAs(result.await(500L), String.class);
    }

    @Override // analytics.MeasurementApi
    public final void submitBundle(Bundle bundle) {
        MeasurementSdk sdk = this.service;
        // Fire and forget: the bundle is posted and nothing is awaited.
        sdk.post(new SubmitBundleRequest(sdk, bundle, 0));
    }

    @Override // analytics.MeasurementApi
    public final void sendNamedBundle(String name, String scope, Bundle bundle) {
        MeasurementSdk sdk = this.service;
        sdk.post(new NamedBundleListRequest(sdk, name, scope, bundle, 0));
    }

    @Override // analytics.MeasurementApi
    public final void registerOnEventListener(AppMeasurement.OnEventListener onEventListener) {
        // The listener goes straight to the service rather than through a posted request.
        this.service.addListener(onEventListener);
    }

    @Override // analytics.MeasurementApi
    public final void postNamedBundle(String name, String scope, Bundle bundle) {
        MeasurementSdk sdk = this.service;
        // Same request class as getValueMap, but built with a bundle and true instead of a result
        // holder, so nothing is awaited.
        sdk.post(new NamedBundleMergeRequest(sdk, name, scope, bundle, true));
    }

    @Override // analytics.MeasurementApi
    public final String getStringForCode0() {
        MeasurementSdk sdk = this.service;
        BundleResult result = new BundleResult();
        sdk.post(new ReadRequest(sdk, result, 0));
        return (String) BundleResult.valueAs(result.await(500L), String.class);
    }

    @Override // analytics.MeasurementApi
    public final List getValueList(String name, String scope) {
        MeasurementSdk sdk = this.service;
        BundleResult result = new BundleResult();
        sdk.post(new NamedBundleListRequest(sdk, name, scope, result, 1));
        // A null list becomes an immutable empty list, so callers never need a null check.
        List list = (List) BundleResult.valueAs(result.await(5000L), List.class);
        return list == null ? Collections.emptyList() : list;
    }
}
