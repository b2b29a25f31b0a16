// Stand-in for the dynamic module versions: local and remote versions by module id.
package dynamic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VersionSource {
    public final Map<String, Integer> local = new HashMap<>();
    public final Map<String, Integer> remote = new HashMap<>();

    public int getLocalVersion(Context context, String moduleId) {
        return local.getOrDefault(moduleId, 0);
    }

    public int getRemoteVersion(Context context, String moduleId, boolean forceStaging) {
        return remote.getOrDefault(moduleId, 0);
    }
}
