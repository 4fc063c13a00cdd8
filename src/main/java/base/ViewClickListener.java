package base;

import android.view.View;

import ej.easyjoy.easynote.cn.TitleSearchView;

/** The search bar's clear button: empties the text. kind is the merged-listener selector (4 here). */
public final class ViewClickListener implements View.OnClickListener {
    private final int kind;
    private final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Clears the text through TitleSearchView; the cast fails unless target is a TitleSearchView.
     */
    @Override
    public void onClick(View view) {
        ((TitleSearchView) target).setSearchText("");
    }
}
