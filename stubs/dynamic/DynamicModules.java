// Stand-in for dynamic module loading: loads only modules that are present.
package dynamic;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selection.ModuleChoice;

public class DynamicModules {
    public static final VersionPolicy DEFAULT_POLICY = (context, moduleId, versions) -> new ModuleChoice();
    public static final Set<String> present = new HashSet<>();
    public static final List<String> requested = new ArrayList<>();

    public final String moduleId;

    public DynamicModules(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Ignores the context and policy and fails only on ids absent from present, unlike the Play
     * services loader, where the policy picks the version.
     */
    public static DynamicModules load(Context context, VersionPolicy policy, String moduleId) throws LoadException {
        if (!present.contains(moduleId)) {
            throw new LoadException("No acceptable module found: " + moduleId);
        }
        return new DynamicModules(moduleId);
    }

    public IBinder instantiate(String className) {
        return new Binder(className);
    }

    public static void request(Context context, String modulePackage, boolean urgent) {
        requested.add(modulePackage);
    }
}
