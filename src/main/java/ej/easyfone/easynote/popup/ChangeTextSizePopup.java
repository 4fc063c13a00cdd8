package ej.easyfone.easynote.popup;

import android.app.Activity;
import android.view.View;

/** Picks the note's text size (small/middle/big/bigger, stored as its name). */
public class ChangeTextSizePopup extends MenuListPopup {
    public static final String[] SIZES = {"small", "middle", "big", "bigger"};
    private OnSizeChangeListener listener;

    public interface OnSizeChangeListener {
        void onSizeChange(String size);
    }

    public ChangeTextSizePopup(Activity activity, String theme) {
        super(activity);
        setOutSideDismiss();
        for (String size : SIZES) {
            setItem(size, v -> {
                setSelectedSize(size);
                if (listener != null) listener.onSizeChange(size);
            });
        }
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedSize(String size) {
        for (String s : SIZES) item(s).setSelected(s.equals(size));
    }

    public void show(View anchor) {
        if (!isShowing()) popupWindow.showAsDropDown(anchor);
    }

    /** Closes the popup on back; true when it was open. */
    public boolean handleBackPressed() {
        if (!isShowing()) return false;
        dismissDialog();
        return true;
    }
}
