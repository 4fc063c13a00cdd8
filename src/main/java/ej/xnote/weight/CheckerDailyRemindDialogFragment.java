package ej.xnote.weight;

/** Picks the time of a check item's daily reminder; confirm writes it to the calendar and hands on the event. */
public class CheckerDailyRemindDialogFragment extends RemindCheckerDialogFragment {
    public interface OnConfirmListener extends RemindCheckerDialogFragment.OnConfirmListener {
    }

    @Override
    protected String title() { return "每日提醒"; }

    /**
     * Makes the shared writer store a repeating daily event instead of a one-off.
     */
    @Override
    protected boolean daily() { return true; }
}
