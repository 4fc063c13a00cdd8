package prefs;

import android.content.Context;

/** The app's preferences file "data", which the Dart side reads. */
public final class Prefs {
    public static void putString(Context context, String key, String value) {
        // Mode 0 is MODE_PRIVATE. apply updates memory at once and writes the file later.
        context.getSharedPreferences("data", 0).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("data", 0).edit().putInt(key, value).apply();
    }
}
