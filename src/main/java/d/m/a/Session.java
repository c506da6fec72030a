/*
 * Keeps the user's email, password, logged-in flag, country and Telegram link in the private
 * preferences file "session", which every Session in the app shares. Getters give "" when a key is
 * unset, except the Telegram link, which falls back to a t.me base.
 */
package d.m.a;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's session, kept in the app's SharedPreferences. */
public class Session {

    /**
     * Public keys, so callers and tests can read or seed values directly through getPreferences().
     */
    public static final String EMAIL = "email", PASSWORD = "password", LOGGED_IN = "logged_in",
            COUNTRY = "country", TELEGRAM = "telegram";

    private final SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void saveEmail(String email) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        preferences.edit().putString(EMAIL, email).apply();
    }

    public String getEmail() {
        return preferences.getString(EMAIL, "");
    }

    public void savePassword(String password) {
        preferences.edit().putString(PASSWORD, password).apply();
    }

    public String getPassword() {
        return preferences.getString(PASSWORD, "");
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public String getCountry() {
        return preferences.getString(COUNTRY, "");
    }

    public String getTelegramLink() {
        return preferences.getString(TELEGRAM, "https://t.me/");
    }
}
