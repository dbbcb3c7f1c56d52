/*
 * Static helpers over one private preferences file named photoeditor_prefs, fetched from the given
 * Context on every call. Missing keys read as false or 0. Saves use apply, so a new value is
 * readable at once but is written to disk in the background.
 */
package classes;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static final String insideframe = "insideframe";
    public static final String insidebg = "insidebg";
    public static final String rate_us_counter = "rate_us_counter";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("photoeditor_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void savePref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
