package py.martinsalcedo.pefeqreader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Edits the app's preferences (the default e-mail address) in the store that AppPreferences reads. */
public class Settings extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This writes the default shared preferences, the store that AppPreferences.getPreference
        // reads.
        addPreferencesFromResource(R.xml.preferences);
    }
}
