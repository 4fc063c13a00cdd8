/*
 * Moves its first child up or down with translationY while the user drags past the top or bottom
 * of that child. onInterceptTouchEvent takes over a drag only when the child cannot scroll further
 * that way and that pull direction is enabled. onTouchEvent then follows the finger at half speed.
 * The offset field holds the current shift, and its sign tells a pull-down (positive) from a
 * pull-up (negative).
 */
package ej.easyfone.easynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose content stretches when pulled down (at its top) or up (at its end); on release a
 * pull past a quarter of the height asks the listener to refresh or load more, if it allows it, and
 * refreshFinish/loadmoreFinish put the content back.
 */
public class PullToRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        boolean canRefresh();

        boolean canOnLoadMore();

        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private boolean pullDownEnable, pullUpEnable;
    private OnRefreshListener listener;
    /**
     * downY is the Y of the touch-down; offset is the content's current translationY, positive
     * when pulled down.
     */
    private float downY, offset;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public void setOnPullRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void refreshFinish(int result) {
        // Resets only while the content is shifted down, so finishing a refresh leaves a pull-up
        // shift alone.
        if (offset > 0) move(0);
    }

    public void loadmoreFinish(int result) {
        if (offset < 0) move(0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void move(float y) {
        offset = y;
        if (content() != null) content().setTranslationY(y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        // Only moves can start a pull. The down position is recorded above because this layout
        // sees the down event before any child does.
        if (c == null || ev.getAction() != MotionEvent.ACTION_MOVE) return false;
        float dy = ev.getY() - downY;
        // A 10-pixel dead zone leaves taps and small jitters with the child.
        // canScrollVertically(-1) being false means the child is at its top, and (1) being false
        // means it is at its end.
        return dy > 10 && pullDownEnable && !c.canScrollVertically(-1)
                || dy < -10 && pullUpEnable && !c.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Half of the finger's travel: a 400-pixel drag shifts the content 200 pixels.
            move((ev.getY() - downY) / 2);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // With a height of 800 the threshold is 200, so content shifted more than 200 pixels
            // down calls onRefresh if canRefresh allows it. The content then stays shifted until
            // refreshFinish.
            if (listener != null && offset > getHeight() / 4f && listener.canRefresh()) {
                listener.onRefresh(this);
            } else if (listener != null && -offset > getHeight() / 4f && listener.canOnLoadMore()) {
                listener.onLoadMore(this);
            } else {
                // Short pulls, and pulls the listener refuses, snap back at once.
                move(0);
            }
        }
        return true;
    }
}
