package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The note screens' root that shows the chosen background (BaseCheckFingerPrintActivity.showBackground). */
public class BackgroundLinearLayout extends LinearLayout {
    public BackgroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
