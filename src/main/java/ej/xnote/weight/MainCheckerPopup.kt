/*
 * Shows a full-width action menu for an item, hanging below an anchor view. The constructor
 * inflates the layout, widens it to the screen width and wires each item to forward its view id to
 * the one OnItemMenuClickListener before closing the popup. Before calling show, callers can
 * adjust the content with updateCheckState and hideMoveFun. Both change views inside the same
 * binding that the popup displays.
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
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.PopupMainCheckerLayoutBinding

class MainCheckerPopup(private val mContext: Context) {
    private var popupWindow: PopupWindow? = null
    lateinit var binding: PopupMainCheckerLayoutBinding
    private var onItemMenuClickListener: OnItemMenuClickListener? = null

    init {
        initView(mContext)
    }

    private fun initView(context: Context) {
        binding = PopupMainCheckerLayoutBinding.inflate(LayoutInflater.from(context), null, false)
        popupWindow = PopupWindow(
            binding.root, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.contentView = binding.root
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        // As a focusable window, the popup takes input focus while it is open, so the back key
        // closes it instead of reaching the screen beneath.
        popupWindow!!.isFocusable = true

        // Gives the view bound as rootView the full screen width, so the menu does not shrink to
        // its content under the WRAP_CONTENT popup size.
        val layoutParams = binding.rootView.layoutParams
        layoutParams.width = DisplayUtils.getScreenWidth(context)
        binding.rootView.layoutParams = layoutParams

        // Each handler sends the clicked item's own view id to the listener, if one is set, and
        // then closes the popup through dismiss.
        binding.completeMenu.setOnClickListener { view: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(view.id)
            }
            dismiss()
        }
        binding.deleteMenu.setOnClickListener { view: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(view.id)
            }
            dismiss()
        }
        binding.addRemindMenu.setOnClickListener { view: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(view.id)
            }
            dismiss()
        }
        binding.addDailyEventMenu.setOnClickListener { view: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(view.id)
            }
            dismiss()
        }
        binding.addTagMenu.setOnClickListener { view: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(view.id)
            }
            dismiss()
        }
        binding.moveMenu.setOnClickListener { view: View ->
            if (onItemMenuClickListener != null) {
                onItemMenuClickListener!!.onClick(view.id)
            }
            dismiss()
        }
    }

    /**
     * Puts the popup's top-left corner at the anchor's horizontal centre and bottom edge. For an
     * anchor at (40, 300) that is 200 wide and 60 high, the corner lands at (140, 360).
     */
    fun show(view: View) {
        val locations = IntArray(2)
        view.getLocationInWindow(locations)
        binding.rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val width = binding.rootView.measuredWidth
        val height = binding.rootView.measuredHeight
        popupWindow!!.showAtLocation(view, Gravity.LEFT or Gravity.TOP,
            locations[0] + view.width/2, locations[1] + view.height)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * 是否选中
     */
    fun updateCheckState(isChecked: Boolean) {
        if (isChecked) {
            binding.completeImageView.setImageResource(R.drawable.main_record_item_popup_checker_uncheck_icon)
        } else {
            binding.completeImageView.setImageResource(R.drawable.main_record_item_popup_checker_checked_icon)
        }
    }

    fun hideMoveFun() {
        // GONE also removes the space the move item took. Nothing in this class makes it visible
        // again, so the change lasts for this instance.
        binding.moveMenu.visibility = View.GONE
    }

    interface OnItemMenuClickListener {
        fun onClick(viewId: Int)
    }

    val isShowing: Boolean
        get() = if (popupWindow != null) {
            popupWindow!!.isShowing
        } else false

    fun setOnItemMenuClickListener(onItemMenuClickListener: OnItemMenuClickListener) {
        // Replaces any earlier listener, since only one is held at a time.
        this.onItemMenuClickListener = onItemMenuClickListener
    }

}
