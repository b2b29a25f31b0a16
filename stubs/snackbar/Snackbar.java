// Stand-in for the design library's snackbar: hands on to Material's Snackbar.
package snackbar;

import android.view.View;
import android.view.ViewGroup;

public class Snackbar {
    public final com.google.android.material.snackbar.Snackbar snackbar;
    public final ViewGroup i;
    public boolean A;

    public Snackbar(com.google.android.material.snackbar.Snackbar snackbar) {
        this.snackbar = snackbar;
        this.i = (ViewGroup) snackbar.getView();
    }

    public static Snackbar f(View view, CharSequence text) {
        return new Snackbar(com.google.android.material.snackbar.Snackbar.make(view, text, com.google.android.material.snackbar.Snackbar.LENGTH_LONG));
    }

    public void g() {
        snackbar.show();
    }
}
