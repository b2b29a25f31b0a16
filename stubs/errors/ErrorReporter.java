// Stand-in for the crash-reporting error reporter: hands on to the SDK error reporter.
package errors;

import android.content.Context;

public final class ErrorReporter {
    public static void report(Context context, Throwable error) {
        report.ErrorReporter.report(context, error);
    }
}
