/*
 * Sets up the "common" module. The constructor initializes core state and creates the shared
 * ModuleRegistry once. It then queues a module load and a fetch of the given LazyValue on
 * TaskExecutor, and requests a dynamic module when OPTIONAL_MODULES has an entry for "common".
 */
package app.modules;

import android.content.Context;

import core.Initializer;
import core.LazyValue;
import core.TaskExecutor;

import dynamic.DynamicModules;

import java.util.Objects;

public final class CommonModuleInitializer
{
    public static final CompactMap OPTIONAL_MODULES = CompactMap.create(1,
            new Object[] { "optional-module-barcode", "com.google.android.gms.vision.barcode" }, null);
    public final String name;
    
    public CommonModuleInitializer(final Context context, final LazyValue source) {
        context.getPackageName();
        Initializer.init(context);
        synchronized (ModuleRegistry.class) {
            if (ModuleRegistry.instance == null) {
                ModuleRegistry.instance = new ModuleRegistry();
            }
        }
        // Assigned before the task below is submitted, because that task loads the module by this
        // name.
        this.name = "common";
        TaskExecutor.getInstance();
        TaskExecutor.submit(new TaskCallable(0, this));
        TaskExecutor.getInstance();
        Objects.requireNonNull(source);
        TaskExecutor.submit(new DelegatingCallable(source, 0));
        final CompactMap optionalModules = CommonModuleInitializer.OPTIONAL_MODULES;
        if (optionalModules.containsKey("common")) {
            DynamicModules.request(context, (String) optionalModules.get("common"), false);
        }
    }
}
