// Stand-in for the transport job constraints.
package scheduling;

public enum Constraint {
    NETWORK_UNMETERED, DEVICE_IDLE
}
