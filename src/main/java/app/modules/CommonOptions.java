package app.modules;

/** The options of the common module, which ComponentFactory kind 0 takes; it needs none. */
public final class CommonOptions {
}
