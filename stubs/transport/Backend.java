// Stand-in for the transport backend and its encodings.
package transport;

import datatypes.Encoding;

import java.util.Set;

public class Backend {
    public static final Backend INSTANCE = new Backend();
    public static final Set<Encoding> SUPPORTED_ENCODINGS = Set.of(new Encoding("json"));
}
