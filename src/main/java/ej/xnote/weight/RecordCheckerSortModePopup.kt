/*
 * Keeps the current sort mode and turns each menu tap into a mode. A menu not in force starts at
 * its down mode, and tapping the menu already in force toggles between its down and up modes. The
 * caller passes its mode in through setSortMode so the first tap toggles correctly, and it gets
 * back the mode, title and direction.
 */
package ej.xnote.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import ej.easyjoy.easynote.cn.databinding.PopupRecordCheckerSortModeLayoutBinding

/**
 * The sort menu of the checker list. Modes: 6 default, 0/1 create time down/up, 2/3 complete time down/up,
 * 4/5 name down/up; choosing the current menu again turns its direction round.
 */
class RecordCheckerSortModePopup private constructor(context: Context) {
    fun interface OnSortModeChangeListener {
        fun onchange(mode: Int, title: String, isDown: Boolean)
    }

    val binding = PopupRecordCheckerSortModeLayoutBinding.inflate(LayoutInflater.from(context), null, false)
    private val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); isOutsideTouchable = true; isFocusable = true
    }
    private var sortMode = 6
    private var listener: OnSortModeChangeListener? = null

    init {
        binding.sortDefaultMenu.setOnClickListener { choose(6, 6, "默认排序") }
        binding.sortCreateTimeMenu.setOnClickListener { choose(0, 1, "按创建时间") }
        binding.sortCompleteTimeMenu.setOnClickListener { choose(2, 3, "按完成时间") }
        binding.sortNameMenu.setOnClickListener { choose(4, 5, "按名称") }
    }

    private fun choose(down: Int, up: Int, title: String) {
        // From mode 0, create time gives 1 with isDown false, and tapping again gives 0. From mode
        // 2, create time gives 0. Default has the same down and up, so it stays 6 and always
        // reports down.
        val mode = if (sortMode == down && down != up) up else down
        sortMode = mode
        popupWindow.dismiss()
        listener?.onchange(mode, title, mode == down)
    }

    fun setSortMode(mode: Int) { sortMode = mode }
    fun setOnSortModeChangeListener(l: OnSortModeChangeListener) { listener = l }

    fun show(view: View) {
        if (view.windowToken != null) popupWindow.showAsDropDown(view)
    }

    companion object {
        @JvmStatic
        fun get(context: Context) = RecordCheckerSortModePopup(context)
    }
}
