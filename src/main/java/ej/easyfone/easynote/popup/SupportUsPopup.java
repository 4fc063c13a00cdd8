package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import ej.easyjoy.easynote.R;

/** The "support us" popup: a turning picture shown while the support ad loads. */
public class SupportUsPopup extends BasePopup {
    private ImageView image;

    public SupportUsPopup(Context context) {
        super(context);
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        image = new ImageView(context);
        image.setImageResource(R.mipmap.rotate_anim_img);
        return image;
    }

    public void setRotateAnim() {
        // Pivots at half the view's own width and height, so the picture turns about its centre
        // through 0 to 360 degrees.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second, repeated until dismissal clears it.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        image.startAnimation(rotate);
    }

    @Override
    protected void onDismissDialog() {
        // Stops the endless rotation when the popup closes.
        image.clearAnimation();
    }
}
