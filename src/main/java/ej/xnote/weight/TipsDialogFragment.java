package ej.xnote.weight;

/** Asks to confirm moving the note to the recycle bin. */
public class TipsDialogFragment extends TextDialogFragment {
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Set at construction, so a later setMessage replaces it.
     */
    public TipsDialogFragment() { message = "删除到回收站？"; }

    public void setOnConfirmListener(OnConfirmListener listener) { this.listener = listener; }

    @Override
    protected void onOk() { if (listener != null) listener.onConfirm(); }
}
