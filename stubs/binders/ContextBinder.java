// Stand-in for the binder that hands the app context to the crash service.
package binders;

import android.content.Context;
import android.os.Binder;

public class ContextBinder extends Binder {
    public final Context context;

    public ContextBinder(Context context) {
        this.context = context;
    }
}
