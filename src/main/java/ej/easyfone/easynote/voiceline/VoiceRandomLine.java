/*
 * Draws one horizontal bar, vertically centred, whose height follows the last volume given.
 * setVolume clamps the value and redraws only while running. pauseAnimation stops updates, so the
 * bar keeps its last height until resumeAnimation. updateTheme takes the paint colour from the
 * theme.
 */
package ej.easyfone.easynote.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ej.easyfone.easynote.Utils.ThemeUtils;

/** The sound line shown while recording: a bar that follows the volume; it stands still while paused. */
public class VoiceRandomLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;
    /**
     * Starts true, so volume updates are drawn before any resume call.
     */
    private boolean running = true;

    public VoiceRandomLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTheme(String theme, Context context) {
        paint.setColor(context.getResources().getColor(ThemeUtils.getPlayTimeColor(theme)));
    }

    /** Volume 0..100. */
    public void setVolume(int volume) {
        if (!running) return;
        // Clamps to the range, so -5 becomes 0 and 130 becomes 100.
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public void pauseAnimation() { running = false; }

    public void resumeAnimation() { running = true; }

    public int getVolume() { return volume; }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is 5% of the view's height at volume 0 and grows linearly to full height at 100.
        // For height 200 and volume 50: 200 * (0.05 + 0.95 * 0.5) = 105.
        float h = getHeight() * (0.05f + 0.95f * volume / 100f);
        canvas.drawRect(0, (getHeight() - h) / 2, getWidth(), (getHeight() + h) / 2, paint);
    }
}
