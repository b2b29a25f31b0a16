// Stand-in for the SDK component container: providers by type.
package di;

import java.util.HashMap;
import java.util.Map;

import providers.Provider;

public class Container {
    public final Map<Class<?>, Provider> providers = new HashMap<>();

    public Provider getProvider(Class<?> type) {
        return providers.get(type);
    }
}
