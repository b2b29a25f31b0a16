package app.tasks;

import android.content.Context;
import android.content.pm.PackageManager;

import core.LazyValue;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import logging.EventLogger;

/**
 * Client of one module: its name, and what the model-API log events of the app that uses it carry
 * (package, app version, SDK version, installation id).
 */
public final class ModuleClient {
    // Language tags of the system locales, computed once per process by TaskRunnable kind 0.
    public static FixedList languageTags;

    public final String moduleName;
    public final String packageName;
    public final String appVersion;
    public final String sdkVersion;
    /**
     * This constructor leaves it empty.
     */
    public Optional<String> cachedInstallationId = Optional.empty();
    public final Supplier<String> installationIdSource;
    public final EventLogger eventLogger = new EventLogger();

    /**
     * The module name and SDK version come from the delegate's options. The package name and app
     * version come from the given context.
     */
    public ModuleClient(Context context, LazyValue source, TaskDelegate delegate) {
        this.moduleName = delegate.options.moduleName;
        this.sdkVersion = delegate.options.sdkVersion;
        this.packageName = context.getPackageName();
        String version = "";
        try {
            // versionName may be null, and Objects.toString turns that into "". Flags 0 asks for
            // no extra package data.
            version = Objects.toString(context.getPackageManager().getPackageInfo(packageName, 0).versionName, "");
        } catch (PackageManager.NameNotFoundException e) {
            // an unknown package reports no version
        }
        this.appVersion = version;
        // The installation id is the source's lazily fetched value.
        this.installationIdSource = () -> (String) source.get();
    }
}
