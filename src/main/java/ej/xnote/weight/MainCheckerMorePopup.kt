/*
 * Shows a drop-down menu of note actions anchored to a view, with one shared instance per Context
 * obtained through the companion get. Construction inflates the menu layout once and wraps it in a
 * PopupWindow. Each menu item then forwards its own view id to the single registered
 * OnItemMenuClickListener and closes the popup. Callers set the listener, then call show or
 * showTop with an anchor. Both measure the content first so they can work out where to place it.
 */
package ej.xnote.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import ej.easyfone.easynote.Utils.DisplayUtils
import ej.easyjoy.easynote.cn.databinding.PopupMainCheckerMoreBinding

class MainCheckerMorePopup(private val mContext: Context) {
    private var popupWindow: PopupWindow? = null
    /**
     * Assigned by initView during construction, so it is ready as soon as the constructor returns.
     */
    lateinit var binding: PopupMainCheckerMoreBinding
    private var sortModel = 3
    /**
     * Only one listener is kept at a time. While it is null, item clicks just close the popup.
     */
    private var onItemMenuClickListener: OnItemMenuClickListener? = null

    init {
        initView(mContext)
    }

    private fun initView(context: Context) {
        binding = PopupMainCheckerMoreBinding.inflate(LayoutInflater.from(context), null, false)
        popupWindow = PopupWindow(
            binding.root, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow!!.contentView = binding.root
        // The transparent drawable leaves only the layout's own drawing visible, and it is set
        // together with isOutsideTouchable so that touches outside the content can close the
        // popup.
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        popupWindow!!.setOnDismissListener {
        }
        // Every item handler follows the same pattern. It passes the clicked view's id, which is
        // the item's id from the layout, to the listener so the caller can tell items apart. It
        // then dismisses the popup whether or not a listener is set.
        binding.deleteMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
        binding.shareMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
        binding.renameMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
        binding.saveAsMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
        binding.wordCountMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
        binding.detailsMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
        binding.addWidgetMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
        binding.addDailyEventMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
        binding.addRemindMenu.setOnClickListener { v: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(v.id)
            }
            popupWindow!!.dismiss()
        }
    }

    /**
     * Lines up the popup's right edge with the anchor's right edge and opens it below the anchor,
     * or above it when it would not fit. For example, an anchor at x 900 that is 100 wide, with a
     * 300-wide menu, gives x = 900 - 300 + 100 = 700, so the menu spans 700 to 1000.
     */
    fun show(view: View) {
        val locations = IntArray(2)
        view.getLocationInWindow(locations)
        // The content has not been laid out before the first show, so it is measured with no
        // limits to get its natural size for the placement arithmetic.
        binding.rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val width = binding.rootView.measuredWidth
        val height = binding.rootView.measuredHeight
        // Open above the anchor when the popup would run past the bottom of the screen
        if (locations[1] + height > DisplayUtils.getScreenHeight(mContext)) {
            // The test adds the popup height to the anchor's top. With a screen height of 2000, an
            // anchor top at 1700 and a 400-high menu, the sum is 2100, so the menu opens at y 1300
            // and ends where the anchor begins.
            popupWindow!!.showAtLocation(
                view,
                Gravity.LEFT or Gravity.TOP,
                locations[0] - width + view.width,
                locations[1] - height
            )
        } else {
            // Otherwise the menu's top sits on the anchor's bottom edge.
            popupWindow!!.showAtLocation(
                view,
                Gravity.LEFT or Gravity.TOP,
                locations[0] - width + view.width,
                locations[1] + view.height
            )
        }
    }

    /**
     * Uses the same horizontal placement as show but always opens above the anchor, with its
     * bottom at the anchor's top, skipping the screen-height check that show makes.
     */
    fun showTop(view: View) {
        val locations = IntArray(2)
        view.getLocationInWindow(locations)
        binding.rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val width = binding.rootView.measuredWidth
        val height = binding.rootView.measuredHeight
        popupWindow!!.showAtLocation(
            view,
            Gravity.LEFT or Gravity.TOP,
            locations[0] - width + view.width,
            locations[1] - height
        )
    }

    /**
     * Can be called whether or not the popup is currently showing.
     */
    fun dismiss() {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
    }

    val isShowing: Boolean
        get() = if (popupWindow != null) {
            popupWindow!!.isShowing
        } else false

    fun setOnItemMenuClickListener(onItemMenuClickListener: OnItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener
    }

    interface OnItemMenuClickListener {
        fun onClick(viewId: Int)
    }

    companion object {
        /**
         * One shared instance for the process. It holds the Context it was built with; a call with
         * a different context replaces it with a new instance for that context.
         */
        var mainCheckerMorePopup: MainCheckerMorePopup? = null

        /**
         * Compares contexts by identity, not equals, so an equal but different Context object
         * still gets a new instance. The outer check skips the lock on the usual path. The inner
         * check stops two threads that both passed the outer check from each building an instance.
         */
        fun get(context: Context): MainCheckerMorePopup {
            if (mainCheckerMorePopup == null || mainCheckerMorePopup!!.mContext !== context) {
                synchronized(MainCheckerMorePopup::class.java) {
                    if (mainCheckerMorePopup == null || mainCheckerMorePopup!!.mContext !== context) {
                        mainCheckerMorePopup = MainCheckerMorePopup(context)
                    }
                }
            }
            return mainCheckerMorePopup!!
        }
    }

}
