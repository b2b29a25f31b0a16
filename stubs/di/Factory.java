// Stand-in for the SDK component factory interface.
package di;

public interface Factory {
    Object create(Container container);
}
