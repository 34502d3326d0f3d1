/*
 * Gives typed getters and setters over one private SharedPreferences file. Each write is its own
 * apply, so the value is visible in memory at once and reaches disk in the background. Doubles are
 * stored as their raw long bits because SharedPreferences has no double type.
 */
package co.cyrevex.delivery.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store: one SharedPreferences file named Constants.PREFSNAME.
 */
public class Prefs {

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(Constants.PREFSNAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        // apply returns before the disk write, but readers in the same process see the new value
        // straight away.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Doubles are kept as the bits of a long, so no precision is lost.
     */
    public double getDouble(String key, double defaultValue) {
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        // If the key was written with another type, such as through setValue or setInt, getLong
        // throws ClassCastException.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public void setDouble(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key in the file, including the "islogin" flag and the auth token that Util
        // reads.
        preferences.edit().clear().apply();
    }
}
