/*
 * Lays out a text label followed by a 120×120 px icon in a vertically centred row. onClicked
 * shrinks the icon to 80% over 100 ms and then snaps it back to full size.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One entry of the "+" fan menu: a label beside a round icon; a tap gives it a short press-down. */
public class AddNoteIconWithText extends LinearLayout {
    private final TextView text;
    private final ImageView icon;

    public AddNoteIconWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        text = new TextView(context);
        // The 24 px right padding separates the label from the icon.
        text.setPadding(0, 0, 24, 0);
        icon = new ImageView(context);
        addView(text);
        addView(icon, new LayoutParams(120, 120));
    }

    public void setIconAndText(int iconRes, String label) {
        icon.setImageResource(iconRes);
        text.setText(label);
    }

    public void onClicked() {
        icon.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The scale resets at once rather than animating back; a cancelled animation skips
                // this end action.
                icon.setScaleX(1f);
                icon.setScaleY(1f);
            }
        }).start();
    }
}
