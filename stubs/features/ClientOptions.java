// Stand-in for the SDK feature client options.
package features;

public class ClientOptions {
    public final String name;

    public ClientOptions(String name) {
        this.name = name;
    }
}
