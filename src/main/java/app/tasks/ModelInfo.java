package app.tasks;

/** The model that a model-API log event is about. */
public final class ModelInfo {
    public final String hash;

    public ModelInfo(String hash) {
        // The hash is stored as given, with no check.
        this.hash = hash;
    }
}
