// Stand-in for the view helper: applies an update to a view.
package views;

import android.view.View;

import support.ViewUpdate;

public final class ViewHelper {
    public static void applyUpdate(View view, ViewUpdate update) {
        view.setAlpha(update.alpha);
    }
}
