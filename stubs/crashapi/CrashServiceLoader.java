// Stand-in for the crash module loader: the loaded module version.
package crashapi;

public final class CrashServiceLoader {
    public static int version;

    public static int current() {
        return version;
    }
}
