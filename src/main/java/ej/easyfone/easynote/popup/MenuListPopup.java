package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A popup that is a column of text items, each found by its tag (the item's key). */
public class MenuListPopup extends BasePopup {
    protected LinearLayout list;

    public MenuListPopup(Context context) {
        super(context);
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        return list;
    }

    /** The item with this key, added (with the key as its text) the first time it is asked for. */
    protected TextView item(String key) {
        TextView view = list.findViewWithTag(key);
        if (view == null) {
            view = new TextView(context);
            view.setTag(key);
            view.setText(key);
            view.setTextColor(0xFF333333);
            view.setPadding(30, 20, 30, 20);
            list.addView(view);
        }
        return view;
    }

    protected void setItem(String key, View.OnClickListener listener) {
        item(key).setOnClickListener(listener);
    }
}
