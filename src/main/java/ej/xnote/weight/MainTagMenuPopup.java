/*
 * Fills the inherited menu list with one row per tag and reports a tapped row's tag model to the
 * callback. setTags replaces all rows on each call. updateView turns plain tags into models with a
 * count of 0 and no tick.
 */
package ej.xnote.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ej.easyfone.easynote.popup.MenuListPopup;
import ej.xnote.vo.Tag;

/** The menu of tags to put a note under. */
public class MainTagMenuPopup extends MenuListPopup {
    private MenuClickCallback callback;

    public interface MenuClickCallback {
        void clickType(MainTagsMenuAdapter.TagModel tagModel);
    }

    public MainTagMenuPopup(Context context) {
        super(context);
        setOutSideDismiss();
    }

    public void setMenuClickCallback(MenuClickCallback callback) { this.callback = callback; }

    public void setTheme(String theme) {}

    public void setTags(List<MainTagsMenuAdapter.TagModel> tags) {
        list.removeAllViews();
        for (MainTagsMenuAdapter.TagModel tag : tags) {
            TextView view = item("tag_" + tag.id);
            // A tag named Work with count 3 that is chosen reads "Work (3) ✓"; a count of 0 shows
            // no brackets.
            view.setText(tag.name + (tag.count > 0 ? " (" + tag.count + ")" : "") + (tag.choose ? " ✓" : ""));
            view.setOnClickListener(v -> { if (callback != null) callback.clickType(tag); });
        }
    }

    public void updateView(List<Tag> tags) {
        List<MainTagsMenuAdapter.TagModel> models = new ArrayList<>();
        // Count 0 and choose false mean rows built here show only the name.
        for (Tag t : tags) models.add(new MainTagsMenuAdapter.TagModel(t.id, t.name, t.color, 0, false, t.userId, t.updateTime, t.deleteState));
        setTags(models);
    }

    public void showMenu(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
