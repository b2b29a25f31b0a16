// Stand-in for the measurement SDK's result holder: one answer Bundle, waited for with a timeout.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BundleResult {
    public static final String KEY = "r";

    public final CountDownLatch answered = new CountDownLatch(1);
    public volatile Bundle answer;

    public void send(Bundle bundle) {
        answer = bundle;
        answered.countDown();
    }

    public Bundle await(long timeoutMs) {
        try {
            answered.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return answer;
    }

    public static Object valueAs(Bundle bundle, Class type) {
        Object value = bundle == null ? null : bundle.get(KEY);
        return type.isInstance(value) ? value : null;
    }
}
