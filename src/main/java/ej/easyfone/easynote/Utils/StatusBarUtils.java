package ej.easyfone.easynote.Utils;

import android.app.Activity;

public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
