package ej.xnote.weight;

/** The editor's length warning. */
public class TextEditTipsDialog extends TextDialogFragment {
    /**
     * Only the OK button is shown.
     */
    @Override
    protected boolean hasCancel() { return false; }
}
