// Stand-in for the locale list compat holder.
package locale;

public class LocaleListHolder {
    public final LocaleListImpl impl;

    public LocaleListHolder(LocaleListImpl impl) {
        this.impl = impl;
    }

    public int size() {
        return impl.localeList.size();
    }
}
