package ej.easyfone.easynote.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The current time as a file-name stamp, e.g. 20240102030405123. */
    public static String getDate() {
        // Locale.US keeps the digits ASCII whatever the device language. The stamp has 17 digits
        // down to milliseconds, so two calls in the same millisecond give the same stamp.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat for each call, because instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time == 0 ? System.currentTimeMillis() : time));
    }

    /** A file-name stamp of now, e.g. 20240102030405123. */
    public static String getTimeStamp() { return getDate(); }

    /** The date of time (0 = now), e.g. 2024/01/02. */
    public static String getYMD(long time) { return format("yyyy/MM/dd", time); }

    /**
     * Unlike getDate(), which gives a file-name stamp, this gives the date.
     */
    public static String getDate(long time) { return getYMD(time); }

    /** The time of day of time (0 = now), e.g. 03:04. */
    public static String getTime(long time) { return format("HH:mm", time); }

    /** The modify time of a note (0 = now), e.g. 2024/01/02 03:04:05. */
    public static String getCurrentTime(long time) { return format("yyyy/MM/dd HH:mm:ss", time); }

    public static String getModifyTime(long time) { return getCurrentTime(time); }

    /** The weekday of time (0 = now), e.g. Tue. */
    public static String getWeek(long time) { return format("EEE", time); }

    public static String getWeekDay(long time) { return getWeek(time); }

    public static String getDateString(long time) { return getYMD(time); }

    public static String getTimeString(long time) { return getTime(time); }

    public static String getModifyTimeString(long time) { return getCurrentTime(time); }

    public static String currentTime(long time) { return getCurrentTime(time); }

    public static String getTimestamp() { return getDate(); }
    /** A recording's file name stamp, e.g. 20240102030405. */
    public static String createFileName() { return format("yyyyMMddHHmmss", 0); }

    /**
     * Second resolution: two recordings named in the same second get the same name.
     */
    public static String nowForFileName() { return createFileName(); }

    public static String getTimeName() { return createFileName(); }

    /** The date of today plus dayOffset days, e.g. 2024/01/02. */
    public static String getCurrentDate(int dayOffset) { return formatDay("yyyy/MM/dd", dayOffset); }

    /**
     * dayOffset may be negative; Calendar rolls across months and years, e.g. Jan 31 + 1 gives Feb
     * 1.
     */
    public static String getCurrentDateTime(int dayOffset) { return formatDay("yyyy/MM/dd HH:mm:ss", dayOffset); }

    /** A duration in milliseconds as mm:ss, or HH:mm:ss from one hour. */
    public static String formatDuration(int millis) {
        // Negative input counts as 0. E.g. 3,725,000 ms gives 01:02:05, and 59,999 ms gives 00:59.
        int s = Math.max(0, millis) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatTime(int millis) { return formatDuration(millis); }
    /**
     * Uses the device's default time zone.
     */
    private static String formatDay(String pattern, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    public static String getHMS(int dayOffset) {
        return formatDay("HH:mm:ss", dayOffset);
    }

    public static String getDMY(int dayOffset) {
        return formatDay("dd/MM/yyyy", dayOffset);
    }

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Days of a month (1 to 12). */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, hence month - 1; clear() drops the current time fields. E.g.
        // 2024, 2 gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The weekday of a date (month 1 to 12) as "Sun" to "Sat". */
    public static String getDayOfWeekByDateInt(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return new SimpleDateFormat("EEE", Locale.US).format(calendar.getTime());
    }

    /** A duration in milliseconds as mm:ss. */
    public static String timeMinSecond(int ms) {
        // Minutes are not capped at 59: 3,725,000 ms gives 62:05.
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The names the rename listeners give a new record's date, time and modify time, and a checklist's. */
    public static String getRemindTime(long time) { return getYMD(time); }

    public static String getNextRemindTime(long time) { return getTime(time); }

    public static String getRepeatInterval(long time) { return getCurrentTime(time); }

    public static String getDateText(long time) { return getYMD(time); }

    public static String getTimeText(long time) { return getTime(time); }

    public static String getModifyTimeText(long time) { return getModifyTime(time); }
}
