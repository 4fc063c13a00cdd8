/*
 * Shows a popup menu of record actions below a clicked view and reports which menu was tapped.
 * Construction inflates the layout and wires each menu so a tap passes the tapped view's id to the
 * registered listener and then dismisses the popup. Callers get an instance from get, may hide
 * menus or change the completion icon, then call show with the anchor view. The companion keeps
 * one instance per context object, so repeated calls with that context reuse the same window and
 * listener.
 */
package ej.xnote.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import ej.easyfone.easynote.Utils.DisplayUtils
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.PopupRecordCheckerItemLayoutBinding

class RecordCheckerItemPopup(private var mContext: Context) {

    private var popupWindow: PopupWindow? = null
    /**
     * Optional; when unset, menu taps still dismiss the popup but report nothing.
     */
    private var onItemMenuClickListener: OnItemMenuClickListener? = null

    lateinit var binding: PopupRecordCheckerItemLayoutBinding


    interface OnItemMenuClickListener {
        fun onClick(itemId: Int)
    }

    fun setOnItemMenuClickListener(onItemMenuClickListener: OnItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener
    }

    private fun initView(context: Context) {
        binding = PopupRecordCheckerItemLayoutBinding.inflate(LayoutInflater.from(context), null, false)
        popupWindow = PopupWindow(binding.root, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        popupWindow!!.contentView = binding.root
        // The background drawable is set together with outside touch and focus, so taps outside
        // the window and the back key can close the popup.
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true

        val layoutParams = binding.rootView.layoutParams
        // Stretches the content root to the full screen width, overriding the wrap-content width
        // given to the window.
        layoutParams.width = DisplayUtils.getScreenWidth(context) - 0
        binding.rootView.layoutParams = layoutParams

        //完成
        binding.completeMenu.setOnClickListener {
            // Each menu reports its own view id, so the listener tells menus apart by comparing
            // against the layout's ids.
            onItemMenuClickListener?.onClick(it.id)
            dismiss()
        }

        binding.deleteMenu.setOnClickListener {
            onItemMenuClickListener?.onClick(it.id)
            dismiss()
        }

        binding.addRemindMenu.setOnClickListener {
            onItemMenuClickListener?.onClick(it.id)
            dismiss()
        }

        binding.addDailyEventMenu.setOnClickListener {
            onItemMenuClickListener?.onClick(it.id)
            dismiss()
        }

        binding.addTagMenu.setOnClickListener {
            onItemMenuClickListener?.onClick(it.id)
            dismiss()
        }

        binding.moveMenu.setOnClickListener {
            onItemMenuClickListener?.onClick(it.id)
            dismiss()
        }
    }

    /**
     * 更新 完成选中状态
     */
    fun updateCheckState(isCheck: Boolean){
        if(isCheck){
            binding.completeImageView.setImageResource(R.drawable.main_record_item_popup_checker_uncheck_icon)
        }else{
            binding.completeImageView.setImageResource(R.drawable.main_record_item_popup_checker_checked_icon)
        }
    }

    /**
     * 完成 菜单栏隐藏
     */
    fun updateCheckMenuVisible(isImport: Boolean){
        if(isImport){
            binding.completeMenu.visibility = View.GONE
        }else{
            binding.completeMenu.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏移动功能
     */
    fun hideMoveFun(){
        binding.moveMenu.visibility = View.GONE
    }

    /**
     * 是否显示Pop
     */
    fun isShowing() :Boolean{
        return popupWindow?.isShowing ?: false
    }

    /**
     * 显示Pop
     */
    fun show(clickView: View) {
        val loc = IntArray(2)
        clickView.getLocationInWindow(loc)

        binding.rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val width = binding.rootView.measuredWidth
        val height = binding.rootView.measuredHeight

        //设置popwindow显示位置
        popupWindow!!.showAtLocation(clickView, Gravity.TOP or Gravity.LEFT, loc[0] + clickView.width/2, loc[1] + clickView.height)
    }

    fun dismiss(){
        if(popupWindow != null){
            popupWindow?.dismiss()
        }
    }


    companion object {
        private var recordCheckerItemPopup: RecordCheckerItemPopup? = null
        /**
         * The popup is reused while callers pass the same context; a different context gets a new
         * popup built on it.
         */
        fun get(context: Context): RecordCheckerItemPopup {
            // Contexts are compared by identity, so an equal but distinct context still builds a
            // new popup; the second check inside the lock stops two threads that both saw a
            // mismatch from each building one.
            if (recordCheckerItemPopup == null || recordCheckerItemPopup!!.mContext !== context) {
                synchronized(RecordCheckerItemPopup::class.java) {
                    if (recordCheckerItemPopup == null || recordCheckerItemPopup!!.mContext !== context) {
                        recordCheckerItemPopup = RecordCheckerItemPopup(context)
                    }
                }
            }
            return recordCheckerItemPopup!!
        }
    }

    /**
     * Runs after the property initializers above it, so the null assignment to popupWindow cannot
     * overwrite the window initView creates; placing this block above them would.
     */
    init {
        initView(mContext)
    }

}
