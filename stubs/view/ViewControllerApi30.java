// Stand-in for the view controller from API 30: keeps the view.
package view;

import android.view.View;

public class ViewControllerApi30 {
    public static View lastView;

    public ViewControllerApi30(View view) {
        lastView = view;
    }
}
