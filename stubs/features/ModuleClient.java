// Stand-in for the SDK feature module client: names the module it loads.
package features;

import android.content.Context;

import core.LazyValue;

import java.util.Collections;
import java.util.Map;

public class ModuleClient {
    public static final Map<String, String> OPTIONAL_MODULES = Collections.emptyMap();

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
