// Stand-in for the SDK component provider interface.
package providers;

public interface Provider {
    Object get();
}
