// Stand-in for the loaded crash reporter.
package crash;

import android.content.Context;

public class CrashReporter {
    public final Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }
}
