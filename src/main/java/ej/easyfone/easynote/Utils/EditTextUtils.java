package ej.easyfone.easynote.Utils;

import android.content.Intent;

public class EditTextUtils {
    /** The word a search opened the note with (extra "search_key"); null without one. */
    public static String getSearchKey(Intent intent) {
        return intent == null ? null : intent.getStringExtra("search_key");
    }
}
