package app.tasks;

/** Names the module that a ModuleClient loads and the SDK version it reports. */
public final class TaskOptions {
    public final String moduleName;
    public final String sdkVersion;

    /**
     * ModuleClient copies both values into its own fields when it is built.
     */
    public TaskOptions(String moduleName, String sdkVersion) {
        this.moduleName = moduleName;
        this.sdkVersion = sdkVersion;
    }
}
