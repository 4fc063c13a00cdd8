package ej.xnote.ui.easynote.home.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ej.easyjoy.easynote.cn.databinding.FragmentMainCheckerEditDialogBinding
import ej.xnote.vo.CheckItem

/**
 * Edits one check item of the record open in the combined editor (the record is known, so no record
 * list). Tool bar codes (0 save, 3 reminder, 8 tag; 7 = done on the keyboard) go to the listener.
 */
class CheckerEditDialogFragment : DialogFragment() {
    fun interface OnCheckerEditItemClickListener {
        fun onClick(checkItem: CheckItem, item: Int, view: View)
    }

    var checkItem: CheckItem? = null
    lateinit var binding: FragmentMainCheckerEditDialogBinding
    private var listener: OnCheckerEditItemClickListener? = null

    fun setOnCheckerEditItemClickListener(l: OnCheckerEditItemClickListener) { listener = l }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainCheckerEditDialogBinding.inflate(inflater, container, false)
        // With no item given, a fresh CheckItem is stored, so click always finds one once the view
        // exists.
        binding.checkerContentView.setText((checkItem ?: CheckItem().also { checkItem = it }).checkContent)
        // The record is already known, so the record picker stays hidden.
        binding.recordsGroup.visibility = View.GONE
        binding.onEditorClick(::click)
        return binding.root
    }

    private fun click(code: Int, view: View) {
        val item = checkItem!!
        // Every code, not only save, writes the text and modifyTime into the item before the
        // listener sees it.
        item.checkContent = binding.checkerContentView.text.toString()
        item.modifyTime = System.currentTimeMillis()
        listener?.onClick(item, code, view)
        // Only save (0) and done (7) close the dialog. Reminder and tag leave it open.
        if (code == 0 || code == 7) dismissAllowingStateLoss()
    }
}
