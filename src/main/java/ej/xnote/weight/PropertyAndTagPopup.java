package ej.xnote.weight;

import android.content.Context;
import android.view.View;

import ej.easyfone.easynote.popup.MenuListPopup;

/** The viewer's title menu; each item reports its code: 0 details, 1 tag, 7 save as, 8 word count, 9 remind, 10 widget, 13 delete, 2 rename. */
public class PropertyAndTagPopup extends MenuListPopup {
    private MenuClickCallback callback;

    public interface MenuClickCallback {
        void clickType(int type);
    }

    public PropertyAndTagPopup(Context context) {
        super(context);
        setOutSideDismiss();
        code("details", 0);
    }

    private void code(String key, int type) {
        setItem(key, v -> {
            dismissDialog();
            if (callback != null) callback.clickType(type);
        });
    }

    private void visible(String key, int type, int visibility) {
        code(key, type);
        item(key).setVisibility(visibility);
    }

    public void setMenuClickCallback(MenuClickCallback callback) { this.callback = callback; }

    public void setWordCountViewVisible(boolean v) { visible("word_count", 8, v ? View.VISIBLE : View.GONE); }
    public void setCalendarRemindViewVisible() { visible("remind", 9, View.VISIBLE); }
    public void setWidgetViewVisible() { visible("widget", 10, View.VISIBLE); }
    public void setSaveAsViewVisible(boolean v) { visible("save_as", 7, v ? View.VISIBLE : View.GONE); }
    public void setRenameViewVisible(int v) { visible("rename", 2, v); }
    public void setTagViewVisible(int v) { visible("tag", 1, v); }
    public void setDeleteViewVisible(int v) { visible("delete", 13, v); }

    public void setTagText(String tag) { item("tag").setText("tag " + tag); }

    /** Shown again where it was placed last (showDialog(x, y, style) places it). */
    public void showDialog() {
        if (!isShowing()) showDialog(0, 0, 0);
    }
}
