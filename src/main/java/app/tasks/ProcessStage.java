package app.tasks;

/** The processing stage that a model-API log event reports. */
public enum ProcessStage {
    /**
     * This is the only constant, so every stage reported is this one.
     */
    INPUT_IMAGE_CONSTRUCTION
}
