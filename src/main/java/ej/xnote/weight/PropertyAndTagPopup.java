package ej.xnote.weight;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The menu behind a note's "more" button. Its items hand their type to the callback: 0 details, 1 tag,
 * 2 rename, 9 reminder, 10 widget, 11 file type, 12 sample rate, 13 delete.
 */
public class PropertyAndTagPopup {
    public interface MenuClickCallback {
        void clickType(int type);
    }

    private final Dialog dialog;
    private final LinearLayout content;
    private final Map<Integer, TextView> items = new LinkedHashMap<>();
    private MenuClickCallback callback;

    public PropertyAndTagPopup(Activity activity) {
        dialog = new Dialog(activity);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        add(activity, 0, "详情", View.VISIBLE);
        add(activity, 1, "标签", View.VISIBLE);
        add(activity, 2, "重命名", View.VISIBLE);
        add(activity, 9, "提醒", View.GONE);
        add(activity, 10, "添加到桌面", View.GONE);
        add(activity, 11, "文件格式", View.GONE);
        add(activity, 12, "采样率", View.GONE);
        add(activity, 13, "删除", View.GONE);
        dialog.setContentView(content);
    }

    private void add(Activity activity, int type, String text, int visibility) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setPadding(40, 24, 40, 24);
        item.setVisibility(visibility);
        item.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) callback.clickType(type);
        });
        items.put(type, item);
        content.addView(item);
    }

    public void setMenuClickCallback(MenuClickCallback callback) { this.callback = callback; }

    public void setTagText(String tag) { items.get(1).setText(tag == null || tag.isEmpty() ? "标签" : "标签：" + tag); }

    public void setRenameViewVisible(int visibility) { items.get(2).setVisibility(visibility); }

    public void setTagViewVisible(int visibility) { items.get(1).setVisibility(visibility); }

    public void setCalendarRemindViewVisible() { items.get(9).setVisibility(View.VISIBLE); }

    public void setWidgetViewVisible() { items.get(10).setVisibility(View.VISIBLE); }

    public void setFileTypeViewVisible(int visibility) { items.get(11).setVisibility(visibility); }

    public void setRecordRateViewVisible(int visibility) { items.get(12).setVisibility(visibility); }

    public void setDeleteViewVisible(int visibility) { items.get(13).setVisibility(visibility); }

    /** The item of a type, as shown in the menu. */
    public TextView getItem(int type) { return items.get(type); }

    public int getWidth() {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return content.getMeasuredWidth();
    }

    public void showDialog(int x, int y, int style) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }
}
