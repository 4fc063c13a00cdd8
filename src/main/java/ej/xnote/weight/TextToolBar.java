package ej.xnote.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The editor's toolbar: save, share menu, insert date-time, paste, text size, search, redo, undo, copy; each button is found by its tag. */
public class TextToolBar extends LinearLayout {
    public TextToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView button(String key) {
        ImageView view = findViewWithTag(key);
        if (view == null) {
            view = new ImageView(getContext());
            view.setTag(key);
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return view;
    }

    public void setTheme(String theme) {}

    public void measureView() {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    public void setEditSaveIcon(int res) { button("save").setImageResource(res); }
    public void setEditSaveListener(View.OnClickListener l) { button("save").setOnClickListener(l); }
    public void setTextMenuListener(View.OnClickListener l) { button("share").setOnClickListener(l); }
    public void setAddTimeListener(View.OnClickListener l) { button("time").setOnClickListener(l); }
    public void setPasteListener(View.OnClickListener l) { button("paste").setOnClickListener(l); }
    public void setChangeTextSizeListener(View.OnClickListener l) { button("size").setOnClickListener(l); }
    public void setSearchListener(View.OnClickListener l) { button("search").setOnClickListener(l); }
    public void setNextListener(View.OnClickListener l) { button("next").setOnClickListener(l); }
    public void setLastListener(View.OnClickListener l) { button("last").setOnClickListener(l); }
    public void setCopyListener(View.OnClickListener l) { button("copy").setOnClickListener(l); }

    public interface OnItemClickListener {
        void onItemClick(int item, View view);
    }

    /** The combined editor's bar: items 0-9 (save, copy, selection to checklist, paste, select all, undo, redo, add new, location, cursor to end/start). */
    public void setOnItemClickListener(OnItemClickListener l) {
        for (int i = 0; i < 10; i++) {
            final int item = i;
            button("item" + i).setOnClickListener(v -> l.onItemClick(item, v));
        }
    }
}
