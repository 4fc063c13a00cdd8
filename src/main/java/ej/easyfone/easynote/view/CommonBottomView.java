/*
 * A horizontal bar that starts with two equal-width image buttons tagged "left" and "right", and
 * callers set their icons, click listeners and clickability through the paired setters. The text
 * views for the modify time and the checker count are created the first time each is updated and
 * inserted between the buttons. Each is found again later by its tag. setIcon also gives a button
 * a content description built from the icon's resource entry name, and CommonTitleBar reuses it
 * for its own buttons.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.easynote.popup.MenuListPopup;

/** The viewer's bottom bar: a left (edit) and a right (menu) button. */
public class CommonBottomView extends LinearLayout {
    private final ImageView left;
    private final ImageView right;

    public CommonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = new ImageView(context);
        right = new ImageView(context);
        left.setTag("left");
        right.setTag("right");
        // Width 0 with weight 1 makes the children share the bar's width equally, and any text
        // view added later takes an equal share too.
        addView(left, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(right, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setTheme(String theme) {}
    public void setLeftBtnIcon(int res) { setIcon(left, res); }
    public void setRightBtnIcon(int res) { setIcon(right, res); }

    /** The picture and its word (the string named as the picture). */
    static void setIcon(ImageView button, int res) {
        button.setImageResource(res);
        // The description is MenuListPopup.word applied to res's resource entry name, so res must
        // be a real resource id or getResourceEntryName throws Resources.NotFoundException.
        button.setContentDescription(MenuListPopup.word(button.getContext(), button.getResources().getResourceEntryName(res)));
    }
    public void setLeftBtnListener(OnClickListener l) { left.setOnClickListener(l); }
    public void setRightBtnListener(OnClickListener l) { right.setOnClickListener(l); }
    public void setLeftBtnClickable(boolean b) { left.setClickable(b); }
    public void setRightBtnClickable(boolean b) { right.setClickable(b); }

    public CommonBottomView(Context context) { this(context, null); }

    /** The combined editor's texts between the buttons: the modify time and the checker's counts. */
    private TextView text(String tag) {
        // Looking the view up by tag lets repeated updates reuse one text view instead of adding a
        // new one on each call.
        TextView view = findViewWithTag(tag);
        if (view == null) {
            view = new TextView(getContext());
            view.setTag(tag);
            // Index 1 puts the view right after the left button. A second text view is also added
            // at index 1, so the later one lands before the earlier one: modify time first gives
            // left, modify, right, and then the checker count gives left, checker, modify, right.
            addView(view, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return view;
    }

    public void updateModifyTime(String time) { text("modify_time").setText(time); }

    public void updateViewByChecker(int unCheckCount, int checkedCount) {
        // The text is checked/total, so 2 unchecked and 3 checked shows "3/5". With no items at
        // all it is cleared to an empty string instead of "0/0".
        text("checker_count").setText(unCheckCount + checkedCount > 0 ? checkedCount + "/" + (unCheckCount + checkedCount) : "");
    }
}
