package ej.easyfone.easynote.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The current time as a file-name stamp, e.g. 20240102030405123. */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time == 0 ? System.currentTimeMillis() : time));
    }

    /** A file-name stamp of now, e.g. 20240102030405123. */
    public static String getTimeStamp() { return getDate(); }

    /** The date of time (0 = now), e.g. 2024/01/02. */
    public static String getYMD(long time) { return format("yyyy/MM/dd", time); }

    public static String getDate(long time) { return getYMD(time); }

    /** The time of day of time (0 = now), e.g. 03:04. */
    public static String getTime(long time) { return format("HH:mm", time); }

    /** The modify time of a note (0 = now), e.g. 2024/01/02 03:04:05. */
    public static String getCurrentTime(long time) { return format("yyyy/MM/dd HH:mm:ss", time); }

    public static String getModifyTime(long time) { return getCurrentTime(time); }

    /** The weekday of time (0 = now), e.g. Tue. */
    public static String getWeek(long time) { return format("EEE", time); }

    public static String getDateString(long time) { return getYMD(time); }

    public static String getTimeString(long time) { return getTime(time); }

    public static String getModifyTimeString(long time) { return getCurrentTime(time); }

    public static String currentTime(long time) { return getCurrentTime(time); }

    public static String getTimestamp() { return getDate(); }
}
