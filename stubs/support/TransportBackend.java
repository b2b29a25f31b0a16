// Stand-in for the transport backend interface.
package support;

public interface TransportBackend {
}
