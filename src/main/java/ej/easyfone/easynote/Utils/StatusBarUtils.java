package ej.easyfone.easynote.Utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class StatusBarUtils {
    /** Colours the status bar like the given drawable (a colour drawable; others leave it). */
    public static void setStatusBarColor(Activity activity, int drawableRes) {
        Drawable d = activity.getResources().getDrawable(drawableRes);
        if (d instanceof ColorDrawable) activity.getWindow().setStatusBarColor(((ColorDrawable) d).getColor());
    }
}
