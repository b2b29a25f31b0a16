// Stand-in for the SDK feature module client: names the module it loads.
package features;

import android.content.Context;

import core.LazyValue;

public class ModuleClient {
    public final Context context;
    public final LazyValue source;
    public final ClientDelegate delegate;
    public final String moduleName;

    public ModuleClient(Context context, LazyValue source, ClientDelegate delegate, String moduleName) {
        this.context = context;
        this.source = source;
        this.delegate = delegate;
        this.moduleName = moduleName;
    }
}
