package ej.easyfone.easynote.Utils;

import android.content.Intent;

public class IntentUtils {
    /** True when another app opened the screen (a file to view or something shared). */
    public static boolean isFromOutside(Intent intent) {
        return intent != null && (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_SEND.equals(intent.getAction()));
    }
}
