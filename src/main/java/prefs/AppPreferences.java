/*
 * Keeps the scanned documents as one string set under the key ScannedDocuments, reads single text
 * preferences and sends analytics events. Each method fetches the store afresh from the given
 * context, so callers share no cached state.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

/** The app's one preferences store (the one Settings writes) and its event log. */
public final class AppPreferences {
    public static final String SCANNED_DOCUMENTS = "ScannedDocuments";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Set<String> getScannedDocuments(Context context) {
        // The stored set is copied because SharedPreferences forbids changing the instance that
        // getStringSet returns. The empty default means callers never get null.
        return new HashSet<String>(getPreferences(context).getStringSet(SCANNED_DOCUMENTS, new HashSet<String>()));
    }

    public static void addScannedDocument(Context context, String document) {
        // Read, add, write back: a document already present leaves the set unchanged, and apply()
        // saves asynchronously.
        Set<String> documents = getScannedDocuments(context);
        documents.add(document);
        getPreferences(context).edit().putStringSet(SCANNED_DOCUMENTS, documents).apply();
    }

    public static void clearScannedDocuments(Context context) {
        getPreferences(context).edit().remove(SCANNED_DOCUMENTS).apply();
    }

    /** Returns the stored text, or "" when it is unset. */
    public static String getPreference(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void logEvent(Context context, String category, String action) {
        Bundle params = new Bundle();
        // The action travels as the Action parameter of an event named by the category.
        params.putString("Action", action);
        FirebaseAnalytics.getInstance(context).logEvent(category, params);
    }
}
