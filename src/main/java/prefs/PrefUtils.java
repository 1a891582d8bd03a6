/*
 * Every call opens the same private preferences file by name. Reads fall back to an empty string
 * or 0 when a key was never stored, so a caller can't tell a stored 0 from a missing key. Writes
 * use apply, which updates the in-memory values at once and saves to disk in the background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and playback state, kept in the "ConnectPreferences" file.
 */
public class PrefUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
