package ej.easyfone.easynote.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The current time as a file-name stamp, e.g. 20240102030405123. */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    private static String format(String pattern, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /** Today (plus dayOffset days) as yyyy/MM/dd, the date key of notes and the calendar. */
    public static String getYMD(int dayOffset) {
        return format("yyyy/MM/dd", dayOffset);
    }

    public static String getHMS(int dayOffset) {
        return format("HH:mm:ss", dayOffset);
    }

    public static String getDMY(int dayOffset) {
        return format("dd/MM/yyyy", dayOffset);
    }

    /** The modification time, sortable as text. */
    public static String getModifyTime(int dayOffset) {
        return format("yyyy/MM/dd HH:mm:ss.SSS", dayOffset);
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
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
