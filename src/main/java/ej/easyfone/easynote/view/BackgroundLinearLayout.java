package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The note's page, which shows the background picture. */
public class BackgroundLinearLayout extends LinearLayout {
    public BackgroundLinearLayout(Context context, AttributeSet attrs) {
        // Only the XML-inflation constructor exists, so this view comes from a layout file.
        super(context, attrs);
    }
}
