// Stand-in for the SDK client call handler.
package client;

public class ClientCallHandler {
    public boolean initialized;
    public boolean accessAllowed;

    public void checkAccess() {
        if (!accessAllowed) {
            throw new SecurityException("Caller may not use this service");
        }
    }
}
