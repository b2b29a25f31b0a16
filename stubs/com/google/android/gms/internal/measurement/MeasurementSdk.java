// Stand-in for the measurement service: plain state, changed and read by requests on its own worker thread.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MeasurementSdk {
    public final Map<Integer, String> strings = new HashMap<>();
    public Long nextId = 1L;
    public final Map<String, ArrayList<Bundle>> bundles = new HashMap<>();
    public final List<Bundle> submitted = new ArrayList<>();
    public final Map<String, Integer> limits = new HashMap<>();
    public final List<AppMeasurement.OnEventListener> listeners = new ArrayList<>();
    public long idCounter;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void post(Runnable request) {
        worker.execute(request);
    }

    public void addListener(AppMeasurement.OnEventListener listener) {
        listeners.add(listener);
    }

    /** The bundles held under a name and scope, or null when there are none. */
    public ArrayList<Bundle> named(String name, String scope) {
        return bundles.get(name + "|" + scope);
    }

    public void addNamed(String name, String scope, Bundle bundle) {
        bundles.computeIfAbsent(name + "|" + scope, key -> new ArrayList<>()).add(bundle);
    }
}
