package ej.easyfone.easynote.Utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context c) { return c.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight(Context c) { return c.getResources().getDisplayMetrics().heightPixels; }
    public static int getDisplayHeight(Context c) { return getScreenHeight(c); }
    public static int dp2px(Context c, float dp) { return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f); }
}
