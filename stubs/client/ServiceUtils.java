// Stand-in for the SDK service checks.
package client;

public final class ServiceUtils {
    public static ClientCallHandler requireInitialized(ClientCallHandler handler) {
        if (handler == null || !handler.initialized) {
            throw new IllegalStateException("Service handler is not initialized");
        }
        return handler;
    }
}
