package tordarix.myphotoapplock.TokanData;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values in the app's default preferences.
 */
public class PreferencesUtils {
    private SharedPreferences prefs;

    private PreferencesUtils(Context context) {
        // Holds the application context's preferences, not those of the caller's context.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** A new wrapper each call, so it never outlives the Context it was given. */
    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /** Returns "" when the key is unset. */
    public String getPrefString(String key) {
        return prefs.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // apply writes in the background; a read from the same preferences right after still sees
        // the new value.
        prefs.edit().putString(key, value).apply();
    }
}
