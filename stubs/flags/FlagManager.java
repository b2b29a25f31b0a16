// Stand-in for the SDK flag manager: the flag registry and the cached provider.
package flags;

import init.FlagRegistry;

import store.FlagCache;

public class FlagManager {
    public static final FlagManager INSTANCE = new FlagManager();

    public final FlagRegistry registry = new FlagRegistry();
    public final FlagCache cache = new FlagCache();

    public static FlagManager getInstance() {
        return INSTANCE;
    }
}
