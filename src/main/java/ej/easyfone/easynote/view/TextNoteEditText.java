package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The note text field; its size follows the font-size setting (smaller, small, middle, big, bigger). */
public class TextNoteEditText extends EditText {
    public TextNoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontSize(String size) {
        float sp = 16;
        if ("smaller".equals(size)) sp = 12;
        else if ("small".equals(size)) sp = 14;
        else if ("big".equals(size)) sp = 20;
        else if ("bigger".equals(size)) sp = 24;
        setTextSize(sp);
    }
}
