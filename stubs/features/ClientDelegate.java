// Stand-in for the SDK feature client delegate: keeps the context and options.
package features;

import android.content.Context;

public class ClientDelegate {
    public final Context context;
    public final ClientOptions options;

    public ClientDelegate(Context context, ClientOptions options) {
        this.context = context;
        this.options = options;
    }
}
