// Stand-in for the transport store guard interface.
package guards;

public interface SynchronizationGuard {
}
