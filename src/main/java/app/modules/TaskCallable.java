/*
 * Runs one of several background jobs chosen by kind. Each job reads its input from payload with
 * an unchecked cast, so a payload of the wrong type throws ClassCastException inside call(). Kinds
 * 0 to 2 load a module by the name the payload holds; 3 acts on an instance-id command intent; 6
 * downloads and decodes an image under a size cap; 10 collects kits from the classpath and a zip
 * archive; 12 initializes the flag provider and loads crash reporting when its flag allows. The
 * remaining kinds run, wrap or check a single payload object, and any kind above 12 runs the
 * payload as a Runnable.
 */
package app.modules;

import features.ModuleClient;

import client.ClientCall;
import client.ClientCallHandler;
import client.ClientCallbacks;
import client.ClientRequest;
import client.ServiceUtils;

import crash.CrashFlags;
import crash.CrashLoadException;
import crash.CrashLoader;
import crash.CrashReporter;

import dynamic.DynamicModules;
import dynamic.LoadException;

import files.FileStore;

import flags.Flag;
import flags.FlagManager;
import flags.FlagProviderApi;
import flags.FlagProviderStub;

import init.CrashInitTask;

import jobs.Job;

import loader.ModuleLoader;

import logging.KitInfo;
import logging.Logger;
import logging.Logs;

import messaging.ImageDownload;

import report.ErrorReporter;

import store.FlagCache;
import store.TokenStore;

import streams.LimitedInputStream;
import streams.StreamLimits;
import streams.Suppression;

import text.Strings;

import util.IoUtils;

import wrappers.WrappedObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.measurement.CallbacksWrapper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class TaskCallable implements Callable {
    /**
     * Selects the branch in call(); values 0 to 12 have their own cases and everything else falls
     * to the Runnable default.
     */
    public final int kind;
    public final Object payload;

    public TaskCallable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Always yields kind 5 with the call as payload.
     */
    public TaskCallable(ClientCall call, ClientRequest request, String name) {
        this.kind = 5;
        this.payload = call;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0: {
                // Reads the name set in CommonModuleInitializer's constructor, which submits this
                // task.
                CommonModuleInitializer commonModuleInitializer = (CommonModuleInitializer) this.payload;
                return ModuleLoader.INSTANCE.load(commonModuleInitializer.name);
            }
            // Cases 1 and 2 differ only in the client type the payload is cast to; both load by
            // its moduleName.
            case 1: {
                ModuleClient moduleClient = (ModuleClient) this.payload;
                return ModuleLoader.INSTANCE.load(moduleClient.moduleName);
            }
            case 2: {
                app.tasks.ModuleClient moduleClient = (app.tasks.ModuleClient) this.payload;
                return ModuleLoader.INSTANCE.load(moduleClient.moduleName);
            }
            case 3: {
                Intent intent = (Intent) this.payload;
                // A missing CMD extra skips all handling, and every path of this case returns -1.
                // RST and RST_FULL both reset the id, SYNC clears cached tokens and then resyncs,
                // and any other command is at most logged.
                String command = intent.getStringExtra("CMD");
                if (command != null) {
                    // The command and extras are logged only when debug logging is enabled for the
                    // tag.
                    if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                        String extras = String.valueOf(intent.getExtras());
                        Log.d("FirebaseInstanceId", "Received command: " + command + " - " + extras);
                    }
                    if (!"RST".equals(command) && !"RST_FULL".equals(command)) {
                        if ("SYNC".equals(command)) {
                            FirebaseInstanceId instance = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
                            TokenStore tokenStore = FirebaseInstanceId.store;
                            String id = instance.getId();
                            // The scan, the removals and the commit all happen while this thread
                            // holds the store's monitor.
                            synchronized (tokenStore) {
                                // Drop every cached token stored under this id
                                String prefix = String.valueOf(id).concat("|T|");
                                // Keys match by prefix: for id abc the prefix is abc|T|, so
                                // abc|T|x is removed and abcd|T|x is kept; a null id gives the
                                // prefix null|T|.
                                SharedPreferences.Editor editor = tokenStore.preferences.edit();
                                for (String key : tokenStore.preferences.getAll().keySet()) {
                                    if (key.startsWith(prefix)) {
                                        editor.remove(key);
                                    }
                                }
                                // commit() writes synchronously, so the removals are stored before
                                // instance.resync() runs.
                                editor.commit();
                            }
                            instance.resync();
                        }
                    } else {
                        FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).resetId();
                    }
                }
                return -1;
            }
            case 4: {
                return new CallbacksWrapper(((ClientCallbacks) this.payload).delegate);
            }
            case 5: {
                ClientCall clientCall = (ClientCall) this.payload;
                clientCall.service.prepare();
                ClientCallHandler clientCallHandler = clientCall.service.handler;
                ServiceUtils.requireInitialized(clientCallHandler);
                clientCallHandler.checkAccess();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 6: {
                ImageDownload download = (ImageDownload) this.payload;
                String url = String.valueOf(download.url);
                Log.i("FirebaseMessaging", "Starting download of: " + url);
                URLConnection connection = download.url.openConnection();
                // getContentLength returns -1 when the header is absent, so this early check
                // passes in that case and the byte count is checked again after reading.
                if (connection.getContentLength() > 1048576) {
                    throw new IOException("Content-Length exceeds max size of 1048576");
                }
                InputStream inputStream = connection.getInputStream();
                byte[] bytes;
                readAll: {
                    try {
                        download.stream = inputStream;
                        // Reads go through a LimitedInputStream over the connection stream, while
                        // the raw stream is kept on download.stream.
                        int limit = StreamLimits.DEFAULT;
                        LimitedInputStream limited = new LimitedInputStream(inputStream, limit);
                        // Reads the stream into chunks of doubling size, then joins them
                        ArrayDeque deque = new ArrayDeque<>(20);
                        // Chunk sizes start at 8192 and double. For a 20000-byte body, the reads
                        // fill 8192 bytes, then 11808 of a 16384-byte chunk before read returns
                        // -1; the join copies 8192 bytes to offset 0 and 11808 to offset 8192.
                        int chunkSize = 8192;
                        int total = 0;
                        while (total < 2147483639) {
                            int size = Math.min(chunkSize, 2147483639 - total);
                            byte[] chunk = new byte[size];
                            deque.add(chunk);
                            int offset = 0;
                            while (offset < size) {
                                int read = limited.read(chunk, offset, size - offset);
                                // At end of stream, the queued chunks are copied in order into an
                                // array of exactly total bytes, using only the filled part of the
                                // last chunk.
                                if (read == -1) {
                                    bytes = new byte[total];
                                    int count;
                                    for (int remaining = total; remaining > 0; remaining -= count) {
                                        byte[] part = (byte[]) deque.removeFirst();
                                        count = Math.min(remaining, part.length);
                                        System.arraycopy(part, 0, bytes, total - remaining, count);
                                    }
                                    break readAll;
                                }
                                offset += read;
                                total += read;
                            }
                            // Doubling in long and clamping to the int range keeps chunkSize from
                            // wrapping to a negative size.
                            long doubled = (long) chunkSize << 1;
                            chunkSize = doubled > Integer.MAX_VALUE ? Integer.MAX_VALUE
                                    : doubled < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) doubled;
                        }
                        // Reached only when total hits the loop ceiling; if one more byte is
                        // available, the body can't fit in one array.
                        if (limited.read() != -1) {
                            throw new OutOfMemoryError("input is too large to fit in a byte array");
                        }
                        bytes = new byte[2147483639];
                        int count;
                        for (int remaining = 2147483639; remaining > 0; remaining -= count) {
                            byte[] part = (byte[]) deque.removeFirst();
                            count = Math.min(remaining, part.length);
                            System.arraycopy(part, 0, bytes, 2147483639 - remaining, count);
                        }
                    } catch (Throwable error) {
                        // On any failure the stream is closed, a close failure is attached as
                        // suppressed, and the original error is rethrown.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                Suppression.INSTANCE.addSuppressed(error, closeError);
                            }
                        }
                        throw error;
                    }
                }
                // The success path closes the stream itself, because the catch above runs only on
                // failure.
                inputStream.close();
                if (Log.isLoggable("FirebaseMessaging", Log.VERBOSE)) {
                    Log.v("FirebaseMessaging", "Downloaded " + bytes.length + " bytes from " + download.url);
                }
                // Enforces the cap on the bytes actually read, which covers bodies whose
                // Content-Length was missing or smaller than the data.
                if (bytes.length > 1048576) {
                    throw new IOException("Image exceeds max size of 1048576");
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null for data it can't decode, and that is turned into
                // an IOException naming the URL.
                if (bitmap == null) {
                    throw new IOException("Failed to decode image: " + download.url);
                }
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Successfully downloaded image: " + download.url);
                }
                return bitmap;
            }
            case 7: {
                Object result;
                try {
                    // Any Exception from the payload is logged and replaced by null, so a caller
                    // can't tell a failure from a null result; Errors still propagate.
                    result = ((Callable) this.payload).call();
                } catch (Exception exception) {
                    Logs.get().error("CrashlyticsCore", "Failed to execute task.", exception);
                    result = null;
                }
                return result;
            }
            case 8: {
                Job.execute((Job) this.payload);
                return null;
            }
            case 9: {
                com.google.android.gms.internal.measurement.SlotPair marker = (com.google.android.gms.internal.measurement.SlotPair) this.payload;
                // The pair holds the marker file name in first and its FileStore in second.
                FileStore fileStore = (FileStore) marker.second;
                File dir = fileStore.getRootDir();
                String name = (String) marker.first;
                Boolean found;
                // Finding the marker also deletes it, so once the delete succeeds, the next call
                // for the same name returns FALSE.
                if (!new File(dir, name).exists()) {
                    found = Boolean.FALSE;
                } else {
                    Logs.get().debug("CrashlyticsCore", "Found previous crash marker.", null);
                    File rootDir = fileStore.getRootDir();
                    new File(rootDir, name).delete();
                    found = Boolean.TRUE;
                }
                return found;
            }
            case 10: {
                // The result merges two sources keyed by identifier: classpath first, archive
                // second.
                HashMap kits = new HashMap<>();
                long start = SystemClock.elapsedRealtime();
                HashMap adsKits = new HashMap<>();
                try {
                    // Class.forName throws when the class is absent, and the catch below then
                    // leaves adsKits empty.
                    Class.forName("com.google.android.gms.ads.AdView");
                    // A kit found this way gets the fixed version 0.0.0 and build type binary.
                    adsKits.put("com.google.firebase.firebase-ads",
                            new KitInfo("com.google.firebase.firebase-ads", "0.0.0", "binary"));
                    if (Logs.get().isLoggable("Fabric", Log.VERBOSE)) {
                        Log.v("Fabric", "Found kit: com.google.firebase.firebase-ads", null);
                    }
                } catch (Exception exception) {
                    // The ads SDK is not on the classpath
                }
                kits.putAll(adsKits);
                HashMap archiveKits = new HashMap<>();
                // The payload is the archive path; a file that can't be opened throws from here
                // out of call().
                ZipFile zipFile = new ZipFile((String) this.payload);
                Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = enumeration.nextElement();
                    // The length test skips the bare fabric/ entry, which is exactly 7 characters,
                    // and keeps the files beneath it.
                    if (zipEntry.getName().startsWith("fabric/") && zipEntry.getName().length() > 7) {
                        InputStream inputStream = null;
                        KitInfo kitInfo;
                        try {
                            inputStream = zipFile.getInputStream(zipEntry);
                            Properties properties = new Properties();
                            properties.load(inputStream);
                            String identifier = properties.getProperty("fabric-identifier");
                            String version = properties.getProperty("fabric-version");
                            String buildType = properties.getProperty("fabric-build-type");
                            // A missing identifier or version throws IllegalStateException, which
                            // the IOException handler does not catch, so it ends the whole scan;
                            // the zip file is closed first.
                            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(version)) {
                                IoUtils.closeQuietly(zipFile);
                                throw new IllegalStateException("Invalid format of fabric file," + zipEntry.getName());
                            }
                            kitInfo = new KitInfo(identifier, version, buildType);
                        } catch (IOException iOException) {
                            Logs.get().error("Fabric", "Error when parsing fabric properties " + zipEntry.getName(), iOException);
                            kitInfo = null;
                        } finally {
                            IoUtils.closeQuietly(inputStream);
                        }
                        if (kitInfo != null) {
                            String identifier = kitInfo.identifier;
                            // A later entry with the same identifier replaces an earlier one.
                            archiveKits.put(identifier, kitInfo);
                            Logger logger = Logs.get();
                            String message = Strings.build(new StringBuilder("Found kit:[").append(identifier).append("] version:["),
                                    kitInfo.version, "]");
                            if (logger.isLoggable("Fabric", Log.VERBOSE)) {
                                Log.v("Fabric", message, null);
                            }
                        }
                    }
                }
                try {
                    // Close errors are ignored because the kits are already collected.
                    zipFile.close();
                } catch (IOException iOException) {}
                // Added after the classpath result, so an archive kit with the same identifier
                // overrides the one found by class lookup.
                kits.putAll(archiveKits);
                Logger logger = Logs.get();
                // Elapsed milliseconds from SystemClock.elapsedRealtime, logged only at verbose
                // level.
                String message = "finish scanning in " + (SystemClock.elapsedRealtime() - start);
                if (logger.isLoggable("Fabric", Log.VERBOSE)) {
                    Log.v("Fabric", message, null);
                }
                return kits;
            }
            case 11: {
                // Opens the private google_sdk_flags preferences for the payload context.
                return ((Context) this.payload).getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE);
            }
            case 12: {
                CrashInitTask task = (CrashInitTask) this.payload;
                Context context = (Context) task.context;
                FlagCache flagCache = FlagManager.getInstance().cache;
                // initialized is set only after provider.init succeeds, so a LoadException or
                // RemoteException leaves it false and a later kind 12 task retries the load.
                synchronized (flagCache) {
                    if (!flagCache.initialized) {
                        try {
                            // The provider comes from the dynamically loaded flags module and is
                            // cached in flagCache for later lookups.
                            FlagProviderApi provider = FlagProviderStub.asInterface(DynamicModules.load(context, DynamicModules.DEFAULT_POLICY,
                                    "com.google.android.gms.flags")
                                    .instantiate("com.google.android.gms.flags.impl.FlagProviderImpl"));
                            flagCache.provider = provider;
                            provider.init(new WrappedObject(context));
                            flagCache.initialized = true;
                        } catch (LoadException | RemoteException exception) {
                            Log.w("FlagValueProvider", "Failed to initialize flags module.", exception);
                        }
                    }
                }
                Flag flag = CrashFlags.ENABLED;
                FlagCache cache = FlagManager.getInstance().cache;
                Boolean enabled;
                // Falls back to the flag's default when the provider isn't initialized or the
                // remote call fails; otherwise the provider's value is used.
                lookup: {
                    synchronized (cache) {
                        if (!cache.initialized) {
                            enabled = flag.defaultValue;
                            break lookup;
                        }
                    }
                    FlagProviderApi provider = (FlagProviderApi) cache.provider;
                    Boolean defaultValue = flag.defaultValue;
                    try {
                        enabled = provider.getBooleanFlagValue(flag.key, defaultValue, 0);
                    } catch (RemoteException exception) {
                        enabled = defaultValue;
                    }
                }
                CrashReporter reporter = null;
                if (enabled) {
                    try {
                        // The loader gets the task context before load() is called.
                        CrashLoader.getInstance().context = (Context) task.context;
                        reporter = CrashLoader.getInstance().load();
                        Log.i("FirebaseCrash", "FirebaseCrash reporting loaded - " + CrashLoader.getInstance());
                    } catch (CrashLoadException exception) {
                        Log.e("FirebaseCrash", "Failed to load crash reporting", exception);
                        ErrorReporter.report((Context) task.context, exception);
                    }
                } else {
                    Log.w("FirebaseCrash", "Crash reporting is disabled");
                }
                return reporter;
            }
            default: {
                ((Runnable) this.payload).run();
                return null;
            }
        }
    }
}
