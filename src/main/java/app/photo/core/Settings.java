/*
 * Wraps one private SharedPreferences file, opened by its name, for reading and writing boolean
 * flags.
 */
package app.photo.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences store.
 */
public class Settings {
    public final SharedPreferences preferences;

    public Settings(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return preferences.getBoolean(key, false);
    }
}
