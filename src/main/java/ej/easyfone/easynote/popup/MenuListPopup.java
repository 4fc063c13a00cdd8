package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyjoy.easynote.R;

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

    /** The item with this key, added the first time it is asked for. */
    protected TextView item(String key) {
        TextView view = list.findViewWithTag(key);
        if (view == null) {
            view = newItem(context, key);
            list.addView(view);
        }
        return view;
    }

    /** A menu item tagged with its key; its text is the word of the string menu_[key] (the key where there is none), blue when selected. */
    public static TextView newItem(Context context, String key) {
        TextView view = new TextView(context);
        view.setTag(key);
        CharSequence word = word(context, "menu_" + key);
        view.setText(word != null ? word : key);
        view.setTextColor(context.getResources().getColorStateList(R.color.menu_item_text));
        view.setPadding(30, 20, 30, 20);
        return view;
    }

    /** The string of this name, or null when there is none. */
    public static CharSequence word(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getText(id);
    }

    protected void setItem(String key, View.OnClickListener listener) {
        item(key).setOnClickListener(listener);
    }
}
