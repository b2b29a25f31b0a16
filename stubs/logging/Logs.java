// Stand-in for the Fabric global logger.
package logging;

public final class Logs {
    public static final Logger LOGGER = new Logger();

    public static Logger get() {
        return LOGGER;
    }
}
