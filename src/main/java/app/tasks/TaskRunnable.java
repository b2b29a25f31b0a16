/*
 * Runs one of many unrelated jobs, chosen by the kind code that each constructor fixes, and reads
 * its inputs from three untyped slots (first, second and third) whose meaning differs per kind.
 * The jobs cover analytics work on a worker thread: storing default event parameters, routing
 * events through event-edit rules, setting user and conditional properties and fetching the app
 * instance id. They also cover a blocking HTTP fetch whose result is posted back to the worker
 * scheduler, transport and intent handling, fragment and view updates, and crash-reporting setup.
 * run() switches on kind, casts the slots back to the types that kind expects, and either does the
 * work inline or calls a private helper. A throwable that escapes a job is rethrown unchanged
 * through rethrow, whether it is checked or not.
 */
package app.tasks;

import actions.MultiTask;
import analytics.AnalyticsContext;
import analytics.AnalyticsDatabase;
import analytics.AnalyticsLogger;
import analytics.AnalyticsUtils;
import analytics.AppMetadata;
import analytics.ConditionalProperty;
import analytics.ConfigStore;
import analytics.ConsentType;
import analytics.Event;
import analytics.EventManager;
import analytics.EventNames;
import analytics.EventParams;
import analytics.EventProcessor;
import analytics.JobServiceCallback;
import analytics.LogChannel;
import analytics.LoggableAppId;
import analytics.MeasurementBinder;
import analytics.MeasurementService;
import analytics.NetworkCallback;
import analytics.NetworkRequester;
import analytics.NetworkResultTask;
import analytics.PersistedSettings;
import analytics.ProtoUtils;
import analytics.ServiceClient;
import analytics.UserProperty;
import analytics.WorkerScheduler;
import answers.AnswersManager;
import backends.BackendImpl;
import base.Component;
import binders.ContextBinder;
import callables.CallableTask;
import callbacks.ResultCallback;
import checks.Checks;
import common.ErrorEventReporter;
import common.LogEventBuilder;
import common.ParcelWriter;
import completion.CompletionSignal;
import config.AppOptions;
import crashapi.CrashService;
import crashapi.CrashServiceLoader;
import crashinit.CrashHolder;
import crashinit.CrashInitRequest;
import effects.FragmentStates;
import errors.ErrorReporter;
import events.EventContext;
import events.TransportEvent;
import guards.SynchronizationGuard;
import intents.IntentHandler;
import jobs.JobServiceHelper;
import kit.KitRuntime;
import lifecycle.AppStateMonitor;
import lifecycle.ResultRunnable;
import listeners.BackgroundListener;
import scheduling.EventScheduler;
import settingsdata.AnalyticsSettingsData;
import storage.EventStore;
import support.TransportBackend;
import support.ViewUpdate;
import views.AnimationProperty;
import views.ViewHelper;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crash.FirebaseCrash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

public final class TaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * The three slots hold the inputs of the selected job. The constructor for each kind decides
     * which slot holds what, and run() casts them back, so a slot holding the wrong type fails
     * with ClassCastException at run time.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Kind 16 leaves every slot null. A caller must assign third, first and second through the
     * public fields before run(); otherwise callAndPost calls a method on null.
     */
    public TaskRunnable() {
        this.kind = 16;
    }

    /**
     * Kind 17: the view goes into third, the update into first and the animator into second. The
     * property argument is not kept in any slot.
     */
    public TaskRunnable(View view, AnimationProperty property, ViewUpdate update, ValueAnimator animator) {
        this.kind = 17;
        this.third = view;
        this.first = update;
        this.second = animator;
    }

    /**
     * Kind 1: the binder goes into third, the app id into second and the parameter bundle into
     * first. A null or empty bundle is handled in run().
     */
    public TaskRunnable(MeasurementBinder binder, String appId, Bundle parameters) {
        this.kind = 1;
        this.third = binder;
        this.second = appId;
        this.first = parameters;
    }

    public TaskRunnable(NetworkRequester requester, String appId, URL url, NetworkCallback callback) {
        this.kind = 6;
        this.first = requester;
        Checks.checkNotEmpty(appId);
        this.third = url;
        this.second = callback;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Generic constructor for a kind chosen by the caller. The boolean only gives this overload a
     * signature distinct from the four-argument ones, and its value is not read. The first
     * argument lands in third, not in first.
     */
    public TaskRunnable(Object thirdValue, Object firstValue, Object secondValue, int kind, boolean unused) {
        this.kind = kind;
        this.third = thirdValue;
        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * Argument order here is second, third, first. The signature differs from the overload below
     * only in the third parameter. A call whose third argument has static type String therefore
     * picks that overload and fills the slots in a different order.
     */
    public TaskRunnable(Object secondValue, Object thirdValue, Object firstValue, int kind) {
        this.kind = kind;
        this.second = secondValue;
        this.third = thirdValue;
        this.first = firstValue;
    }

    /**
     * Argument order is first, third, second, with second typed as String. This fits kinds whose
     * second slot is a String, such as 4 (binder, event, app id) and 13 (manager, settings,
     * String).
     */
    public TaskRunnable(Object firstValue, Object thirdValue, String secondValue, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.third = thirdValue;
        this.second = secondValue;
    }

    /**
     * Kind 11: the reporter goes into first, the app id into second and the error parameters into
     * third.
     */
    public TaskRunnable(ErrorEventReporter reporter, String appId, Bundle parameters) {
        this.kind = 11;
        this.first = reporter;
        this.second = appId;
        this.third = parameters;
    }

    /**
     * Kind 0: the client goes into third, the pending log event into first and the API name into
     * second.
     */
    public TaskRunnable(ModuleClient client, com.google.android.gms.internal.measurement.SlotPair logEvent, String apiName) {
        this.kind = 0;
        this.third = client;
        this.first = logEvent;
        this.second = apiName;
    }

    /**
     * Runs the callable on the current thread and posts its outcome to the handler. The callback
     * then runs on the handler's thread, not on the thread that ran the callable.
     */
    private final void callAndPost() {
        Object result = null;
        try {
            // Any exception from call() is swallowed. The callback receives null both when the
            // call fails and when it returns null.
            result = ((CallableTask) this.third).call();
        } catch (Exception exception) {
            // the result stays null when the call fails
        }
        ResultRunnable runnable = new ResultRunnable((ResultCallback) this.first, 3, result);
        ((Handler) this.second).post(runnable);
    }

    /**
     * Asks the bound measurement service for the app instance id and always answers the receiver.
     * When analytics storage consent is withheld, the cached and persisted ids are cleared
     * instead. Without a bound service, only an error is logged. A non-null id is cached in the
     * event manager and persisted, and onServiceCall() runs only after the service call returned
     * without a RemoteException.
     */
    private final void fetchAppInstanceId() {
        AppMetadata metadata = (AppMetadata) this.third;
        com.google.android.gms.internal.measurement.StringReceiver receiver = (com.google.android.gms.internal.measurement.StringReceiver) this.first;
        ServiceClient client = (ServiceClient) this.second;
        AnalyticsContext context = (AnalyticsContext) client.context;
        String appInstanceId = null;
        try {
            PersistedSettings storedSettings = context.persistedSettings;
            AnalyticsContext.ensureInitialized(storedSettings);
            if (!storedSettings.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                AnalyticsLogger logger = context.logger;
                AnalyticsContext.ensureServiceInitialized(logger);
                logger.notice.log("Analytics storage consent denied; will not get app instance id");
                EventManager eventManager = context.eventManager;
                AnalyticsContext.ensureComponentInitialized(eventManager);
                eventManager.cachedAppInstanceId.set(null);
                PersistedSettings currentSettings = context.persistedSettings;
                AnalyticsContext.ensureInitialized(currentSettings);
                // Clearing both the cached and the stored id leaves no earlier id readable once
                // consent is denied. The finally block then answers the receiver with null.
                currentSettings.appInstanceIdPreference.store(null);
                return;
            }
            MeasurementService service = client.service;
            if (service == null) {
                AnalyticsLogger logger = context.logger;
                AnalyticsContext.ensureServiceInitialized(logger);
                logger.error.log("Failed to get app instance id");
                return;
            }
            // A RemoteException here skips caching and onServiceCall. The finally block still
            // runs, with appInstanceId still null.
            appInstanceId = service.getAppInstanceId(metadata);
            if (appInstanceId != null) {
                EventManager eventManager = context.eventManager;
                AnalyticsContext.ensureComponentInitialized(eventManager);
                eventManager.cachedAppInstanceId.set(appInstanceId);
                PersistedSettings currentSettings = context.persistedSettings;
                AnalyticsContext.ensureInitialized(currentSettings);
                currentSettings.appInstanceIdPreference.store(appInstanceId);
            }
            client.onServiceCall();
        } catch (RemoteException remoteException) {
            AnalyticsLogger logger = context.logger;
            AnalyticsContext.ensureServiceInitialized(logger);
            logger.error.log(remoteException, "Failed to get app instance id");
        } finally {
            // the receiver always gets an answer, null when none was obtained
            AnalyticsUtils utils = context.utils;
            AnalyticsContext.ensureInitialized(utils);
            utils.sendString(appInstanceId, receiver);
        }
    }

    /**
     * Runs after the last upload request has been handled. It logs that, then tells the job
     * service that the job described by these parameters is finished.
     */
    private final void finishJob() {
        JobServiceHelper helper = (JobServiceHelper) this.third;
        ((AnalyticsLogger) this.first).verbose.log("AppMeasurementJobService processed last upload request.");
        ((JobServiceCallback) helper.service).onJobProcessed((JobParameters) this.second);
    }

    /**
     * The signal is completed in finally, so whoever waits on it is released even when handle
     * throws. The exception still propagates out of run().
     */
    private final void handleIntent() {
        IntentHandler handler = (IntentHandler) this.third;
        Intent intent = (Intent) this.first;
        CompletionSignal signal = (CompletionSignal) this.second;
        try {
            handler.handle(intent);
        } finally {
            signal.complete(null);
        }
    }

    /**
     * Builds an "_err" event from the bundle in third, with origin "auto" and the current
     * wall-clock time, and processes it under the app id in second. checkNotNull stops processing
     * if createEvent returned null.
     */
    private final void logErrorEvent() {
        ErrorEventReporter reporter = (ErrorEventReporter) this.first;
        AnalyticsUtils utils = ((EventProcessor) reporter.target).getUtils();
        EventProcessor processor = (EventProcessor) reporter.target;
        processor.getClock();
        long currentTimeMillis = System.currentTimeMillis();
        Event event = utils.createEvent("_err", (Bundle) this.third, "auto", currentTimeMillis, false);
        Checks.checkNotNull(event);
        processor.processEvent(event, (String) this.second);
    }

    /**
     * Applies the final state to the fragment view only while the operation is still in the shared
     * pending list. The operation is removed before the state is applied, so a second run for the
     * same operation finds nothing and does nothing.
     */
    private final void removeFragment() {
        ArrayList operations = (ArrayList) this.third;
        androidx.fragment.app.FragmentOperation operation = (androidx.fragment.app.FragmentOperation) this.first;
        if (operations.contains(operation)) {
            operations.remove(operation);
            FragmentStates.apply(operation.fragment.view, operation.finalState);
        }
    }

    /**
     * Looks up the transport backend by the context's backend name and lets it decorate the event.
     * The result is then handed to the store's runCritical as a MultiTask of kind 13. Every
     * exception, including one thrown inside the critical section, is logged as a warning and not
     * rethrown.
     */
    private final void scheduleEvent() {
        EventScheduler scheduler = (EventScheduler) this.third;
        EventContext eventContext = (EventContext) this.first;
        String backendName = eventContext.backendName;
        TransportEvent event = (TransportEvent) this.second;
        Logger logger = EventScheduler.LOGGER;
        try {
            TransportBackend backend = scheduler.backendRegistry.get(backendName);
            // An unregistered backend drops the event after a warning.
            if (backend == null) {
                logger.warning("Transport backend '" + backendName + "' is not registered");
                return;
            }
            TransportEvent decorated = ((BackendImpl) backend).decorate(event);
            SynchronizationGuard guard = scheduler.guard;
            MultiTask task = new MultiTask(scheduler, eventContext, decorated, 13);
            ((EventStore) guard).runCritical(task);
        } catch (Exception exception) {
            logger.warning("Error scheduling event " + exception.getMessage());
        }
    }

    /**
     * Passes the settings data in third and the String in second to the Answers events handler.
     * Any exception is logged under the "Answers" tag and swallowed, so the caller carries on.
     */
    private final void setSettingsData() {
        try {
            ((AnswersManager) this.first).eventsHandler.setAnalyticsSettings((AnalyticsSettingsData) this.third, (String) this.second);
        } catch (Exception exception) {
            KitRuntime.getLogger().logError("Answers", "Failed to set analytics settings data", exception);
        }
    }

    /**
     * Result callback for the kind 6 fetch, which runs off the worker thread. It only packages the
     * status code, exception, body and headers into a NetworkResultTask and posts it to the worker
     * scheduler, where the result is handled. In every call from run(), at most one of exception
     * and body is non-null.
     */
    public void onNetworkResult(int responseCode, IOException exception, byte[] responseBody, Map responseHeaders) {
        WorkerScheduler scheduler = ((AnalyticsContext) ((NetworkRequester) this.first).context).scheduler;
        AnalyticsContext.ensureServiceInitialized(scheduler);
        scheduler.post(new NetworkResultTask(this, responseCode, exception, responseBody, responseHeaders));
    }

    /**
     * Dispatches on kind. Kinds 0 to 17 have their own cases, and any other value runs the
     * crash-reporting setup in the default branch.
     */
    @Override
    public final void run() {
        try {
            switch (this.kind) {
                // Completes a model-usage log event. It marks the event details as being at the
                // input-image construction stage, fills a builder with app, locale, model and
                // installation data, stores the builder as the event's second value and logs the
                // event.
                case 0: {
                    ModuleClient client = (ModuleClient) this.third;
                    com.google.android.gms.internal.measurement.SlotPair logEvent = (com.google.android.gms.internal.measurement.SlotPair) this.first;
                    ProcessStage stage = ProcessStage.INPUT_IMAGE_CONSTRUCTION;
                    String apiName = (String) this.second;
                    MultiTask details = (MultiTask) logEvent.first;
                    details.stage = stage;
                    // A missing model info, or a null or empty hash, is logged as "NA".
                    ModelInfo modelInfo = (ModelInfo) details.payload;
                    String modelHash;
                    if (modelInfo != null) {
                        modelHash = modelInfo.hash;
                        if (modelHash == null || modelHash.isEmpty()) {
                            modelHash = "NA";
                        }
                    } else {
                        modelHash = "NA";
                    }
                    LogEventBuilder builder = new LogEventBuilder(1);
                    builder.packageName = client.packageName;
                    builder.appVersion = client.appVersion;
                    FixedList languages;
                    // The device language tags are computed once and cached in a static field. The
                    // class lock stops two threads from building them at once, and later runs
                    // reuse the cached list even if the system locales change.
                    synchronized (ModuleClient.class) {
                        languages = ModuleClient.languageTags;
                        if (languages == null) {
                            LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                            // A growable array of tags that starts with room for four entries.
                            // Only the first count entries are wrapped in the FixedList.
                            Object[] tags = new Object[4];
                            int count = 0;
                            for (int index = 0; index < localeList.size(); index++) {
                                Locale current = localeList.get(index);
                                String tag = current.toLanguageTag();
                                int needed = count + 1;
                                int length = tags.length;
                                // grow the array by about half when it is full
                                if (length < needed) {
                                    // The new size is the old size plus half of it plus one: 4
                                    // grows to 4 + 2 + 1 = 7, then 7 grows to 7 + 3 + 1 = 11.
                                    // Since tags are added one at a time, resizing happens when
                                    // count equals length, and this growth already covers needed.
                                    int newLength = length + (length >> 1) + 1;
                                    if (newLength < needed) {
                                        int highestOneBit = Integer.highestOneBit(count);
                                        newLength = highestOneBit + highestOneBit;
                                    }
                                    // A negative size means the addition overflowed int, so the
                                    // size is clamped to Integer.MAX_VALUE.
                                    if (newLength < 0) {
                                        newLength = Integer.MAX_VALUE;
                                    }
                                    tags = Arrays.copyOf(tags, newLength);
                                }
                                tags[count] = tag;
                                count = needed;
                            }
                            // With no locales the shared empty list is used. It is still non-null,
                            // so it is cached like any other result.
                            languages = count == 0 ? FixedList.EMPTY : new FixedList(tags, count);
                            ModuleClient.languageTags = languages;
                        }
                    }
                    builder.languages = languages;
                    builder.enabled = Boolean.TRUE;
                    builder.modelHash = modelHash;
                    builder.apiName = apiName;
                    // A cached installation id is preferred. Otherwise the id is read from the
                    // source on every run.
                    builder.installationId = client.cachedInstallationId.isPresent()
                            ? (String) client.cachedInstallationId.get()
                            : client.installationIdSource.get();
                    builder.schemaVersion = 10;
                    builder.sdkVersion = client.sdkVersion;
                    logEvent.second = builder;
                    client.eventLogger.log(logEvent);
                    return;
                }
                // Saves the default event parameters for one app id in the local database. The
                // database checks require this to run on the worker thread against an initialized
                // database.
                case 1: {
                    AnalyticsDatabase database = ((MeasurementBinder) this.third).processor.database;
                    EventProcessor.ensureComponentReady(database);
                    database.checkOnWorkerThread();
                    database.checkInitialized();
                    String appId = (String) this.second;
                    Checks.checkNotEmpty(appId);
                    Checks.checkNotEmpty("dep");
                    Bundle parameters = (Bundle) this.first;
                    AnalyticsContext context = (AnalyticsContext) database.context;
                    EventParams params;
                    if (parameters != null && !parameters.isEmpty()) {
                        // Works on a copy, so removals and normalization do not change the
                        // caller's bundle. Entries are removed through the iterator so the loop
                        // can keep walking the key set.
                        Bundle bundle = new Bundle(parameters);
                        Iterator<String> iterator = bundle.keySet().iterator();
                        while (iterator.hasNext()) {
                            String name = iterator.next();
                            if (name == null) {
                                AnalyticsLogger logger = context.logger;
                                AnalyticsContext.ensureServiceInitialized(logger);
                                logger.error.log("Param name can't be null");
                                iterator.remove();
                                continue;
                            }
                            AnalyticsUtils utils = context.utils;
                            AnalyticsContext.ensureInitialized(utils);
                            // Each value is normalized for its name. If normalization yields null,
                            // the entry is dropped with a warning; otherwise the normalized value
                            // is written back under the same name.
                            Object value = utils.normalizeParamValue(bundle.get(name), name);
                            if (value == null) {
                                AnalyticsLogger logger = context.logger;
                                AnalyticsContext.ensureServiceInitialized(logger);
                                String formattedName = context.formatter.formatParamName(name);
                                logger.warning.log(formattedName, "Param value can't be null");
                                iterator.remove();
                                continue;
                            }
                            AnalyticsUtils paramUtils = context.utils;
                            AnalyticsContext.ensureInitialized(paramUtils);
                            paramUtils.putParam(bundle, name, value);
                        }
                        params = new EventParams(bundle);
                    } else {
                        // A null or empty input still stores an empty parameter set, which
                        // replaces any earlier row for this app id.
                        Bundle bundle = new Bundle();
                        params = new EventParams(bundle);
                    }
                    ProtoUtils protoUtils = database.processor.protoUtils;
                    EventProcessor.ensureComponentReady(protoUtils);
                    com.google.android.gms.internal.measurement.DefaultParamsBuilder builder = com.google.android.gms.internal.measurement.DefaultParams.newBuilder();
                    // A builder that was already built is copied before it is changed, so the
                    // message built earlier stays as it was.
                    if (builder.isBuilt) {
                        builder.copyOnWrite();
                        builder.isBuilt = false;
                    }
                    com.google.android.gms.internal.measurement.DefaultParams.setField(0L,
                            (com.google.android.gms.internal.measurement.DefaultParams) builder.instance);
                    BaseBundle paramBundle = params.bundle;
                    // Every remaining parameter becomes one Param entry. Null names and values
                    // were removed above, and checkNotNull enforces that before the value is
                    // converted.
                    for (String name : paramBundle.keySet()) {
                        com.google.android.gms.internal.measurement.ParamBuilder paramBuilder = com.google.android.gms.internal.measurement.Param.newBuilder();
                        paramBuilder.setName(name);
                        Object value = paramBundle.get(name);
                        Checks.checkNotNull(value);
                        protoUtils.setParamValue(paramBuilder, value);
                        builder.addParam(paramBuilder);
                    }
                    // The serialized bytes are stored in the parameters column, and their length
                    // is the data size shown in the verbose log.
                    byte[] data = ((com.google.android.gms.internal.measurement.DefaultParams) builder.build()).toByteArray();
                    AnalyticsLogger logger = context.logger;
                    AnalyticsContext.ensureServiceInitialized(logger);
                    String formattedAppId = context.formatter.formatAppId(appId);
                    Integer dataSize = data.length;
                    logger.verbose.log(formattedAppId, dataSize, "Saving default event parameters, appId, data size");
                    ContentValues values = new ContentValues();
                    values.put("app_id", appId);
                    values.put("parameters", data);
                    try {
                        // One row per app id is kept and a new save overwrites the old one; -1 means
                        // the insert failed.
                        if (database.getWritableDatabase().insertWithOnConflict("default_event_params", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                            AnalyticsContext.ensureServiceInitialized(logger);
                            logger.error.log(AnalyticsLogger.wrapAppId(appId), "Failed to insert default event parameters (got -1). appId");
                        }
                    } catch (SQLiteException sqliteException) {
                        AnalyticsContext.ensureServiceInitialized(logger);
                        LoggableAppId loggableAppId = AnalyticsLogger.wrapAppId(appId);
                        logger.error.log(loggableAppId, sqliteException, "Error storing default event parameters. appId");
                    }
                    return;
                }
                // Sets or clears a conditional user property on the worker thread. A null value in
                // its user property means clear; any other value means set.
                case 2: {
                    MeasurementBinder binder = (MeasurementBinder) this.second;
                    binder.processor.checkOnWorkerThread();
                    ConditionalProperty property = (ConditionalProperty) this.third;
                    Object value = property.userProperty.getValue();
                    EventProcessor processor = binder.processor;
                    AppMetadata metadata = (AppMetadata) this.first;
                    if (value == null) {
                        processor.clearConditionalProperty(property, metadata);
                    } else {
                        processor.setConditionalProperty(property, metadata);
                    }
                    return;
                }
                // Routes one incoming event through the event-edit rules configured for its app,
                // then dispatches the result.
                case 3: {
                    MeasurementBinder binder = (MeasurementBinder) this.second;
                    Event event = (Event) this.third;
                    // A "_cmp" event whose "_cis" parameter is "referrer broadcast" or "referrer
                    // API" is replaced by a "_cmpx" event with the same params, origin and
                    // timestamp. A missing or empty parameter bundle leaves the event as it is.
                    boolean isCampaign = "_cmp".equals(event.name);
                    EventProcessor processor = binder.processor;
                    if (isCampaign) {
                        EventParams params = event.params;
                        if (params != null) {
                            BaseBundle paramBundle = params.bundle;
                            if (paramBundle.size() != 0) {
                                String source = paramBundle.getString("_cis");
                                // campaign events coming from the referrer are renamed
                                if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                                    AnalyticsLogger logger = processor.getLogger();
                                    String description = event.toString();
                                    logger.info.log(description, "Event has been filtered ");
                                    String origin = event.origin;
                                    long timestamp = event.timestamp;
                                    EventParams originalParams = event.params;
                                    event = new Event("_cmpx", originalParams, origin, timestamp);
                                }
                            }
                        }
                    }
                    // The name is read after the rename, so later logs and rule evaluation see
                    // "_cmpx" for a filtered campaign event.
                    String eventName = event.name;
                    ConfigStore configStore = processor.configStore;
                    ProtoUtils protoUtils = processor.protoUtils;
                    EventProcessor.ensureComponentReady(configStore);
                    AppMetadata metadata = (AppMetadata) this.first;
                    String appId = metadata.appId;
                    // Rules apply only when the app id is non-empty and a cached config with at
                    // least one entry exists. In every other case the event is dispatched
                    // unchanged at the end of the case.
                    if (!TextUtils.isEmpty(appId)) {
                        com.google.android.gms.internal.measurement.EventRuleConfig eesConfig = (com.google.android.gms.internal.measurement.EventRuleConfig) configStore.cachedConfigs.getOrDefault(appId,
                                null);
                        if (eesConfig != null && eesConfig.entryCount() != 0) {
                            LogChannel verboseChannel = processor.getLogger().verbose;
                            String configAppId = metadata.appId;
                            verboseChannel.log(configAppId, "EES config found for");
                            ConfigStore store = processor.configStore;
                            EventProcessor.ensureComponentReady(store);
                            com.google.android.gms.internal.measurement.EventRuleEvaluator evaluator = null;
                            if (!TextUtils.isEmpty(configAppId)) {
                                evaluator = (com.google.android.gms.internal.measurement.EventRuleEvaluator) store.evaluators.get(configAppId);
                            }
                            // When no evaluator is loaded for the app, the event is logged as not
                            // loaded and dispatched as it is.
                            if (evaluator != null) {
                                com.google.android.gms.internal.measurement.EventEditor editor = null;
                                boolean applied = false;
                                try {
                                    editor = evaluator.editor;
                                    EventProcessor.ensureComponentReady(protoUtils);
                                    HashMap map = ProtoUtils.toMap(event.params.toBundle(), true);
                                    String mappedName = EventNames.lookup(eventName, EventNames.SOURCE_NAMES, EventNames.TARGET_NAMES);
                                    // The event name is mapped through the name tables when it has
                                    // an entry there; otherwise it is used as it is.
                                    String name = mappedName == null ? eventName : mappedName;
                                    long timestamp = event.timestamp;
                                    applied = evaluator.evaluate(new com.google.android.gms.internal.measurement.RuleEvent(name, timestamp, map));
                                } catch (com.google.android.gms.internal.measurement.EventRuleException evaluationError) {
                                    AnalyticsLogger logger = processor.getLogger();
                                    String googleAppId = metadata.googleAppId;
                                    logger.error.log(googleAppId, eventName, "EES error. appId, eventName");
                                }
                                if (!applied) {
                                    processor.getLogger().verbose.log(eventName, "EES was not applied to event");
                                    binder.dispatchEvent(event, metadata);
                                    return;
                                }
                                // If the rules changed the event, the edited version is converted
                                // back and dispatched in place of the original; otherwise the
                                // original goes out. Events created by the rules are dispatched
                                // afterwards, in list order, with the same metadata.
                                if (!editor.current.equals(editor.original)) {
                                    processor.getLogger().verbose.log(eventName, "EES edited event");
                                    EventProcessor.ensureComponentReady(protoUtils);
                                    binder.dispatchEvent(ProtoUtils.toEvent(editor.current), metadata);
                                } else {
                                    binder.dispatchEvent(event, metadata);
                                }
                                if (!editor.created.isEmpty()) {
                                    for (com.google.android.gms.internal.measurement.RuleEvent created : editor.created) {
                                        AnalyticsLogger logger = processor.getLogger();
                                        String createdName = created.name;
                                        logger.verbose.log(createdName, "EES logging created event");
                                        EventProcessor.ensureComponentReady(protoUtils);
                                        binder.dispatchEvent(ProtoUtils.toEvent(created), metadata);
                                    }
                                }
                                return;
                            }
                            processor.getLogger().verbose.log(configAppId, "EES not loaded for");
                            binder.dispatchEvent(event, metadata);
                            return;
                        }
                    }
                    binder.dispatchEvent(event, metadata);
                    return;
                }
                // Processes an already-built event for the given app id on the worker thread.
                case 4: {
                    MeasurementBinder binder = (MeasurementBinder) this.first;
                    binder.processor.checkOnWorkerThread();
                    Event event = (Event) this.third;
                    String appId = (String) this.second;
                    binder.processor.processEvent(event, appId);
                    return;
                }
                // Applies the same rule as kind 2 to a plain user property: a null value clears
                // it, any other value sets it.
                case 5: {
                    MeasurementBinder binder = (MeasurementBinder) this.second;
                    binder.processor.checkOnWorkerThread();
                    UserProperty property = (UserProperty) this.third;
                    Object value = property.getValue();
                    EventProcessor processor = binder.processor;
                    AppMetadata metadata = (AppMetadata) this.first;
                    if (value == null) {
                        processor.clearUserProperty(property, metadata);
                    } else {
                        processor.setUserProperty(property, metadata);
                    }
                    return;
                }
                // Blocking HTTP request to the URL, which must not run on the worker thread. Every
                // path, success or failure, reports through onNetworkResult, and that posts the
                // result back to the worker.
                case 6: {
                    Component requester = (NetworkRequester) this.first;
                    AnalyticsContext context = (AnalyticsContext) requester.context;
                    WorkerScheduler scheduler = context.scheduler;
                    AnalyticsContext.ensureServiceInitialized(scheduler);
                    scheduler.checkNotOnWorkerThread();
                    int responseCode = 0;
                    Map<String, List<String>> headers = null;
                    HttpURLConnection connection = null;
                    byte[] body;
                    try {
                        URLConnection urlConnection = ((URL) this.third).openConnection();
                        if (!(urlConnection instanceof HttpURLConnection)) {
                            throw new IOException("Failed to obtain HTTP connection");
                        }
                        connection = (HttpURLConnection) urlConnection;
                        connection.setDefaultUseCaches(false);
                        // The connect timeout is 60 s and the read timeout 61 s. Redirects are not
                        // followed, so a 3xx status is reported as it is, together with its
                        // headers.
                        connection.setConnectTimeout(60000);
                        connection.setReadTimeout(61000);
                        connection.setInstanceFollowRedirects(false);
                        connection.setDoInput(true);
                        // getResponseCode() sends the request. The code and headers are captured
                        // before the body is read, so they are reported even when reading the body
                        // fails.
                        responseCode = connection.getResponseCode();
                        headers = connection.getHeaderFields();
                        InputStream stream = null;
                        try {
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            // For error status codes HttpURLConnection throws IOException here.
                            // Such responses therefore reach the callback as an exception, with
                            // the code and headers already set.
                            stream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = stream.read(buffer);
                                // read returns -1 at the end of the stream. The loop also stops if
                                // a read returns 0.
                                if (read <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            body = output.toByteArray();
                        } finally {
                            if (stream != null) {
                                stream.close();
                            }
                        }
                    } catch (IOException ioException) {
                        // On I/O failure the connection is dropped and the exception is reported
                        // without a body. responseCode stays 0 if the failure came before any
                        // response.
                        if (connection != null) {
                            connection.disconnect();
                        }
                        onNetworkResult(responseCode, ioException, null, headers);
                        return;
                    } catch (Throwable failure) {
                        // Any other throwable is reported with neither an exception nor a body,
                        // and then rethrown to run().
                        if (connection != null) {
                            connection.disconnect();
                        }
                        onNetworkResult(responseCode, null, null, headers);
                        throw failure;
                    }
                    connection.disconnect();
                    onNetworkResult(responseCode, null, body, headers);
                    return;
                }
                // Synchronous form of the app instance id fetch. The lock on the reference and the
                // notify in finally wake a thread waiting on it on every path.
                case 7: {
                    AtomicReference reference = (AtomicReference) this.third;
                    synchronized (reference) {
                        ServiceClient client = (ServiceClient) this.second;
                        try {
                            PersistedSettings storedSettings = ((AnalyticsContext) client.context).persistedSettings;
                            AnalyticsContext.ensureInitialized(storedSettings);
                            if (storedSettings.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                                MeasurementService service = client.service;
                                // Without a bound service the reference keeps its previous value.
                                // The return still passes through finally, so the waiter is
                                // notified.
                                if (service == null) {
                                    AnalyticsLogger logger = ((AnalyticsContext) client.context).logger;
                                    AnalyticsContext.ensureServiceInitialized(logger);
                                    logger.error.log("Failed to get app instance id");
                                    return;
                                }
                                AppMetadata metadata = (AppMetadata) this.first;
                                // The id from the service is stored in the reference for the
                                // waiter; a null from the service is stored as null.
                                reference.set(service.getAppInstanceId(metadata));
                                String appInstanceId = (String) reference.get();
                                if (appInstanceId != null) {
                                    EventManager eventManager = ((AnalyticsContext) client.context).eventManager;
                                    AnalyticsContext.ensureComponentInitialized(eventManager);
                                    eventManager.cachedAppInstanceId.set(appInstanceId);
                                    PersistedSettings currentSettings = ((AnalyticsContext) client.context).persistedSettings;
                                    AnalyticsContext.ensureInitialized(currentSettings);
                                    currentSettings.appInstanceIdPreference.store(appInstanceId);
                                }
                                client.onServiceCall();
                                return;
                            }
                            // Consent denied: the cached and persisted ids are cleared and the
                            // waiter reads null.
                            AnalyticsLogger logger = ((AnalyticsContext) client.context).logger;
                            AnalyticsContext.ensureServiceInitialized(logger);
                            logger.notice.log("Analytics storage consent denied; will not get app instance id");
                            EventManager eventManager = ((AnalyticsContext) client.context).eventManager;
                            AnalyticsContext.ensureComponentInitialized(eventManager);
                            eventManager.cachedAppInstanceId.set(null);
                            PersistedSettings currentSettings = ((AnalyticsContext) client.context).persistedSettings;
                            AnalyticsContext.ensureInitialized(currentSettings);
                            currentSettings.appInstanceIdPreference.store(null);
                            reference.set(null);
                        } catch (RemoteException remoteException) {
                            AnalyticsLogger logger = ((AnalyticsContext) client.context).logger;
                            AnalyticsContext.ensureServiceInitialized(logger);
                            logger.error.log(remoteException, "Failed to get app instance id");
                        } finally {
                            // wake up the thread waiting for the id
                            reference.notify();
                        }
                    }
                    return;
                }
                // Same fetch as kind 7, but the id goes to a receiver through fetchAppInstanceId
                // instead of to a shared reference.
                case 8:
                    this.fetchAppInstanceId();
                    return;
                // Sends the default event parameters bundle to the bound service. A missing
                // service or a RemoteException is only logged.
                case 9: {
                    AppMetadata metadata = (AppMetadata) this.third;
                    ServiceClient client = (ServiceClient) this.second;
                    MeasurementService service = client.service;
                    AnalyticsContext context = (AnalyticsContext) client.context;
                    if (service == null) {
                        AnalyticsLogger logger = context.logger;
                        AnalyticsContext.ensureServiceInitialized(logger);
                        logger.error.log("Failed to send default event parameters to service");
                    } else {
                        try {
                            service.setDefaultEventParameters((Bundle) this.first, metadata);
                        } catch (RemoteException remoteException) {
                            AnalyticsLogger logger = context.logger;
                            AnalyticsContext.ensureServiceInitialized(logger);
                            logger.error.log(remoteException, "Failed to send default event parameters to service");
                        }
                    }
                    return;
                }
                case 10:
                    this.finishJob();
                    return;
                case 11:
                    this.logErrorEvent();
                    return;
                case 12:
                    this.handleIntent();
                    return;
                case 13:
                    this.setSettingsData();
                    return;
                case 14:
                    this.scheduleEvent();
                    return;
                case 15:
                    this.removeFragment();
                    return;
                case 16:
                    this.callAndPost();
                    return;
                // Applies the update to the view first, then starts the animator.
                case 17: {
                    ViewUpdate update = (ViewUpdate) this.first;
                    ViewHelper.applyUpdate((View) this.third, update);
                    ((ValueAnimator) this.second).start();
                    return;
                }
                // Finishes crash-reporting setup once the service future resolves. This branch
                // handles every kind outside 0 to 17.
                default: {
                    Future future = (Future) this.third;
                    CrashInitRequest request = (CrashInitRequest) this.second;
                    Context appContext = (Context) request.context;
                    CrashService service;
                    try {
                        // Waits at most 10 seconds. On interruption, execution failure or timeout,
                        // the future is cancelled with interruption allowed, and reporting is left
                        // without a service.
                        service = (CrashService) future.get(10000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException loadError) {
                        Log.e("FirebaseCrash", "Failed to load crash reporting in time", loadError);
                        future.cancel(true);
                        service = null;
                    }
                    FirebaseCrash crash = (FirebaseCrash) ((CrashHolder) this.first).crash;
                    if (service == null) {
                        crash.setService(null);
                    } else {
                        try {
                            FirebaseApp app = (FirebaseApp) request.app;
                            app.checkNotDeleted();
                            AppOptions options = app.options;
                            String apiKey = options.apiKey;
                            String applicationId = options.applicationId;
                            ContextBinder contextBinder = new ContextBinder(appContext);
                            // Each transaction writes into a fresh parcel from the service and
                            // sends it with its own code. The first carries the context binder and
                            // the app's API key and application id, the second an empty string
                            // list, and the third the current background state.
                            Parcel parcel = service.obtainParcel();
                            parcel.writeStrongBinder(contextBinder);
                            parcel.writeInt(1);
                            // beginObject returns a header position that finishObject uses to
                            // close the object; fields 2 and 3 are written between the two calls.
                            int header = ParcelWriter.beginObject(parcel, 20293);
                            ParcelWriter.writeString(parcel, 2, apiKey);
                            ParcelWriter.writeString(parcel, 3, applicationId);
                            ParcelWriter.finishObject(parcel, header);
                            service.transact(parcel, 1);
                            ArrayList<String> list = new ArrayList<>();
                            Parcel listParcel = service.obtainParcel();
                            listParcel.writeStringList(list);
                            service.transact(listParcel, 11);
                            AppStateMonitor.initialize((Application) appContext.getApplicationContext());
                            AppStateMonitor monitor = AppStateMonitor.instance;
                            // 1 is sent when the monitor reports the app is not backgrounded, and
                            // 0 when it is.
                            int enabled = monitor.backgrounded.get() ? 0 : 1;
                            Parcel stateParcel = service.obtainParcel();
                            stateParcel.writeInt(enabled);
                            service.transact(stateParcel, 10);
                            monitor.addListener(new BackgroundListener());
                        } catch (Exception initError) {
                            // Any setup failure is logged, reported and leaves the crash instance
                            // without a service. The success log and setService(service) are
                            // skipped.
                            Log.e("FirebaseCrash", "Failed to initialize crash reporting", initError);
                            ErrorReporter.report(appContext, initError);
                            crash.setService(null);
                            return;
                        }
                        // Reached only when every step of the setup completed without an
                        // exception.
                        Log.i("FirebaseCrash", "FirebaseCrash reporting initialized " + CrashServiceLoader.current());
                        crash.setService(service);
                    }
                    return;
                }
            }
        } catch (Throwable error) {
            // rethrow passes the original throwable on unchanged, so callers of run() see exactly
            // the exception type the job raised.
            throw rethrow(error);
        }
    }
}
