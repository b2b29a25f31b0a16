// Stand-in for the design library's snackbar action listener: runs the action, then dismisses.
package snackbar;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final View.OnClickListener action;

    public ActionClickListener(Snackbar snackbar, View.OnClickListener action) {
        this.snackbar = snackbar;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.onClick(view);
        snackbar.snackbar.dismiss();
    }
}
