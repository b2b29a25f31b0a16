// Stand-in for the dynamic module version policy interface.
package dynamic;

import android.content.Context;

import selection.ModuleChoice;

public interface VersionPolicy {
    ModuleChoice selectModule(Context context, String moduleId, VersionSource versions);
}
