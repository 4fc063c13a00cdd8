/*
 * Gives a vertical list a rubber-band pull: while the list sits at either edge, each move event
 * shifts the whole view by a sixth of the finger travel, and the original bounds are kept in
 * mRect. On release, or 500 ms after a long pull, translateAnimator slides the view back and
 * clears mRect. onTouchEvent passes every event through commOnTouchEvent before normal scrolling.
 * The move and up branches share mDownY, mStartY, isCount, isMove and isPulled, and they fire
 * distListener during a long pull and TakeUpListener on release.
 */
package ej.xnote.weight;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

public class BounceRecyclerView extends RecyclerView {

	// 获取控件的高度与宽度
	private int mWidth, mHeight;
	/**
	 * mDownY holds the Y of the previous move event, so each delta is measured from the last move,
	 * because ACTION_DOWN is not handled.
	 */
	private float mDownY, mCurrentY;
	/**
	 * Bounds before the first shift; empty means the view is not displaced.
	 */
	private Rect mRect = new Rect();
	private distListener mDistListener;
	/**
	 * Y of the first move of a drag, used for the total-pull threshold.
	 */
	private float mStartY;
	private TakeUpListener mTakeUpListener;
	/**
	 * Keeps the long-pull branch to one firing per drag.
	 */
	private boolean isPulled;

	public BounceRecyclerView(Context context) {
		this(context, null);
	}

	public BounceRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BounceRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * False on the first move after a bounce, so a stale mDownY from an earlier gesture gives a
	 * delta of 0 instead of a jump.
	 */
	private boolean isCount = false;
	boolean isMove = false;
	public void commOnTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				float nowY = mDownY;
				if(!isMove) {
					mStartY = ev.getY();
					isMove = true;
					isPulled = false;
				}
				float currentY = ev.getY();
				// Example: previous Y 300, current Y 360 gives deltaY -60, and -60 / 6 = -10 moves
				// top and bottom down 10 px; integer division drops any delta under 6 px.
				int deltaY = (int)(nowY - currentY);
				if (!isCount) {
					deltaY = 0;
				}
				mDownY = currentY;
				if (isNeedMove()) { //只有在可以滚动的位置才能进行动画滚动
					// Bounds are captured only once per displacement, so each later shift still
					// bounces back to the true original place.
					if (mRect.isEmpty()) {
						mRect.set(getLeft(), getTop(), getRight(), getBottom());
					}
					layout(getLeft(), getTop() - deltaY / 6, getRight(), getBottom() - deltaY / 6);
				}
				isCount = true;
				// A downward pull of more than 500 px from the first move's Y fires the listener once
				// per drag, then schedules the bounce back 500 ms later.
				if(!isPulled && mStartY - ev.getY() < -500) {
						isPulled = true;
						if(mDistListener != null) {
							mDistListener.getScrollDist();
						}

						// A Handler built with no looper uses the current thread's looper, here
						// the touch (UI) thread.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// If the finger was already lifted, mRect is empty and the delayed
								// bounce does nothing.
								if(isNeedAnimation()) {
									translateAnimator();
									isCount = false;
									isMove = false;
								}
							}
						}, 500);
				}
				break;
			case MotionEvent.ACTION_UP:
				isMove = false;
				if (isNeedAnimation()) { //只有在可以回弹的情况下才启动动画
					// mStartY still holds the first-move Y of this drag, so the release callback
					// uses the same 500 px rule as the move branch.
					if(mStartY - ev.getY() < -500) {
						if (mTakeUpListener != null) {
							mTakeUpListener.getUpCallback();
						}
					}
					translateAnimator();
					isCount = false;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 判断是否需要回弹：已记录原始布局位置时返回 true
	 */
	public boolean isNeedAnimation() {
		return !mRect.isEmpty();
	}

	/**
	 * 判断是否达到可以滚动的场景 此处代表不能向上滚动或者不能向下滚动
	 */
	public boolean isNeedMove() {
		// A RecyclerView keeps its scroll Y at 0, so the edges are asked of the list itself.
		return !canScrollVertically(-1) || !canScrollVertically(1);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.e("fjfkjfkfkfkfk", "onFinishInflate");
	   if(getChildCount() > 0) {
		   View view = getChildAt(0);
           Log.e("fjfkjfkfkfkfk", "view=" + view.getHeight());
	   }
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		Log.e("flflflflflflflf", "dx=" + dx + "...dy=" + dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
			// The bounce logic runs first, then the normal RecyclerView handling, whose result is
			// returned.
			commOnTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	public interface distListener {
		void getScrollDist();
	}

	public interface TakeUpListener {
		void getUpCallback();
	}

	public void setDistListener(distListener listener) {
	    mDistListener = listener;
	}

	public void setUpListener(TakeUpListener upListener) {
		mTakeUpListener = upListener;
	}

	/**
	 * 回弹的动画
	 */
	public void translateAnimator() {
		// Animates from the current shift back to none before the layout is reset, so the jump back
		// is shown as a slide.
		TranslateAnimation animation = new TranslateAnimation(0, 0, getTop() - mRect.top, 0);
		animation.setDuration(200);
		// Keeps the end state of the animation, which is zero offset.
		animation.setFillAfter(true);
		startAnimation(animation);
		// 设置回到正常的布局位置
		layout(mRect.left, mRect.top, mRect.right, mRect.bottom);
		// Clearing mRect makes isNeedAnimation false until the next shift.
		mRect.setEmpty();
	}

}
