/*
 * Checks TaskRunnable one behaviour at a time; each test is named after the kind it covers and
 * passes that kind, or a kind-specific set of collaborators, to a constructor. setUp rebuilds a
 * shared AnalyticsContext, EventProcessor, MeasurementBinder and ServiceClient over a fake
 * MeasurementService before every test. Tests run each task either directly with run() or through
 * onWorker, then assert the side effects on those collaborators, on Robolectric log entries, on
 * the main looper or on views. Tests whose tasks rely on the analytics worker go through onWorker,
 * so the task runs on that thread.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actions.MultiTask;

import analytics.AnalyticsContext;
import analytics.AnalyticsLogger;
import analytics.AnalyticsUtils;
import analytics.AppMetadata;
import analytics.ConditionalProperty;
import analytics.ConsentType;
import analytics.Event;
import analytics.EventManager;
import analytics.EventParams;
import analytics.EventProcessor;
import analytics.MeasurementBinder;
import analytics.MeasurementJobService;
import analytics.MeasurementService;
import analytics.NetworkCallback;
import analytics.NetworkRequester;
import analytics.PersistedSettings;
import analytics.ServiceClient;
import analytics.UserProperty;
import analytics.WorkerScheduler;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import answers.AnswersManager;

import backends.BackendImpl;

import callables.CallableTask;

import callbacks.ResultCallback;

import com.google.android.gms.internal.measurement.EventRuleConfig;
import com.google.android.gms.internal.measurement.EventRuleEvaluator;
import com.google.android.gms.internal.measurement.SlotPair;
import com.google.android.gms.internal.measurement.StringReceiver;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crash.FirebaseCrash;
import com.sun.net.httpserver.HttpServer;

import common.ErrorEventReporter;
import common.LogEventBuilder;

import completion.CompletionSignal;

import config.AppOptions;

import core.LazyValue;

import crashapi.CrashService;

import crashinit.CrashHolder;
import crashinit.CrashInitRequest;

import events.EventContext;
import events.TransportEvent;

import intents.IntentHandler;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jobs.JobServiceHelper;

import lifecycle.AppStateMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import scheduling.EventScheduler;

import settingsdata.AnalyticsSettingsData;

import storage.EventStore;

import support.ViewUpdate;

import views.AnimationProperty;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Collaborators are assigned in setUp before processor, binder and client are built over this
     * context, so those three must be created after the assignments.
     */
    private final AnalyticsContext context = new AnalyticsContext();
    private final AppMetadata metadata = new AppMetadata("app1", "1:123:android:abc");
    private EventProcessor processor;
    private MeasurementBinder binder;
    /**
     * Shared with client; tests set its failure to make calls throw, and read back what it
     * received.
     */
    private final MeasurementService service = new MeasurementService();
    private ServiceClient client;

    @Before
    public void setUp() {
        context.persistedSettings = new PersistedSettings();
        context.logger = new AnalyticsLogger();
        context.eventManager = new EventManager();
        context.utils = new AnalyticsUtils();
        context.scheduler = new WorkerScheduler();
        processor = new EventProcessor(app, context);
        binder = new MeasurementBinder(processor);
        client = new ServiceClient(context, service);
        // The instance id that the kind 7 and kind 8 tests expect to receive.
        service.appInstanceId = "iid";
    }

    /** Runs the task on the analytics worker, as its callers post it, and waits for it. */
    private void onWorker(TaskRunnable task) throws Exception {
        // Submitting a no-op after the post and blocking on its future makes the test wait until
        // the worker has reached that point before reading results.
        context.scheduler.post(task);
        context.scheduler.executor.submit(() -> null).get();
    }

    private List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages come back in the order they were logged for that tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The foreground state (1) or background state (0) that crash reporting wrote. */
    private static int stateWritten(CrashService service) {
        // The state value is in the third parcel the service received; the read position is reset
        // because writing leaves it at the end.
        Parcel parcel = service.parcels.get(2);
        parcel.setDataPosition(0);
        return parcel.readInt();
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void kind0CompletesAndLogsTheModelApiEvent() {
        // The lazy installation id yields fid and the options give sdk version 17.0; both are
        // expected in the built log event.
        ModuleClient module = new ModuleClient(app, new LazyValue(() -> "fid"), new TaskDelegate(app, new TaskOptions("vision", "17.0")));
        SlotPair event = new SlotPair();
        MultiTask details = new MultiTask(null, null, null, 0);
        // An empty model hash is expected to appear as NA in the log event.
        details.payload = new ModelInfo("");
        event.first = details;
        // Running fills event.second with a LogEventBuilder and sets the stage on the details.
        new TaskRunnable(module, event, "barcode").run();
        LogEventBuilder built = (LogEventBuilder) event.second;
        assertEquals(ProcessStage.INPUT_IMAGE_CONSTRUCTION, details.stage);
        assertEquals(List.of(app.getPackageName(), "", "NA", "barcode", "fid", "17.0"),
                List.of(built.packageName, built.appVersion, built.modelHash, built.apiName, built.installationId, built.sdkVersion));
        assertEquals(Integer.valueOf(10), built.schemaVersion);
        assertTrue(built.languages.contains(Locale.getDefault().toLanguageTag()));
        assertSame(event, module.eventLogger.logged.get(0));

        // Second run: a cached installation id takes precedence over the lazy one, and the
        // language list instance built on the first run is reused.
        details.payload = new ModelInfo("h1");
        module.cachedInstallationId = Optional.of("cached");
        new TaskRunnable(module, event, "barcode").run();
        LogEventBuilder again = (LogEventBuilder) event.second;
        assertEquals(List.of("h1", "cached"), List.of(again.modelHash, again.installationId));
        assertSame(built.languages, again.languages);
    }

    @Test
    public void kind1SavesCleanDefaultParametersOneRowPerApp() throws Exception {
        // Four entries are put in: two usable values, one with a null name and one nested bundle.
        // The stored count of 2 shows that the last two are left out.
        Bundle parameters = bundle("currency", "PYG");
        parameters.putInt("count", 3);
        parameters.putString(null, "no name");
        parameters.putBundle("nested", new Bundle());
        onWorker(new TaskRunnable(binder, "app1", parameters));
        // A second save for the same app id must replace the row, not add one.
        onWorker(new TaskRunnable(binder, "app1", parameters));
        try (Cursor rows = processor.database.getReadableDatabase().rawQuery("SELECT parameters FROM default_event_params WHERE app_id = ?", new String[]{"app1"})) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            // Reads the blob as the test expects it to be laid out: a leading long, then the
            // parameter count.
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(rows.getBlob(0)));
            data.readLong();
            assertEquals(2, data.readInt());
        }
        assertTrue(log("FA").contains("Param name can't be null"));
    }

    @Test
    public void kind2SetsOrClearsTheConditionalProperty() throws Exception {
        onWorker(new TaskRunnable(new ConditionalProperty(new UserProperty("plan", "pro")), metadata, binder, 2, false));
        assertTrue(processor.conditionalProperties.containsKey("plan"));
        // A property with a null value removes the stored entry rather than storing null.
        onWorker(new TaskRunnable(new ConditionalProperty(new UserProperty("plan", null)), metadata, binder, 2, false));
        assertTrue(processor.conditionalProperties.isEmpty());
    }

    private List<String> dispatch(Event event) {
        // Cleared first so that each call returns only what this dispatch sent; kind 3 runs
        // synchronously here.
        binder.dispatched.clear();
        new TaskRunnable(binder, event, metadata, 3).run();
        List<String> names = new ArrayList<>();
        for (Event sent : binder.dispatched) {
            names.add(sent.name);
        }
        return names;
    }

    @Test
    public void kind3DispatchesReferrerCampaignsRenamedAndEventRuleResults() {
        // A campaign event whose _cis is the referrer API value is sent under the name _cmpx.
        assertEquals(List.of("_cmpx"), dispatch(new Event("_cmp", new EventParams(bundle("_cis", "referrer API")), "app", 1L)));
        // With no rule config cached for app1, _f passes through unchanged.
        assertEquals(List.of("_f"), dispatch(new Event("_f", new EventParams(new Bundle()), "app", 1L)));
        EventRuleEvaluator evaluator = new EventRuleEvaluator();
        evaluator.renames.put("first_open", "first_open_edited");
        evaluator.creates.put("first_open", "extra");
        // With a config and evaluator for app1, _f is sent as the renamed first_open_edited
        // followed by the created extra. So rules keyed on first_open apply to _f.
        processor.configStore.cachedConfigs.put("app1", new EventRuleConfig(1));
        processor.configStore.evaluators.put("app1", evaluator);
        assertEquals(List.of("first_open_edited", "extra"), dispatch(new Event("_f", new EventParams(new Bundle()), "app", 1L)));
        // _s is sent unchanged even though rules are loaded, because none are keyed for it.
        assertEquals(List.of("_s"), dispatch(new Event("_s", new EventParams(new Bundle()), "app", 1L)));
    }

    @Test
    public void kind4ProcessesTheEventOnTheWorker() throws Exception {
        Event event = new Event("purchase", new EventParams(new Bundle()), "app", 1L);
        onWorker(new TaskRunnable(binder, event, "app1", 4));
        assertEquals(List.of(event), processor.processed);
    }

    @Test
    public void kind5SetsOrClearsTheUserProperty() throws Exception {
        onWorker(new TaskRunnable(new UserProperty("plan", "pro"), metadata, binder, 5, false));
        assertEquals("pro", processor.userProperties.get("plan"));
        onWorker(new TaskRunnable(new UserProperty("plan", null), metadata, binder, 5, false));
        assertTrue(processor.userProperties.isEmpty());
    }

    @Test
    public void kind6FetchesOffTheWorkerAndAnswersOnIt() throws Exception {
        // Port 0 lets the system choose a free port; the test reads it back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            exchange.getResponseHeaders().set("ETag", "v1");
            // A length of 2 matches the two bytes of the ok body.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        NetworkCallback callback = new NetworkCallback();
        new TaskRunnable(new NetworkRequester(context), "app1", new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/config"), callback).run();
        server.stop(0);
        assertTrue(callback.done.await(5, TimeUnit.SECONDS));
        assertEquals(200, callback.responseCode);
        assertEquals("ok", new String(callback.body));
        // HttpServer's Headers store names with one leading capital, so ETag goes out as Etag and
        // is looked up that way.
        assertEquals(List.of("v1"), callback.headers.get("Etag"));
        // The callback records that it ran on the worker thread even though run() was called from
        // the test thread.
        assertTrue(callback.onWorkerThread);

        NetworkCallback failed = new NetworkCallback();
        // The server is stopped, so this request fails; the callback must still fire, with an
        // error and no body.
        new TaskRunnable(new NetworkRequester(context), "app1", new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/config"), failed).run();
        assertTrue(failed.done.await(5, TimeUnit.SECONDS));
        assertTrue(failed.error != null && failed.body == null);
    }

    @Test
    public void kind7FetchesTheIdIntoTheWaitingReferenceOnlyWithConsent() {
        // Starts non-null so the test can see the task overwrite it with null when consent is
        // missing.
        AtomicReference<String> reference = new AtomicReference<>("old");
        new TaskRunnable(reference, metadata, client, 7, false).run();
        assertNull(reference.get());
        // Analytics storage consent allows the fetch, and the id is then also cached in the event
        // manager and persisted in the preference.
        context.persistedSettings.consent.granted.add(ConsentType.ANALYTICS_STORAGE);
        new TaskRunnable(reference, metadata, client, 7, false).run();
        assertEquals("iid", reference.get());
        assertEquals("iid", context.eventManager.cachedAppInstanceId.get());
        assertEquals("iid", context.persistedSettings.appInstanceIdPreference.value);
    }

    @Test
    public void kind8AnswersTheReceiverEvenOnFailure() {
        context.persistedSettings.consent.granted.add(ConsentType.ANALYTICS_STORAGE);
        StringReceiver receiver = new StringReceiver();
        new TaskRunnable(client, metadata, receiver, 8).run();
        assertEquals("iid", receiver.answer);
        // A RemoteException from the service still answers the receiver, with null.
        service.failure = new RemoteException("dead");
        StringReceiver failed = new StringReceiver();
        new TaskRunnable(client, metadata, failed, 8).run();
        assertTrue(failed.answered && failed.answer == null);
    }

    @Test
    public void kind9SendsDefaultParametersOrLogsWhyNot() {
        Bundle parameters = bundle("currency", "PYG");
        // A successful send passes the same Bundle instance and logs nothing. The two expected log
        // lines come from the two failing runs below.
        new TaskRunnable(client, metadata, parameters, 9).run();
        assertSame(parameters, service.defaultParameters);
        service.failure = new RemoteException("dead");
        new TaskRunnable(client, metadata, parameters, 9).run();
        // With no service bound, the shorter message without the exception text is logged.
        client.service = null;
        new TaskRunnable(client, metadata, parameters, 9).run();
        assertEquals(List.of("Failed to send default event parameters to service: android.os.RemoteException: dead",
                "Failed to send default event parameters to service"), log("FA"));
    }

    @Test
    public void kind10TellsTheJobServiceTheJobFinished() {
        MeasurementJobService jobService = Robolectric.buildService(MeasurementJobService.class).create().get();
        // Only the helper wrapping the job service matters for kind 10; the other arguments are
        // the logger and null.
        new TaskRunnable(new JobServiceHelper(jobService), context.logger, null, 10, false).run();
        assertTrue(shadowOf(jobService).getIsJobFinished());
    }

    @Test
    public void kind11ProcessesAnErrEvent() {
        // The _ev value is expected to be copied into an _err event with origin auto and handed to
        // the processor.
        new TaskRunnable(new ErrorEventReporter(processor), "app1", bundle("_ev", "bad")).run();
        Event event = processor.processed.get(0);
        assertEquals(List.of("_err", "auto", "bad"), List.of(event.name, event.origin, event.params.bundle.getString("_ev")));
    }

    @Test
    public void kind12CompletesTheSignalEvenWhenHandlingFails() {
        IntentHandler handler = new IntentHandler();
        CompletionSignal signal = new CompletionSignal();
        Intent intent = new Intent("ping");
        new TaskRunnable(handler, intent, signal, 12, false).run();
        assertEquals(List.of(intent), handler.handled);
        assertEquals(0, signal.done.getCount());
        CompletionSignal failed = new CompletionSignal();
        // The handler's exception propagates out of run, yet the signal's count is already zero
        // when it is caught.
        try {
            new TaskRunnable(new IntentHandler() {
                @Override
                public void handle(Intent given) {
                    throw new IllegalStateException("broken");
                }
            }, intent, failed, 12, false).run();
        } catch (IllegalStateException expected) {
            assertEquals(0, failed.done.getCount());
        }
    }

    @Test
    public void kind13PassesSettingsToTheEventsHandler() {
        AnswersManager answers = new AnswersManager();
        AnalyticsSettingsData settings = new AnalyticsSettingsData();
        new TaskRunnable(answers, settings, "https://e.example", 13).run();
        assertSame(settings, answers.eventsHandler.settings);
        // A null settings object makes the handoff fail; the failure is logged under the Answers
        // tag.
        new TaskRunnable(answers, (Object) null, "https://e.example", 13).run();
        assertEquals(List.of("Failed to set analytics settings data"), log("Answers"));
    }

    @Test
    public void kind14StoresTheDecoratedEventOfARegisteredBackend() {
        EventStore store = new EventStore();
        EventScheduler scheduler = new EventScheduler(store);
        scheduler.backendRegistry.put("cct", new BackendImpl("cct"));
        // Only the backend registered as cct is known; the second event names an unregistered
        // backend and is expected to be dropped.
        new TaskRunnable(scheduler, new EventContext("cct"), new TransportEvent("hit", null), 14, false).run();
        new TaskRunnable(scheduler, new EventContext("unknown"), new TransportEvent("lost", null), 14, false).run();
        assertEquals(1, store.events.size());
        // The stored event keeps its payload and is tagged with the backend name.
        assertEquals(List.of("hit", "cct"), List.of(store.events.get(0).payload, store.events.get(0).backend));
    }

    @Test
    public void kind15AppliesAPendingFragmentOperationOnce() {
        View view = new View(app);
        androidx.fragment.app.FragmentOperation operation = new androidx.fragment.app.FragmentOperation(View.GONE, view);
        ArrayList<Object> pending = new ArrayList<>(List.of(operation));
        // Applying the operation sets the view's visibility to GONE and removes the operation from
        // the pending list.
        new TaskRunnable(pending, operation, null, 15, false).run();
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(pending.isEmpty());
        view.setVisibility(View.VISIBLE);
        // The operation is no longer pending, so a second run leaves the restored visibility
        // alone.
        new TaskRunnable(pending, operation, null, 15, false).run();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void kind16PostsTheResultOrNullToTheHandler() {
        ResultCallback callback = new ResultCallback();
        // Built with the no-argument constructor; the callback, handler and callable are set
        // directly on the fields.
        TaskRunnable task = new TaskRunnable();
        task.first = callback;
        task.second = new Handler(Looper.getMainLooper());
        task.third = new CallableTask(() -> "result");
        task.run();
        // The result is posted to the main looper's handler, so idling is needed before the
        // callback holds it. The callback records kind 3 with the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3, "result"), List.of(callback.kind, callback.result));
        // A callable that throws leads to null being posted in place of a result.
        task.third = new CallableTask(() -> {
            throw new IllegalStateException("broken");
        });
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(callback.result);
    }

    @Test
    public void kind17UpdatesTheViewThenStartsTheAnimator() {
        View view = new View(app);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Alpha 0.5 is expected to be applied from the view update before the animator is started.
        new TaskRunnable(view, new AnimationProperty(), new ViewUpdate(0.5f), animator).run();
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertTrue(animator.isStarted());
    }

    @Test
    public void otherKindsInitializeCrashReportingOrHandOverNull() {
        FirebaseApp firebase = new FirebaseApp(app);
        firebase.options = new AppOptions("key", "1:123:android:abc");
        CrashService crashService = new CrashService();
        FirebaseCrash crash = new FirebaseCrash();
        // Kind 99 is none of the listed kinds and takes the crash-initialization path. A ready
        // service is expected to receive calls 1, 11 and 10 and register one app state listener.
        new TaskRunnable(new CrashInitRequest(app, firebase), CompletableFuture.completedFuture(crashService), new CrashHolder(crash), 99).run();
        assertSame(crashService, crash.service);
        assertEquals(List.of(1, 11, 10), crashService.codes);
        assertEquals(1, AppStateMonitor.instance.listeners.size());
        // The first initialization writes the foreground state 1.
        assertEquals(1, stateWritten(crashService));
        // After an activity is set up and stopped, a new initialization writes the background
        // state 0.
        Robolectric.buildActivity(Activity.class).setup().stop();
        CrashService stopped = new CrashService();
        new TaskRunnable(new CrashInitRequest(app, firebase), CompletableFuture.completedFuture(stopped), new CrashHolder(new FirebaseCrash()), 99).run();
        assertEquals(0, stateWritten(stopped));

        FirebaseCrash failed = new FirebaseCrash();
        // A failed service future and, below, a deleted app both hand null to the holder and log
        // under ErrorReporter.
        new TaskRunnable(new CrashInitRequest(app, firebase), CompletableFuture.failedFuture(new Exception("no module")), new CrashHolder(failed), 99).run();
        assertTrue(failed.handed && failed.service == null);
        firebase.deleted = true;
        FirebaseCrash deleted = new FirebaseCrash();
        new TaskRunnable(new CrashInitRequest(app, firebase), CompletableFuture.completedFuture(new CrashService()), new CrashHolder(deleted), 99).run();
        assertTrue(deleted.handed && deleted.service == null);
        assertFalse(log("ErrorReporter").isEmpty());
    }
}
