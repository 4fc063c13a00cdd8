package ej.easyfone.easynote.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The current time as a file-name stamp, e.g. 20240102030405123. */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    private static String now(String pattern, long offset) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() + offset));
    }

    /** The date of a record, e.g. 2024/01/02 (offset in ms from now). */
    public static String getDateString(long offset) { return now("yyyy/MM/dd", offset); }

    /** The time of day of a record, e.g. 03:04:05. */
    public static String getTimeString(long offset) { return now("HH:mm:ss", offset); }

    public static String getTime(long offset) { return getTimeString(offset); }

    /** The modify time of a record, e.g. 2024/01/02/03/04/05. */
    public static String getModifyTimeString(long offset) { return now("yyyy/MM/dd/HH/mm/ss", offset); }

    public static String getModifyTime(long offset) { return getModifyTimeString(offset); }

    public static String getCurrentTime(long offset) { return getModifyTimeString(offset); }

    public static String currentTime(long offset) { return getModifyTimeString(offset); }

    public static String getTimeStamp() { return getDate(); }

    public static String getDate(long offset) { return getDateString(offset); }

    public static String getTimestamp() { return getDate(); }
}
