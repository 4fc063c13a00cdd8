package ej.xnote.weight;

/** Asks to show the note in the home-screen text widget. */
public class WidgetDialogFragment extends TextDialogFragment {
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public WidgetDialogFragment() { message = "添加到桌面小部件？"; }

    public void setOnConfirmListener(OnConfirmListener listener) { this.listener = listener; }

    @Override
    protected void onOk() { if (listener != null) listener.onConfirm(); }
}
