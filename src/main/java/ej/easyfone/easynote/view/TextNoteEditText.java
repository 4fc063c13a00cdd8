package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The note's text field, whose size is set by the size name stored in the FONT_SIZE setting. */
public class TextNoteEditText extends AppCompatEditText {
    public TextNoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontSize(String size) {
        // Sizes are in sp; null or an unknown name gives 17.
        if ("smaller".equals(size)) setTextSize(12);
        else if ("small".equals(size)) setTextSize(14);
        else if ("big".equals(size)) setTextSize(20);
        else if ("bigger".equals(size)) setTextSize(24);
        else setTextSize(17);
    }
}
