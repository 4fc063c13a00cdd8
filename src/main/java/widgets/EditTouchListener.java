package widgets;

import android.view.MotionEvent;
import android.view.View;

import ej.easyjoy.easynote.cn.TitleSearchView;

/** Shows the search field's cursor once it is touched. kind is the merged-listener selector (2 here). */
public final class EditTouchListener implements View.OnTouchListener {
    private final int kind;
    private final Object target;

    public EditTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ((TitleSearchView) target).searchEdit.setCursorVisible(true);
        // Returning false leaves the touch to the field, so focus and cursor placement still
        // happen.
        return false;
    }
}
