// Stand-in for the description of one Fabric kit.
package logging;

public class KitInfo {
    public final String identifier;
    public final String version;
    public final String buildType;

    public KitInfo(String identifier, String version, String buildType) {
        this.identifier = identifier;
        this.version = version;
        this.buildType = buildType;
    }
}
