package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
        addView(left, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(right, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setTheme(String theme) {}
    public void setLeftBtnIcon(int res) { left.setImageResource(res); }
    public void setRightBtnIcon(int res) { right.setImageResource(res); }
    public void setLeftBtnListener(OnClickListener l) { left.setOnClickListener(l); }
    public void setRightBtnListener(OnClickListener l) { right.setOnClickListener(l); }
    public void setLeftBtnClickable(boolean b) { left.setClickable(b); }
    public void setRightBtnClickable(boolean b) { right.setClickable(b); }

    public CommonBottomView(Context context) { this(context, null); }
}
