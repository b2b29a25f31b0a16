// Stand-in for the SDK module loader: loads a module by name and says what it loaded.
package loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleLoader {
    public static final ModuleLoader INSTANCE = new ModuleLoader();

    public final List<String> loaded = Collections.synchronizedList(new ArrayList<>());

    public Object load(String name) {
        loaded.add(name);
        return "loaded " + name;
    }
}
