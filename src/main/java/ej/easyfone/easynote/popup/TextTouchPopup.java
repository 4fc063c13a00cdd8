/*
 * Sends each click listener to setItem under its row key: share, copy, save_as, word_count or
 * save_picture. The constructor also turns on setOutSideDismiss.
 */
package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.View;

/** The long-press menu of a note's blank area: share, copy, save as, word count. */
public class TextTouchPopup extends MenuListPopup {
    public TextTouchPopup(Context context) {
        super(context);
        setOutSideDismiss();
    }

    public void setShareClickListener(View.OnClickListener l) { setItem("share", l); }
    public void setCopyClickListener(View.OnClickListener l) { setItem("copy", l); }
    public void setSaveAsClickListener(View.OnClickListener l) { setItem("save_as", l); }
    public void setWordCountClickListener(View.OnClickListener l) { setItem("word_count", l); }
    public void setSavePicClickListener(View.OnClickListener l) { setItem("save_picture", l); }
}
