package ej.easyfone.easynote.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The current time as a file-name stamp, e.g. 20240102030405123. */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    private static String format(String pattern, int dayOffset) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() + dayOffset * 86400000L));
    }

    /** A recording's file name stamp, e.g. 20240102030405. */
    public static String createFileName() { return format("yyyyMMddHHmmss", 0); }

    /** The date of today plus dayOffset days, e.g. 2024-01-02. */
    public static String getCurrentDate(int dayOffset) { return format("yyyy-MM-dd", dayOffset); }

    public static String getCurrentTime(int dayOffset) { return format("HH:mm:ss", dayOffset); }

    public static String getCurrentDateTime(int dayOffset) { return format("yyyy-MM-dd HH:mm:ss", dayOffset); }

    public static String getTime(int dayOffset) { return getCurrentTime(dayOffset); }

    /** A duration in milliseconds as mm:ss, or HH:mm:ss from one hour. */
    public static String formatDuration(int millis) {
        int s = Math.max(0, millis) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatTime(int millis) { return formatDuration(millis); }
}
