/*
 * Cycles the fragment's checker filter mode on each click and reloads the list through notifyData
 * so it shows the new mode. The mode steps 0 to 1 to 2 and back to 0, and each step also changes
 * the header title and icon.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.FragmentNoteCheckerBinding

class CheckerShowModeClickListener(private val binding: FragmentNoteCheckerBinding, private val fragment: NoteCheckerFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A mode value outside 0 to 2 matches no branch, so the mode and header stay as they are,
        // but the list is still reloaded.
        when (fragment.checkerShowMode) {
            0 -> {
                fragment.checkerShowMode = 1
                binding.checkerShowModeTitleView.text = "已完成"
                binding.checkerShowModeTipsView.setImageResource(R.drawable.checker_show_mode_checked_icon)
            }
            1 -> {
                fragment.checkerShowMode = 2
                binding.checkerShowModeTitleView.text = "未完成"
                binding.checkerShowModeTipsView.setImageResource(R.drawable.checker_show_mode_uncheck_icon)
            }
            2 -> {
                fragment.checkerShowMode = 0
                binding.checkerShowModeTitleView.text = "全部"
                binding.checkerShowModeTipsView.setImageResource(R.drawable.checker_show_mode_all_icon)
            }
        }
        fragment.notifyData(null, fragment.mRecordId)
    }
}
