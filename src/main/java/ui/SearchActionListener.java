/*
 * Handles the search action key of the search bar's editor. It hides the keyboard and passes the
 * bar's current text to its searchCallback.
 */
package ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ej.easyjoy.easynote.cn.TitleSearchView;

/** The keyboard's search key: hides the keyboard and searches for the text. */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    private final TitleSearchView searchView;
    private final Context context;

    public SearchActionListener(TitleSearchView searchView, Context context) {
        this.searchView = searchView;
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Other actions are not consumed, so the editor's default handling runs.
            return false;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (searchView.searchCallback != null) {
            searchView.searchCallback.onSearch(searchView.getSearchText());
        }
        // The action is consumed even when no callback is set.
        return true;
    }
}
