/*
 * Checks that InstantAppChecker asks the package manager once per application context and then
 * answers from its cache.
 */
package app.instantapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantAppCheckerTest {
    @Test
    public void answersFromPackageManagerAndCachesPerApplicationContext() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(InstantAppChecker.isInstantApp(app));
        // Forcing the cache to TRUE shows that the next answer comes from it, since the wrapper
        // resolves to the same application context.
        InstantAppChecker.cachedResult = Boolean.TRUE;
        assertTrue(InstantAppChecker.isInstantApp(new ContextWrapper(app)));

        // This context is its own application context, so the cache misses, the package manager
        // answers false again, and this context becomes the cached one.
        Context other = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        assertFalse(InstantAppChecker.isInstantApp(other));
        assertSame(other, InstantAppChecker.cachedContext);
    }
}
