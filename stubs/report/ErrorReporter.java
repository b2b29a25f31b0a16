// Stand-in for the SDK error reporter: writes the failure to the log.
package report;

import android.content.Context;
import android.util.Log;

public final class ErrorReporter {
    public static void report(Context context, Throwable error) {
        Log.e("ErrorReporter", "Reported for " + context.getPackageName(), error);
    }
}
