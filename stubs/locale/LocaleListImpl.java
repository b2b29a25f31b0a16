// Stand-in for the locale list compat implementation.
package locale;

import android.os.LocaleList;

public class LocaleListImpl {
    public final LocaleList localeList;

    public LocaleListImpl(LocaleList localeList) {
        this.localeList = localeList;
    }
}
