/*
 * Starts an endless spin of the image around its centre on request and stops it by clearing the
 * view's animation.
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** An image that spins around its centre while loading. */
public class RotateAnimView extends ImageView {
    public RotateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotateAnim() {
        // RELATIVE_TO_SELF with 0.5 puts the pivot at the view's centre. The image makes one full
        // turn per 1000 ms at constant speed, repeating until stopRotateAnim clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopRotateAnim() {
        clearAnimation();
    }
}
