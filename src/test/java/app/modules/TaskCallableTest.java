/*
 * Tests TaskCallable, which chooses its work by a kind number and reads its payload to match, with
 * one test per kind from 0 to 12 plus one for other kinds. Kind 6 uses a local HttpServer on a
 * free port, started at most once per test and stopped in tearDown. Kind 10 uses zip files in a
 * temporary folder. Kind 5 builds its task with a separate three-argument constructor.
 */
package app.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.tasks.TaskDelegate;
import app.tasks.TaskOptions;

import client.ClientCall;
import client.ClientCallHandler;
import client.ClientCallbacks;
import client.ClientService;

import com.google.android.gms.internal.measurement.CallbacksWrapper;
import com.google.android.gms.internal.measurement.SlotPair;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import core.LazyValue;

import crash.CrashLoader;
import crash.CrashReporter;

import dynamic.DynamicModules;

import files.FileStore;

import flags.FlagManager;

import init.CrashInitTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jobs.Job;

import logging.KitInfo;

import messaging.ImageDownload;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskCallableTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private final LazyValue lazy = new LazyValue(() -> "id");
    private HttpServer server;

    @After
    public void tearDown() {
        // Only tests that served a URL have started a server.
        if (server != null) {
            server.stop(0);
        }
    }

    private Object call(int kind, Object payload) throws IOException {
        // A fresh task is built for each call, so state carries between calls only through the
        // payload.
        return new TaskCallable(kind, payload).call();
    }

    @Test
    public void kind0LoadsTheInitializersModule() throws Exception {
        // Kinds 0 to 2 each load the module named by their payload and answer loaded followed by
        // that name.
        assertEquals("loaded common", call(0, new CommonModuleInitializer(app, lazy)));
    }

    @Test
    public void kind1LoadsTheFeatureClientsModule() throws Exception {
        assertEquals("loaded barcode", call(1, new features.ModuleClient(app, lazy, null, "barcode")));
    }

    @Test
    public void kind2LoadsTheTaskClientsModule() throws Exception {
        TaskDelegate delegate = new TaskDelegate(app, new TaskOptions("vision", "1.0"));
        assertEquals("loaded vision", call(2, new app.tasks.ModuleClient(app, lazy, delegate)));
    }

    @Test
    public void kind3HandlesInstanceIdCommands() throws Exception {
        FirebaseApp.instance = new FirebaseApp(app);
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance(FirebaseApp.instance);
        String id = instanceId.getId();
        SharedPreferences tokens = (SharedPreferences) FirebaseInstanceId.store.preferences;
        // Two token entries in the id|T|scope|* form and one id|S|id entry show which keys SYNC
        // deletes.
        tokens.edit().putString(id + "|T|a|*", "t1").putString(id + "|T|b|*", "t2").putString(id + "|S|id", "s").commit();
        assertEquals(-1, call(3, new Intent().putExtra("CMD", "SYNC")));
        // SYNC leaves only the S entry and triggers one resync. An unknown or missing CMD also
        // answers -1 and keeps the id, and only RST_FULL replaces it.
        assertEquals(Set.of(id + "|S|id"), tokens.getAll().keySet());
        assertEquals(1, instanceId.resyncs);
        assertEquals(-1, call(3, new Intent().putExtra("CMD", "OTHER")));
        assertEquals(-1, call(3, new Intent()));
        assertEquals(id, instanceId.getId());
        call(3, new Intent().putExtra("CMD", "RST_FULL"));
        assertFalse(id.equals(instanceId.getId()));
    }

    @Test
    public void kind4WrapsTheCallbacksDelegate() throws Exception {
        Object delegate = new Object();
        assertSame(delegate, ((CallbacksWrapper) call(4, new ClientCallbacks(delegate))).delegate);
    }

    @Test
    public void kind5PreparesChecksAccessThenRefuses() throws Exception {
        ClientCallHandler handler = new ClientCallHandler();
        ClientService service = new ClientService(handler);
        // The same task is called three times, with the handler's flags raised one at a time so
        // each call passes one more check.
        TaskCallable task = new TaskCallable(new ClientCall(service), null, "name");
        // An uninitialized handler fails first, but only after the service has been prepared.
        assertEquals("Service handler is not initialized", failure(task).getMessage());
        assertTrue(service.prepared);
        handler.initialized = true;
        assertTrue(failure(task) instanceof SecurityException);
        handler.accessAllowed = true;
        // With both checks passed, the client side still refuses the call.
        assertEquals("Unexpected call on client side", failure(task).getMessage());
    }

    private static Exception failure(TaskCallable task) throws IOException {
        try {
            task.call();
        } catch (RuntimeException expected) {
            return expected;
        }
        // A call that returns normally falls through to here, and the test fails.
        throw new AssertionError("no exception");
    }

    private URL serve(String path, byte[] body, boolean declareLength) throws IOException {
        if (server == null) {
            // Port 0 takes any free port; the server starts on first use, and each later call only
            // adds a path.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        server.createContext(path, exchange -> {
            // A length of 0 makes HttpServer send the body chunked with no Content-Length, so the
            // size limit must be caught while reading rather than from the header.
            exchange.sendResponseHeaders(200, declareLength ? body.length : 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    private String downloadError(URL url) {
        try {
            call(6, new ImageDownload(url));
            // null means the download succeeded; otherwise the IOException's message is returned
            // for comparison.
            return null;
        } catch (IOException expected) {
            return expected.getMessage();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void kind6DownloadsAnImageUpTo1MiB() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Native graphics mode gives real PNG encoding and decoding, so a 3 by 2 bitmap comes back
        // with its width of 3.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageDownload download = new ImageDownload(serve("/ok", png.toByteArray(), true));
        Bitmap image = (Bitmap) call(6, download);
        assertEquals(3, image.getWidth());
        // The download keeps its stream after a success.
        assertNotNull(download.stream);
        // 1048577 is one byte over the 1048576 limit. Served with a declared length it fails on
        // the header, and served chunked it fails while reading.
        byte[] big = new byte[1048577];
        assertEquals("Content-Length exceeds max size of 1048576", downloadError(serve("/declared", big, true)));
        assertEquals("Image exceeds max size of 1048576", downloadError(serve("/chunked", big, false)));
        URL text = serve("/text", "not an image".getBytes(), true);
        // Bytes that are not an image fail decoding, and the message names the URL.
        assertEquals("Failed to decode image: " + text, downloadError(text));
    }

    @Test
    public void kind7RunsTheCallableAndGivesNullWhenItThrows() throws Exception {
        assertEquals("done", call(7, (java.util.concurrent.Callable<Object>) () -> "done"));
        assertNull(call(7, (java.util.concurrent.Callable<Object>) () -> {
            throw new IOException("broken");
        }));
        // The failure is logged rather than thrown.
        assertEquals("Failed to execute task.", ShadowLog.getLogsForTag("CrashlyticsCore").get(0).msg);
    }

    @Test
    public void kind8ExecutesTheJob() throws Exception {
        boolean[] ran = {false};
        // The job runs within call, which answers null.
        assertNull(call(8, new Job(() -> ran[0] = true)));
        assertTrue(ran[0]);
    }

    @Test
    public void kind9ReportsAndDeletesTheCrashMarkerOnce() throws Exception {
        SlotPair marker = new SlotPair();
        marker.second = new FileStore(folder.getRoot());
        marker.first = "crash_marker";
        assertTrue(folder.newFile("crash_marker").exists());
        // The first call finds the marker file, reports true and deletes it, so the second call
        // finds nothing and gives false.
        assertEquals(Boolean.TRUE, call(9, marker));
        assertEquals(Boolean.FALSE, call(9, marker));
    }

    private String zip(String... entries) throws IOException {
        File file = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments alternate entry name and content; the fabric/ entry with empty content
            // acts as a directory.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes());
            }
        }
        return file.getPath();
    }

    @Test
    public void kind10ListsTheFabricKitsOfTheArchive() throws Exception {
        String apk = zip("fabric/", "", "fabric/a.properties", "fabric-identifier=io.kit.a\nfabric-version=1.2\n",
                "fabric/b.properties", "fabric-identifier=io.kit.b\nfabric-version=3\nfabric-build-type=binary\n",
                "assets/c.properties", "fabric-identifier=io.kit.c\nfabric-version=4\n");
        Map<String, KitInfo> kits = (Map<String, KitInfo>) call(10, apk);
        // Only the .properties files under fabric/ are read, so c under assets/ is left out, and
        // b's extra build-type key is accepted.
        assertEquals(Set.of("io.kit.a", "io.kit.b"), kits.keySet());
        assertEquals("1.2", kits.get("io.kit.a").version);
        try {
            // A file with an identifier but no version is rejected, and the message ends with the
            // entry's name.
            call(10, zip("fabric/bad.properties", "fabric-identifier=io.kit.d\n"));
            fail("no exception");
        } catch (IllegalStateException expected) {
            assertEquals("Invalid format of fabric file,fabric/bad.properties", expected.getMessage());
        }
    }

    @Test
    public void kind11GivesTheSdkFlagsPreferences() throws Exception {
        // It is the same instance as the context's own google_sdk_flags preferences, since a
        // Context hands out one SharedPreferences object per name.
        assertSame(app.getSharedPreferences("google_sdk_flags", 0), call(11, app));
    }

    @Test
    public void kind12LoadsCrashReportingWhenItsFlagIsOn() throws Exception {
        // There are three cases. Without the flags module, the reporter is built and the flag
        // cache stays untouched. With it and crash:enabled false, the answer is null and the cache
        // is initialized. With the flag true but the crash module gone, the answer is null and a
        // line is logged.
        FlagManager.getInstance().cache.initialized = false;
        DynamicModules.present.clear();
        DynamicModules.present.add(CrashLoader.MODULE);
        assertSame(app, ((CrashReporter) call(12, new CrashInitTask(app))).context);
        assertFalse(FlagManager.getInstance().cache.initialized);

        DynamicModules.present.add("com.google.android.gms.flags");
        app.getSharedPreferences("google_sdk_flags", 0).edit().putBoolean("crash:enabled", false).commit();
        assertNull(call(12, new CrashInitTask(app)));
        assertTrue(FlagManager.getInstance().cache.initialized);

        app.getSharedPreferences("google_sdk_flags", 0).edit().putBoolean("crash:enabled", true).commit();
        DynamicModules.present.remove(CrashLoader.MODULE);
        assertNull(call(12, new CrashInitTask(app)));
        assertEquals("Reported for " + app.getPackageName(), ShadowLog.getLogsForTag("ErrorReporter").get(0).msg);
    }

    @Test
    public void otherKindsRunTheRunnable() throws Exception {
        boolean[] ran = {false};
        // Kind 13 stands in for kinds with no case of their own: the payload runs as a Runnable,
        // and the answer is null.
        assertNull(call(13, (Runnable) () -> ran[0] = true));
        assertTrue(ran[0]);
    }
}
