package ej.easyfone.easynote.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A list layout whose scrolling can be switched off (while a popup is open over the list). */
public class ScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
