// Stand-in for the SDK's API client: keeps the context and the number it is given.
package client;

import android.content.Context;

public class ApiClient {
    public final Context context;
    public final int kind;

    public ApiClient(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
