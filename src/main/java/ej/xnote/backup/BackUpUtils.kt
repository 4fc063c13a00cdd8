package ej.xnote.backup

import android.content.Context

/** Where a user's notes lie in the cloud drive, and the month folder of a voice note (local and in the drive). */
object BackUpUtils {
    /** The user's folder in the drive (the old flat layout: database and audio side by side). */
    @JvmStatic
    fun getOldWebPath(context: Context, userId: String?): String = "/apps/EasyNote/$userId/"

    /**
     * Subfolders of the user's folder: for userId u1, these are /apps/EasyNote/u1/database/ and
     * /apps/EasyNote/u1/audio/. A null userId gives the folder name "null".
     */
    @JvmStatic
    fun getWebDatabasePath(context: Context, userId: String?): String = getOldWebPath(context, userId) + "database/"

    @JvmStatic
    fun getWebAudioPath(context: Context, userId: String?): String = getOldWebPath(context, userId) + "audio/"

    /** The month folder of a date such as 2024-01-02: "202401". */
    @JvmStatic
    fun getWebAudioPathByTime(date: String): String = date.filter { it.isDigit() }.take(6)
}
