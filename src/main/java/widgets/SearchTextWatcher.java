/*
 * After each edit, toggles the search view's clear button by whether any text remains, and passes
 * the whole current text to the search callback when one is set.
 */
package widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ej.easyjoy.easynote.cn.TitleSearchView;

/** Searches as the text changes and shows the clear button only while there is text. kind: merged-listener selector (1 here). */
public final class SearchTextWatcher implements TextWatcher {
    private final Object target;
    private final int kind;

    public SearchTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        TitleSearchView searchView = (TitleSearchView) target;
        // INVISIBLE, unlike GONE, keeps the button's space, so the field does not shift as text
        // appears or empties.
        searchView.clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (searchView.searchCallback != null) {
            searchView.searchCallback.onSearch(s.toString());
        }
    }
}
