package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;

/** The viewer's text field: the same as TextNoteEditText. */
public class TextNoteEditText1 extends TextNoteEditText {
    /**
     * Adds nothing, so font sizes follow TextNoteEditText.
     */
    public TextNoteEditText1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
