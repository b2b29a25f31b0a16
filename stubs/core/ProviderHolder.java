// Stand-in for the SDK component provider holder.
package core;

import providers.Provider;

public class ProviderHolder {
    public final Provider provider;

    public ProviderHolder(Provider provider) {
        this.provider = provider;
    }
}
