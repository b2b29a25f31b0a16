package app.tasks;

import android.content.Context;

/** The context and options that a ModuleClient is built from. */
public final class TaskDelegate {
    public final Context context;
    public final TaskOptions options;

    /**
     * Both are stored as given; ModuleClient reads only options from the delegate.
     */
    public TaskDelegate(Context context, TaskOptions options) {
        this.context = context;
        this.options = options;
    }
}
