// Stand-in for a boolean SDK flag: its key and default.
package flags;

public class Flag {
    public final String key;
    public final Boolean defaultValue;

    public Flag(String key, Boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
