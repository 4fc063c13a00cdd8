package ej.xnote.weight;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** The tag menu under the title bar: a click on a tag hands it to the callback. */
public class MainTagMenuPopup {
    public interface MenuClickCallback {
        void clickType(MainTagsMenuAdapter.TagModel tagModel);
    }

    private final Dialog dialog;
    private final ListView listView;
    private final List<MainTagsMenuAdapter.TagModel> tags = new ArrayList<>();
    private MenuClickCallback callback;
    private String theme;

    public MainTagMenuPopup(Activity activity) {
        dialog = new Dialog(activity);
        listView = new ListView(activity);
        listView.setAdapter(new MainTagsMenuAdapter(activity, tags));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) callback.clickType(tags.get(position));
        });
        dialog.setContentView(listView);
    }

    public void setMenuClickCallback(MenuClickCallback callback) { this.callback = callback; }

    public void setTheme(String theme) { this.theme = theme; }

    public void setTags(List<MainTagsMenuAdapter.TagModel> list) {
        tags.clear();
        tags.addAll(list);
        ((MainTagsMenuAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public ListView getListView() { return listView; }

    /** Shows the menu with its top right corner at (x, y). */
    public void showDialog(int x, int y) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.END;
        params.y = y;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    public void dismissDialog() { dialog.dismiss(); }
}
