// Stand-in for a boolean SDK flag: its key and default.
package flags;

public class Flag extends androidx.fragment.app.g_2 {
    public Flag(String key, Boolean defaultValue) {
        super(key, defaultValue);
    }
}
