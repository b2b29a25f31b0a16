// Stand-in for the transport encoding name.
package datatypes;

public class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
