// Stand-in for the support library's toolbar wrapper: the action bar's real Toolbar and display options.
package widget;

import androidx.appcompat.widget.Toolbar;

public class ToolbarWrapper {
    public final Toolbar toolbar;
    public int displayOptions;
    public CharSequence subtitle;

    public ToolbarWrapper(Toolbar toolbar, int displayOptions) {
        this.toolbar = toolbar;
        this.displayOptions = displayOptions;
        this.subtitle = toolbar.getSubtitle();
    }
}
