package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/** What the note list shows instead of an empty list: a hint. */
public class NothingView extends androidx.appcompat.widget.AppCompatTextView {
    public NothingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the hint both ways inside the view's own bounds.
        setGravity(Gravity.CENTER);
    }

    public void setTitleHint(String hint) {
        setText(hint);
    }
}
