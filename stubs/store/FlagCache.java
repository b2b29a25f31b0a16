// Stand-in for the flag provider cache.
package store;

public class FlagCache {
    public boolean initialized;
    public Object provider;
}
