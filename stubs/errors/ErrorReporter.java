// Stand-in for the crash-reporting error reporter: writes the failure to the log.
package errors;

import android.content.Context;
import android.util.Log;

public final class ErrorReporter {
    public static void report(Context context, Throwable error) {
        Log.e("ErrorReporter", "Reported for " + context.getPackageName(), error);
    }
}
