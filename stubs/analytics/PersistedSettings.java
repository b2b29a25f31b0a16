// Stand-in for the persisted analytics settings: the consent given and the stored app instance id.
package analytics;

import java.util.EnumSet;
import java.util.Set;

public class PersistedSettings {
    public final Consent consent = new Consent();
    public final Preference appInstanceIdPreference = new Preference();

    public static class Consent {
        public final Set<ConsentType> granted = EnumSet.noneOf(ConsentType.class);

        public boolean isGranted(ConsentType type) {
            return granted.contains(type);
        }
    }

    public static class Preference {
        public String value;

        public void store(String given) {
            value = given;
        }
    }

    public Consent getConsent() {
        return consent;
    }
}
