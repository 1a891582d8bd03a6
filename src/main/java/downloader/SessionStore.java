/*
 * Opens the private "session" preferences once per instance, and the static instance field lets
 * one store be shared.
 */
package downloader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Instagram session ("user_id", "session_id") sent with each post request.
 */
public class SessionStore {
    public static SessionStore instance;
    public SharedPreferences preferences;

    /**
     * MODE_PRIVATE limits the preferences file to this app.
     */
    public SessionStore(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
