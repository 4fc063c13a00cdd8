package ej.easyfone.easynote.Utils;

import android.util.Log;

/** Log lines of the old screens. */
public class LogUtils {
    /**
     * Same tag, message and level as android.util.Log.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
