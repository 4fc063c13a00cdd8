package scrolling;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;

import listview.RecyclerViewWrapper;

/** Attaches the over-scroll library's bounce effect; orientation as RecyclerView's (1 vertical, 0 horizontal). */
public final class ScrollHelper {
    public final IOverScrollDecor decor;

    public ScrollHelper(RecyclerViewWrapper adapter, int orientation) {
        this.decor = orientation == 1 ? new VerticalOverScrollBounceEffectDecorator(adapter)
                : new HorizontalOverScrollBounceEffectDecorator(adapter);
    }
}
