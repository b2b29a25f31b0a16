// Stand-in for the SDK's platform-level check.
package platform;

import android.os.Build;

public final class SdkLevel {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
