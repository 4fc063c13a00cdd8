/*
 * Builds a horizontal title bar in code with the children in this order: left button, left title,
 * centre title, tag text, tag area, right button. Both image buttons and the tag text start
 * hidden. A button becomes visible only once setButton gives it an icon and a listener. The two
 * titles share the free width by weight, while the tag text, tag area and buttons take their own
 * size. Callers fill the tag area with their own views, and setDoubleClick turns taps on the whole
 * bar into a double-tap callback using the shared lastClick time.
 */
package ej.easyfone.easynote.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of the older screens: left button, the note's title (left title), a centre title,
 * a tag area, the tag button with its text, and a right button.
 */
public class CommonTitleBar extends LinearLayout {
    private final ImageView leftButton;
    private final TextView leftTitle;
    private final TextView title;
    private final LinearLayout tagArea;
    private final TextView leftTag;
    private final ImageView rightButton;
    /**
     * The time in ms of the previous tap on the bar, read and updated by the double-click
     * listener. It starts at 0, so the very first tap never fires.
     */
    private long lastClick;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // addView appends, so the order of these calls is the left-to-right order on screen.
        leftButton = addImage();
        leftTitle = addText(1);
        title = addText(1);
        title.setGravity(Gravity.CENTER);
        leftTag = addText(0);
        // Stays hidden until setLeftTagVisible(true) or setTagButtonVisible is called.
        leftTag.setVisibility(GONE);
        tagArea = new LinearLayout(context);
        addView(tagArea);
        rightButton = addImage();
    }

    private ImageView addImage() {
        ImageView view = new ImageView(getContext());
        // Hidden so that a button no caller configures takes up no space.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private TextView addText(float weight) {
        TextView view = new TextView(getContext());
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 0 means wrap content. A positive weight gets width 0, so the view's width comes
        // only from its share of the leftover space.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private static void setButton(ImageView button, int icon, OnClickListener listener) {
        // Reuses the bottom bar's icon setter, so these buttons also get a content description
        // from the icon's resource name.
        CommonBottomView.setIcon(button, icon);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    /**
     * Has the same effect as setLeftButton, since both call setButton on the left button.
     */
    public void setTitleLeftBtnListener(int icon, OnClickListener listener) {
        setButton(leftButton, icon, listener);
    }

    /**
     * Has the same effect as setRightButton, since both call setButton on the right button.
     */
    public void setTitleRightBtnListener(int icon, OnClickListener listener) {
        setButton(rightButton, icon, listener);
    }

    public void setLeftButton(int icon, OnClickListener listener) {
        setButton(leftButton, icon, listener);
    }

    public void setRightButton(int icon, OnClickListener listener) {
        setButton(rightButton, icon, listener);
    }

    public void setRightButtonActive(boolean active) {
        rightButton.setEnabled(active);
        // While disabled, the button is dimmed to 40% opacity so the state is visible as well as
        // blocking clicks.
        rightButton.setAlpha(active ? 1f : 0.4f);
    }

    public String getLeftTitleText() {
        return leftTitle.getText().toString();
    }

    public void setLeftTitleText(String text) {
        leftTitle.setText(text);
    }

    /** The note's title is shown as the bar's main text (the centre title is hidden). */
    public void setLeftTitleTextMode(Activity activity) {
        title.setVisibility(GONE);
        // Only the centre title is hidden and the left title made bold. The left title already has
        // weight 1, so it takes the width the centre title gave up.
        leftTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public String getTitleText() {
        return title.getText().toString();
    }

    public void setTitleTextVisible(int visibility) {
        title.setVisibility(visibility);
    }

    public void setTitleBoldWithColor(String text) {
        title.setText(text);
        title.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleThinAndBigWithColor(String text) {
        title.setText(text);
        // setTextSize with one argument uses sp units, so this is 20sp.
        title.setTextSize(20);
    }

    public void setRootBackgroundColor(int res) {
        setBackgroundResource(res);
    }

    public void addTagArea(View view) {
        tagArea.addView(view);
    }

    /**
     * Sets a right margin of 16 pixels (not dp) by editing, in place, the LinearLayout params that
     * addView gave the tag area in the constructor.
     */
    public void setTagAreaMarginRight() {
        ((LayoutParams) tagArea.getLayoutParams()).rightMargin = 16;
    }

    public void setLeftTagText(String text) {
        leftTag.setText(text);
    }

    public void setLeftTagVisible(boolean visible) {
        leftTag.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the tag text as a button. */
    public void setTagButtonVisible(OnClickListener listener) {
        // Only attaches the listener and shows the tag; the tag keeps whatever text setLeftTagText
        // gave it.
        leftTag.setOnClickListener(listener);
        leftTag.setVisibility(VISIBLE);
    }

    /** Two taps on the bar within 400 ms. */
    public void setDoubleClick(final OnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Taps at 1000 ms and 1300 ms fire the listener on the second tap. lastClick is
                // updated on every tap, so a third tap at 1650 ms fires again (1650 - 1300 = 350).
                if (now - lastClick < 400) listener.onClick(v);
                lastClick = now;
            }
        });
    }
}
