package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ej.easyfone.easynote.Utils.ThemeUtils;

/** The bar under a note: one button on the left, one on the right. */
public class CommonBottomView extends LinearLayout {
    private final ImageView leftButton;
    private final ImageView rightButton;

    public CommonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new ImageView(context);
        rightButton = new ImageView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(leftButton, new LayoutParams(size, size));
        addView(new View(context), new LayoutParams(0, 1, 1f));
        addView(rightButton, new LayoutParams(size, size));
    }

    public void setTheme(String theme) {
        setBackgroundResource(ThemeUtils.getRootBackground(theme));
    }

    public void setLeftBtnIcon(int res) { leftButton.setImageResource(res); }

    public void setRightBtnIcon(int res) { rightButton.setImageResource(res); }

    public void setLeftBtnListener(OnClickListener listener) { leftButton.setOnClickListener(listener); }

    public void setRightBtnListener(OnClickListener listener) { rightButton.setOnClickListener(listener); }

    public void setLeftBtnClickable(boolean clickable) { leftButton.setClickable(clickable); leftButton.setEnabled(clickable); }

    public void setRightBtnClickable(boolean clickable) { rightButton.setClickable(clickable); rightButton.setEnabled(clickable); }
}
