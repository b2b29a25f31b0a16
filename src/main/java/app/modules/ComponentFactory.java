/*
 * Builds a module object from an options argument, chosen by kind: 0 gives a
 * CommonModuleInitializer, 1 gives a features.ModuleClient, and any other value gives an
 * app.tasks.ModuleClient. Each branch takes the Context and LazyValue from the AppContext
 * singleton and passes them to the new object, so AppContext must be set up before invoke is
 * called.
 */
package app.modules;

import app.tasks.ModuleClient;
import app.tasks.TaskDelegate;
import app.tasks.TaskOptions;

import core.AppContext;
import core.LazyValue;

import datatypes.Encoding;

import features.ClientDelegate;
import features.ClientOptions;

import runtime.TransportHost;

import transport.Backend;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ComponentFactory extends Lambda implements Function1
{
    /**
     * Fixed at construction; it picks the branch in invoke and so decides which options type the
     * argument must be.
     */
    public final int kind;
    
    public ComponentFactory(final int kind) {
        super(2);
        this.kind = kind;
    }
    
    @Override
    public final Object invoke(final Object argument) {
        // The argument is cast without a check: kind 0 expects CommonOptions, kind 1 ClientOptions
        // and every other kind TaskOptions, and a mismatch throws ClassCastException.
        switch (this.kind) {
            case 0: {
                final CommonOptions options = (CommonOptions) argument;
                final AppContext app = AppContext.getInstance();
                final Context context = AppContext.getInstance().getContext();
                final Backend backend = Backend.INSTANCE;
                // TransportHost is initialized with the context before createFactory is called on
                // its instance.
                TransportHost.initialize(context);
                TransportHost.getInstance().createFactory(backend);
                Backend.SUPPORTED_ENCODINGS.contains(new Encoding("json"));
                final Context appContext = app.getContext();
                final LazyValue source = (LazyValue) app.get(LazyValue.class);
                return new CommonModuleInitializer(appContext, source);
            }
            case 1: {
                final ClientOptions options = (ClientOptions) argument;
                final AppContext app = AppContext.getInstance();
                final Context context = AppContext.getInstance().getContext();
                final ClientDelegate delegate = new ClientDelegate(context, options);
                final Context appContext = app.getContext();
                final LazyValue source = (LazyValue) app.get(LazyValue.class);
                // Only kind 1 forwards a name, read from the options, to the client it builds.
                final String name = options.name;
                return new features.ModuleClient(appContext, source, delegate, name);
            }
            default: {
                final TaskOptions options = (TaskOptions) argument;
                final AppContext app = AppContext.getInstance();
                final Context context = AppContext.getInstance().getContext();
                final TaskDelegate delegate = new TaskDelegate(context, options);
                final Context appContext = app.getContext();
                final LazyValue source = (LazyValue) app.get(LazyValue.class);
                return new ModuleClient(appContext, source, delegate);
            }
        }
    }
}
