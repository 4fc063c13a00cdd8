package ej.easyfone.easynote.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

/** The note list's search bar: the app's search bar with the keyboard and cursor calls the older list makes. */
public class TitleSearchView extends ej.easyjoy.easynote.cn.TitleSearchView {
    /**
     * Adds nothing to ui.SearchCall; either type may be passed where one is wanted.
     */
    public interface SearchCall extends ui.SearchCall {
    }

    public TitleSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the field must be attached.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        // The cursor stays hidden until the field sets it visible again.
        setCursorInvisible();
    }

    public void setCursorInvisible() {
        searchEdit.setCursorVisible(false);
    }
}
