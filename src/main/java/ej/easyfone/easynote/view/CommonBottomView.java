package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The note screens' bottom bar: a left and a right button. */
public class CommonBottomView extends LinearLayout {
    private final ImageView leftBtn;
    private final ImageView rightBtn;

    public CommonBottomView(Context context) {
        this(context, null);
    }

    public CommonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftBtn = new ImageView(context);
        rightBtn = new ImageView(context);
        addView(leftBtn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightBtn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLeftBtnIcon(int icon) { leftBtn.setImageResource(icon); }
    public void setRightBtnIcon(int icon) { rightBtn.setImageResource(icon); }
    public void setLeftBtnListener(OnClickListener l) { leftBtn.setOnClickListener(l); }
    public void setRightBtnListener(OnClickListener l) { rightBtn.setOnClickListener(l); }
}
