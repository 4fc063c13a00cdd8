/*
 * A custom-drawn view holding one boolean. The click listener flips it through setSwitch and then
 * tells the listener the new state, while direct setSwitch calls only store the value and redraw.
 * onDraw paints a pill-shaped track coloured by the state and a white knob at the matching end.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch: a tap flips it and tells the listener; setSwitch sets it without telling. */
public class SwitchButton extends View {
    public interface OnCheckedChangeListener {
        void checkedChanged(SwitchButton view, boolean state);
    }

    /**
     * Adds nothing to OnCheckedChangeListener; either type can be passed to setOnCheckedListener.
     */
    public interface OnCheckedListener extends OnCheckedChangeListener {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes before the listener runs, so the listener sees the new value.
                setSwitch(!checked);
                if (listener != null) listener.checkedChanged(SwitchButton.this, checked);
            }
        });
    }

    public void setSwitch(boolean on) {
        checked = on;
        invalidate();
    }

    public void setOnCheckedListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setColor(checked ? 0xFF4CAF50 : 0xFFBDBDBD);
        // A corner radius of h/2 makes both ends fully round.
        canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob's centre sits h/2 from the right end when on and from the left end when off.
        // Its radius of h/2 - 3 leaves a 3-pixel ring of track: for h 40, the radius is 17 at x 20
        // or x w - 20.
        canvas.drawCircle(checked ? w - h / 2f : h / 2f, h / 2f, h / 2f - 3, paint);
    }
}
