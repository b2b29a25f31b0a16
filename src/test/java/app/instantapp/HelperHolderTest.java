/*
 * Checks that HelperHolder hands out one ApiClient whatever context it is asked with, built on the
 * application context and with kind 2.
 */
package app.instantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;

import client.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperHolderTest {
    @Test
    public void everyCallerGetsOneClientBuiltWithTheApplicationContext() {
        Context app = RuntimeEnvironment.getApplication();
        // A wrapper is passed first, so the check on client.context shows that the application
        // context was taken from it.
        ApiClient client = HelperHolder.getHelper(new ContextWrapper(app));
        assertSame(client, HelperHolder.getHelper(app));
        assertSame(app, client.context);
        assertEquals(2, client.kind);
    }
}
