// Stand-in for the view controller before API 30: keeps the view.
package legacy;

import android.view.View;

public class ViewControllerLegacy {
    public static View lastView;

    public ViewControllerLegacy(View view) {
        lastView = view;
    }
}
