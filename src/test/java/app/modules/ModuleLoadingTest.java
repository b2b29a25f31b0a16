/*
 * Tests the module-loading wiring: ComponentFactory builds one component per kind,
 * DelegatingCallable reads the lazy value, and ModuleRegistry supplies the scheduling config, the
 * module choice and small helper roles. setUp puts the application context and a LazyValue into
 * the AppContext singleton, where the factories read them.
 */
package app.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import app.tasks.TaskOptions;

import core.AppContext;
import core.LazyValue;
import core.ProviderHolder;
import core.SharedComponent;
import core.TaskExecutor;

import datatypes.Priority;

import di.Container;

import dynamic.DynamicModules;
import dynamic.VersionSource;

import features.ClientOptions;

import java.util.Set;

import loader.ModuleLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import providers.Provider;

import runtime.TransportHost;

import scheduling.ConfigValue;
import scheduling.Constraint;
import scheduling.ScheduleConfig;

import selection.ModuleChoice;

import transport.Backend;

import view.ViewControllerApi30;

@RunWith(RobolectricTestRunner.class)
public class ModuleLoadingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final LazyValue lazy = new LazyValue(() -> "value");

    @Before
    public void setUp() {
        AppContext.getInstance().context = app;
        AppContext.getInstance().components.put(LazyValue.class, lazy);
    }

    @Test
    public void commonKindSetsUpTransportAndLoadsCommonOnce() throws Exception {
        // The registry singleton and the loaded-module list are reset so this test sees the first
        // load, whatever ran before it.
        ModuleRegistry.instance = null;
        ModuleLoader.INSTANCE.loaded.clear();
        CommonModuleInitializer initializer = (CommonModuleInitializer) new ComponentFactory(0).invoke(new CommonOptions());
        ModuleRegistry registry = ModuleRegistry.instance;
        // A second invoke must neither replace the registry nor load common again.
        new ComponentFactory(0).invoke(new CommonOptions());
        // Blocks on a trivial task submitted after both invokes, before the checks run.
        TaskExecutor.submit(() -> null).get();
        assertSame(registry, ModuleRegistry.instance);
        assertSame(Backend.INSTANCE, TransportHost.getInstance().backend);
        assertEquals("common", initializer.name);
        assertEquals("common", ModuleLoader.INSTANCE.loaded.get(0));
        // Loading common forces the lazy value and requests no dynamic module.
        assertTrue(lazy.computed);
        assertTrue(DynamicModules.requested.isEmpty());
    }

    @Test
    public void clientKindsBuildTheNamedClients() {
        features.ModuleClient feature = (features.ModuleClient) new ComponentFactory(1).invoke(new ClientOptions("barcode"));
        assertEquals("barcode", feature.moduleName);
        assertSame(lazy, feature.source);
        app.tasks.ModuleClient client = (app.tasks.ModuleClient) new ComponentFactory(2).invoke(new TaskOptions("vision", "1.0"));
        assertEquals("vision", client.moduleName);
        assertEquals(app.getPackageName(), client.packageName);
        // Kind 2 wraps the LazyValue in a supplier, so its installation id reads back as value,
        // while kind 1 holds the LazyValue itself.
        assertEquals("value", client.installationIdSource.get());
    }

    @Test
    public void delegatingCallableGivesTheLazyValueForEveryKind() {
        for (int kind = 0; kind < 3; kind++) {
            assertEquals("value", new DelegatingCallable(lazy, kind).call());
        }
    }

    @Test
    public void scheduleConfiguresEveryPriority() {
        // Each priority has its own ConfigValue; delta is in milliseconds: 30 s for DEFAULT, 1 s
        // for HIGHEST and one day for VERY_LOW.
        ScheduleConfig config = (ScheduleConfig) new ModuleRegistry().get();
        ConfigValue standard = (ConfigValue) config.values.get(Priority.DEFAULT);
        ConfigValue highest = (ConfigValue) config.values.get(Priority.HIGHEST);
        ConfigValue veryLow = (ConfigValue) config.values.get(Priority.VERY_LOW);
        assertEquals(8, config.clock.kind);
        assertEquals(30000L, standard.delta);
        assertEquals(1000L, highest.delta);
        assertEquals(86400000L, veryLow.delta);
        // Only the combination of the three maximum delays is pinned: DEFAULT plus HIGHEST minus
        // VERY_LOW comes to one day, 86400000 ms.
        assertEquals(86400000L, standard.maxDelay + highest.maxDelay - veryLow.maxDelay);
        assertEquals(Set.of(), highest.flags);
        // HIGHEST has no constraints, while VERY_LOW waits for an unmetered network and an idle
        // device.
        assertEquals(Set.of(Constraint.NETWORK_UNMETERED, Constraint.DEVICE_IDLE), veryLow.flags);
    }

    @Test
    public void selectModulePrefersLocalThenRemote() {
        VersionSource versions = new VersionSource();
        ModuleRegistry registry = new ModuleRegistry();
        // With no versions the choice is 0. A remote version alone gives 1 with that version. Once
        // a local version exists the choice is -1 and remoteVersion is 0, even though remote 2 is
        // still present.
        assertEquals(0, registry.selectModule(app, "m", versions).selection);
        versions.remote.put("m", 2);
        ModuleChoice remote = registry.selectModule(app, "m", versions);
        assertEquals(1, remote.selection);
        assertEquals(2, remote.remoteVersion);
        versions.local.put("m", 3);
        ModuleChoice local = registry.selectModule(app, "m", versions);
        assertEquals(-1, local.selection);
        assertEquals(0, local.remoteVersion);
    }

    @Test
    public void registryRolesWrapIdentityLogAndPickViewController() {
        ModuleRegistry registry = new ModuleRegistry();
        Container container = new Container();
        Provider provider = () -> "shared";
        container.providers.put(SharedComponent.class, provider);
        // create wraps the container's SharedComponent provider, apply returns its argument,
        // onFailure logs under OptionalModuleUtils, and the View constructor hands its view to
        // ViewControllerApi30.
        assertSame(provider, ((ProviderHolder) registry.create(container)).provider);
        Object value = new Object();
        assertSame(value, registry.apply(value));
        registry.onFailure(new Exception("boom"));
        assertEquals("Failed to request modules install request", ShadowLog.getLogsForTag("OptionalModuleUtils").get(0).msg);
        View view = new View(app);
        new ModuleRegistry(view);
        assertSame(view, ViewControllerApi30.lastView);
    }

    @Test
    public void nullCheckNamesFirstNullIndexAmongFirstN() {
        Object[] array = {"a", null, null};
        // Only the first n elements are checked: n=1 passes despite the nulls, and n=3 fails
        // naming index 1, the first null.
        NullCheckUtils.checkNotNullElements(array, 1);
        try {
            NullCheckUtils.checkNotNullElements(array, 3);
            throw new AssertionError("no exception");
        } catch (NullPointerException expected) {
            assertEquals("at index 1", expected.getMessage());
        }
    }
}
