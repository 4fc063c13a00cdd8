/*
 * Wires the inherited menu's items by key: each wired item closes the popup and reports its number
 * to the callback. Only details is wired at construction. Every other item gets its number and
 * visibility when its setter is called, so the screen calls the setters for the items it offers
 * before showing. File type reports 11 and record rate reports 12.
 */
package ej.xnote.weight;

import android.content.Context;
import android.view.View;

import ej.easyfone.easynote.popup.MenuListPopup;

/** The viewer's title menu; each item reports its code: 0 details, 1 tag, 2 rename, 3 default order, 4 by content,
 *  5 by create time, 6 by checked time, 7 save as, 8 word count, 9 remind, 10 widget, 13 delete; the sort-direction
 *  item flips sortDown, which codes 4 to 6 follow. */
public class PropertyAndTagPopup extends MenuListPopup {
    private MenuClickCallback callback;
    public boolean sortDown = true;

    public interface MenuClickCallback {
        void clickType(int type);
    }

    public PropertyAndTagPopup(Context context) {
        super(context);
        setOutSideDismiss();
        code("details", 0);
    }

    /**
     * Calling this again for the same key rebinds the click, as setTagText does for tag.
     */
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

    public void setSortViewVisible(boolean v) {
        int visibility = v ? View.VISIBLE : View.GONE;
        visible("sort_default", 3, visibility);
        visible("sort_content", 4, visibility);
        visible("sort_create_time", 5, visibility);
        visible("sort_checked_time", 6, visibility);
        // A tap on the direction item reports nothing and does not close the popup. It only flips
        // sortDown and the item's selected look, and the caller reads sortDown when a sort code
        // arrives.
        item("sort_down").setVisibility(visibility);
        // Selected mirrors sortDown, which starts as true, each time the sort items are shown.
        item("sort_down").setSelected(sortDown);
        item("sort_down").setOnClickListener(view -> view.setSelected(sortDown = !sortDown));
    }

    public void setWidgetTipsImageViewVisible(int v) { item("widget_tips").setVisibility(v); }
    public void setCalendarRemindTipsImageViewVisible(int v) { item("remind_tips").setVisibility(v); }

    public void setFileTypeViewVisible(int v) { visible("file_type", 11, v); }
    public void setRecordRateViewVisible(int v) { visible("record_rate", 12, v); }

    public void setTagText(String tag) {
        code("tag", 1);
        item("tag").setText(word(context, "menu_tag") + " " + tag);
    }

    /** Shown again where it was placed last (showDialog(x, y, style) places it). */
    public void showDialog() {
        if (!isShowing()) showDialog(0, 0, 0);
    }
}
