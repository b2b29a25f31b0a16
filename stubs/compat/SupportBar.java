// Stand-in for the support library's action bar: hands on to AppCompat's ActionBar.
package compat;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import widget.ToolbarWrapper;

public class SupportBar {
    public final ActionBar actionBar;
    public final ToolbarWrapper decorToolbar;

    public SupportBar(Activity activity, ActionBar actionBar) {
        this.actionBar = actionBar;
        this.decorToolbar = new ToolbarWrapper((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar), actionBar.getDisplayOptions());
    }

    public void setHomeAsUp(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        decorToolbar.displayOptions = actionBar.getDisplayOptions();
    }
}
