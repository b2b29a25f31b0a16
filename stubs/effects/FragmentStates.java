// Stand-in for the fragment special effects: applies an operation state (a visibility) to its view.
package effects;

import android.view.View;

public final class FragmentStates {
    public static void apply(Object view, Object state) {
        ((View) view).setVisibility((Integer) state);
    }
}
