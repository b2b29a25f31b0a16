/*
 * Checks that AppMeasurementBridge works through the MeasurementSdk it wraps: reads take their
 * answers from the service's fields, sends change those fields, and missing answers fall back to
 * defaults.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementSdk;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementBridgeTest {
    private final MeasurementSdk service = new MeasurementSdk();
    private final AppMeasurementBridge bridge = new AppMeasurementBridge(service);

    /**
     * Puts the value with the typed setter for its class; any class other than Double, Long or
     * Integer is cast to String, so other types throw.
     */
    private static Bundle bundle(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else {
            bundle.putString(key, (String) value);
        }
        return bundle;
    }

    @Test
    public void readsAnswerFromTheServiceState() {
        service.strings.putAll(Map.of(0, "zero", 1, "one", 3, "three", 4, "four"));
        service.nextId = 42L;
        service.limits.put("events", 500);
        Bundle held = bundle("d", 1.5);
        held.putAll(bundle("l", 2L));
        held.putAll(bundle("s", "x"));
        held.putAll(bundle("i", 3));
        // The held bundle carries one value of each of the four types, under d, l, s and i.
        service.addNamed("props", "app", held);

        assertEquals("zero", bridge.getStringForCode0());
        assertEquals("one", bridge.getStringForCode1());
        assertEquals("three", bridge.getStringForCode3());
        assertEquals("four", bridge.getStringForCode4());
        // The id comes from nextId, which the service advances: 42, then 43.
        assertEquals(42L, bridge.generateUniqueId());
        assertEquals(43L, bridge.generateUniqueId());
        assertEquals(500, bridge.getLimit("events"));
        // The map keeps d, l and s but not the int under i, so only double, long and string values
        // pass into it.
        assertEquals(Map.of("d", 1.5, "l", 2L, "s", "x"), bridge.getValueMap("props", "app", false));
        assertEquals(List.of(held), bridge.getValueList("props", "app"));
    }

    @Test
    public void sendsChangeWhatTheServiceHolds() {
        AppMeasurement.OnEventListener listener = new AppMeasurement.OnEventListener() { };
        Bundle sent = bundle("a", "1");
        Bundle posted = bundle("b", 2L);
        Bundle submitted = bundle("c", "3");
        bridge.sendStringForCode0("zero");
        bridge.sendStringForCode1("one");
        bridge.postNamedBundle("props", "app", posted);
        // Taken after the post and before the send; its size of 1 below shows that the returned
        // list does not follow later sends.
        List<?> before = bridge.getValueList("props", "app");
        bridge.sendNamedBundle("props", "app", sent);
        bridge.submitBundle(submitted);
        bridge.registerOnEventListener(listener);

        assertEquals("zero", bridge.getStringForCode0());
        assertEquals("one", bridge.getStringForCode1());
        assertEquals(List.of(posted, sent), bridge.getValueList("props", "app"));
        assertEquals(1, before.size());
        // With true, the map merges the bundles of both calls: a from the sent one and b from the
        // posted one.
        assertEquals(Map.of("a", "1", "b", 2L), bridge.getValueMap("props", "app", true));
        assertEquals(List.of(submitted), service.submitted);
        assertEquals(List.of(listener), service.listeners);
    }

    @Test
    public void withNoAnswerTheDefaultsApply() {
        // With no nextId, ids come from the service's idCounter, which each call raises by one, so
        // the two ids differ.
        service.nextId = null;
        long first = bridge.generateUniqueId();
        assertEquals(1, service.idCounter);
        assertNotEquals(first, bridge.generateUniqueId());
        assertEquals(2, service.idCounter);
        // 25 is the limit when none is set, and code 3 has no string, so the answer is null.
        assertEquals(25, bridge.getLimit("events"));
        assertTrue(bridge.getValueMap("props", "app", false).isEmpty());
        assertTrue(bridge.getValueList("props", "app").isEmpty());
        assertEquals(null, bridge.getStringForCode3());
    }
}
