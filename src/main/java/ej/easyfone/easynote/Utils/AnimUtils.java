/*
 * Static helpers that build view animations: a layout animation replayed over a RecyclerView's
 * rows, alpha fades that keep their end state, and 200 ms slide animations returned for the caller
 * to start.
 */
package ej.easyfone.easynote.Utils;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import ej.easyjoy.easynote.R;

public class AnimUtils {


    public static void runNoteListUpdateAnimation(RecyclerView mRecyclerView) {

        // The adapter is notified after the controller is set and before scheduling, so the
        // rebound rows run the fall-down animation on the next layout pass; the RecyclerView must
        // already have an adapter.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mRecyclerView.getContext(), R.anim.note_list_layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();
    }


    /**
     * A null view or a negative duration is ignored; fillAfter keeps the view at alpha 0
     * afterwards, but its visibility is not changed.
     */
    public static void setHideAnimation(View view, int duration) {
        if (null == view || duration < 0)
            return;

        AlphaAnimation mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setFillAfter(true);

        view.startAnimation(mHideAnimation);
    }

    public static void setShowAnimation(View view, int duration) {
        if (null == view || duration < 0)
            return;
        AlphaAnimation mShowAnimation = new AlphaAnimation(0.0f,1.0f);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }

    public static TranslateAnimation moveToViewBottom() {
        // Offsets are absolute pixels: the view slides 300 px down from where it is, and without
        // fillAfter it snaps back at the end.
        TranslateAnimation mHiddenAction = new TranslateAnimation( 0, 0, 0,300);
        mHiddenAction.setDuration(200);
        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewTop() {
        TranslateAnimation mHiddenAction = new TranslateAnimation( 0, 0, 0,-300);
        mHiddenAction.setDuration(200);
        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewInTop() {
        // Parent-relative: the view starts one full parent height above its place and ends in it,
        // e.g. from -1000 px to 0 in a parent 1000 px tall.
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT,0.0f);
        mShowAction.setDuration(200);
        return mShowAction;
    }

    public static TranslateAnimation moveToViewInBottom() {
        // Mirror of moveToViewInTop, entering from one parent height below.
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT,0.0f);
        mShowAction.setDuration(200);
        return mShowAction;
    }
}
