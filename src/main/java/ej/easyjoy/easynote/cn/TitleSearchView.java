/*
 * A compound search bar that inflates its own layout into itself and exposes the inner edit text,
 * its text as a string, and a SearchCall slot that the owner fills through setSearchCall. The
 * cursor starts off, and the click, touch, editor-action and text-change listeners installed in
 * the constructor each receive this view.
 */
package ej.easyjoy.easynote.cn;

import ui.SearchActionListener;
import ui.SearchCall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.ViewClickListener;

import widgets.EditTouchListener;
import widgets.SearchTextWatcher;

public class TitleSearchView extends LinearLayout {
    public final LinearLayout searchContainer;
    public final EditText searchEdit;
    public final ImageView clearButton;
    /**
     * Set by the owner through setSearchCall; null until then.
     */
    public SearchCall searchCallback;

    public TitleSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates with this view as the parent, so the layout's views become its children.
        View inflate = LayoutInflater.from(context).inflate(2131492959, this);
        this.searchContainer = (LinearLayout) inflate.findViewById(2131296545);
        EditText editText = (EditText) inflate.findViewById(2131296552);
        this.searchEdit = editText;
        editText.setCursorVisible(false);
        ImageView imageView = (ImageView) inflate.findViewById(2131296549);
        this.clearButton = imageView;
        imageView.setOnClickListener(new ViewClickListener(4, this));
        imageView.setVisibility(4);
        editText.setOnTouchListener(new EditTouchListener(2, this));
        editText.setOnEditorActionListener(new SearchActionListener(this, context));
        editText.addTextChangedListener(new SearchTextWatcher(this, 1));
    }

    public void setSearchCall(SearchCall searchCall) {
        this.searchCallback = searchCall;
    }

    public EditText getSearchEditView() {
        return this.searchEdit;
    }

    public void setSearchText(String str) {
        this.searchEdit.setText(str);
    }

    public String getSearchText() {
        return this.searchEdit.getText().toString();
    }

    /**
     * Applies the background to the inner container rather than to this view.
     */
    @Override // android.view.View
    public void setBackgroundResource(int i) {
        this.searchContainer.setBackgroundResource(i);
    }
}
