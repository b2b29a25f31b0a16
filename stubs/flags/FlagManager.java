// Stand-in for the SDK flag manager: the cached provider.
package flags;

import store.FlagCache;

public class FlagManager {
    public static final FlagManager INSTANCE = new FlagManager();

    public final FlagCache cache = new FlagCache();

    public static FlagManager getInstance() {
        return INSTANCE;
    }
}
