package ej.xnote.vo;

/** One alarm of a calendar event: minutes before the start, and the reminder method. */
public class CalendarEventRemind {
    public long minutes;
    public long method;

    public CalendarEventRemind(long minutes, long method) {
        this.minutes = minutes;
        this.method = method;
    }
}
