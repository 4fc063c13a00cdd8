package ej.xnote.weight;

import ej.xnote.vo.Record;

/** Asks to show the note on the home-screen widget; confirm hands on the widget bit of the note's type. */
public class WidgetDialogFragment extends TextDialogFragment {
    private Record record;
    private OnConfirmListener listener;

    /** The screens answer in one of two forms: with the widget bit, or without. */
    public interface OnConfirmListener {
        default void onConfirm() {}

        /**
         * Screens that override only the no-argument form are still called, because this default
         * forwards to it.
         */
        default void onConfirm(int widgetState) { onConfirm(); }
    }

    public WidgetDialogFragment() { message = "添加到桌面小部件？"; }

    public Record getRecord() { return record; }
    public void setRecord(Record record) { this.record = record; }
    public void setOnConfirmListener(OnConfirmListener listener) { this.listener = listener; }

    @Override
    protected void onOk() {
        Integer type = record == null ? null : record.noteType;
        // noteType 1 gives 0x01 and 2 gives 0x100. Any other type, a null type or no record gives
        // 0x10.
        if (listener != null) listener.onConfirm(type == null ? 0x10 : type == 1 ? 0x01 : type == 2 ? 0x100 : 0x10);
    }
}
