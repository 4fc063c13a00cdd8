/*
 * Builds icon buttons on demand: each setter looks up its button by a string tag and creates it on
 * first use. The order of the first setter calls therefore fixes the left-to-right order, and
 * every button gets an equal share of the width. setOnItemClickListener adds a separate run of ten
 * buttons for the combined editor, and their clicks go to one listener with the item number.
 */
package ej.xnote.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ej.easyjoy.easynote.cn.R;

/** The editor's toolbar: save, share menu, insert date-time, paste, text size, search, redo, undo, copy; each button is found by its tag. */
public class TextToolBar extends LinearLayout {
    /**
     * Only the inflation constructor exists, so the bar is created from a layout.
     */
    public TextToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The button with this tag, added the first time with its picture and word. */
    private ImageView button(String key, int picture, int word) {
        // findViewWithTag searches this bar and its children. A button that is found keeps the
        // picture and word it was first made with.
        ImageView view = findViewWithTag(key);
        if (view == null) {
            view = new ImageView(getContext());
            view.setTag(key);
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setImageResource(picture);
            view.setContentDescription(getContext().getText(word));
            // Width 0 with weight 1 splits the bar evenly, so five buttons each get a fifth.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return view;
    }

    public void setTheme(String theme) {}

    public void measureView() {
        // UNSPECIFIED lets the bar and its buttons take their natural size, which is read
        // afterwards from the measured width and height.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    /**
     * setImageResource is called again because a save button made earlier would otherwise keep its
     * first picture.
     */
    public void setEditSaveIcon(int res) { button("save", res, R.string.menu_save).setImageResource(res); }
    public void setEditSaveListener(View.OnClickListener l) { button("save", R.drawable.theme_icon_save, R.string.menu_save).setOnClickListener(l); }
    public void setTextMenuListener(View.OnClickListener l) { button("share", R.mipmap.share_icon, R.string.menu_share).setOnClickListener(l); }
    public void setAddTimeListener(View.OnClickListener l) { button("time", R.drawable.text_icon_time, R.string.menu_time).setOnClickListener(l); }
    public void setPasteListener(View.OnClickListener l) { button("paste", R.drawable.text_icon_paste, R.string.menu_paste).setOnClickListener(l); }
    public void setChangeTextSizeListener(View.OnClickListener l) { button("size", R.drawable.text_icon_size, R.string.theme_font_size).setOnClickListener(l); }
    public void setSearchListener(View.OnClickListener l) { button("search", R.drawable.text_icon_search, R.string.search).setOnClickListener(l); }
    public void setNextListener(View.OnClickListener l) { button("next", R.drawable.text_icon_redo, R.string.menu_redo).setOnClickListener(l); }
    public void setLastListener(View.OnClickListener l) { button("last", R.drawable.text_icon_undo, R.string.menu_undo).setOnClickListener(l); }
    public void setCopyListener(View.OnClickListener l) { button("copy", R.drawable.text_icon_copy, R.string.menu_copy).setOnClickListener(l); }

    public interface OnItemClickListener {
        void onItemClick(int item, View view);
    }

    /** The combined editor's bar: items 0-9 (save, copy, selection to checklist, paste, select all, undo, redo, add new, location, cursor to end/start). */
    public void setOnItemClickListener(OnItemClickListener l) {
        // pictures and words pair up by index, and both hold ten entries to match the loop bound.
        int[] pictures = {R.drawable.theme_icon_save, R.drawable.text_icon_copy, R.drawable.text_icon_to_checklist, R.drawable.text_icon_paste,
                R.drawable.text_icon_select_all, R.drawable.text_icon_undo, R.drawable.text_icon_redo, R.drawable.text_icon_add_new,
                R.drawable.text_icon_location, R.drawable.text_icon_cursor};
        int[] words = {R.string.menu_save, R.string.menu_copy, R.string.menu_to_checklist, R.string.menu_paste, R.string.menu_select_all,
                R.string.menu_undo, R.string.menu_redo, R.string.menu_add_new, R.string.menu_location, R.string.menu_cursor};
        for (int i = 0; i < 10; i++) {
            final int item = i;
            // The tags item0 to item9 differ from save, copy and the other named tags, so these
            // buttons are separate from the named setters' buttons. Calling again only rebinds the
            // clicks.
            button("item" + i, pictures[i], words[i]).setOnClickListener(v -> l.onItemClick(item, v));
        }
    }
}
