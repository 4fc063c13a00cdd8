/*
 * Wires the tool bar and keyboard of the checker edit layout to one click handler, and uses that
 * handler in a dialog that edits a check item for a record of the home screen. checkItem and
 * showRecord must be set before the view is created. The record comes from the parent fragment's
 * HomeViewModel in a coroutine, and clicks are ignored until one is chosen. Each accepted click
 * copies the text into the item, stamps modifyTime and passes the record, item and code on.
 */
package ej.xnote.ui.easynote.home.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.databinding.FragmentMainCheckerEditDialogBinding
import ej.xnote.ui.easynote.home.HomeViewModel
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record
import kotlinx.coroutines.launch

/** Hands each tool bar code of a check item's edit dialog, and done on the keyboard as 7, to [click]. */
internal fun FragmentMainCheckerEditDialogBinding.onEditorClick(click: (Int, View) -> Unit) {
    checkerToolBar.onItemClickListener = ej.xnote.weight.CheckerToolBar.OnItemClickListener { code, view -> click(code, view) }
    checkerContentView.setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) click(7, v)
        // Consumes only done; other actions keep their default handling.
        actionId == EditorInfo.IME_ACTION_DONE
    }
}

/**
 * Edits one check item of the home screen's checker list. With showRecord the user first picks the
 * record the item goes to; otherwise it is the item's own record. Tool bar codes (0 save, 3 reminder,
 * 8 tag; 7 = done on the keyboard) go to the listener with the record and the item.
 */
class MainCheckerEditDialogFragment : DialogFragment() {
    fun interface OnCheckerEditItemClickListener {
        fun onClick(record: Record, checkItem: CheckItem, item: Int, view: View)
    }

    var checkItem: CheckItem? = null
    var showRecord = false
    lateinit var binding: FragmentMainCheckerEditDialogBinding
    /**
     * Null until choose runs, after the coroutine or a tap on a row.
     */
    private var record: Record? = null
    private var listener: OnCheckerEditItemClickListener? = null

    fun setOnCheckerEditItemClickListener(l: OnCheckerEditItemClickListener) { listener = l }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainCheckerEditDialogBinding.inflate(inflater, container, false)
        val item = checkItem ?: CheckItem().also { checkItem = it }
        binding.checkerContentView.setText(item.checkContent)
        binding.recordsGroup.visibility = if (showRecord) View.VISIBLE else View.GONE
        // Needs a parent fragment; shown without one, requireParentFragment throws.
        val homeViewModel = ViewModelProvider(requireParentFragment())[HomeViewModel::class.java]
        val userId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("note_user_id_key", "") ?: ""
        lifecycleScope.launch {
            if (showRecord) {
                // Records with deleteState 1 are not offered.
                val records = homeViewModel.getRecords(userId).filter { it.deleteState != 1 }
                binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                binding.recyclerView.adapter = RecordsAdapter(records) { choose(it) }
                // Preselects the item's record if it is listed; if no listed record matches,
                // nothing is chosen until the user taps one.
                records.firstOrNull { it.recordId == item.recordId }?.let { choose(it) }
            } else {
                // A null recordId is looked up as an empty string; no match leaves record null.
                homeViewModel.getRecordByRecordId(userId, item.recordId ?: "")?.let { choose(it) }
            }
        }
        binding.onEditorClick(::click)
        return binding.root
    }

    private fun choose(r: Record) {
        record = r
        binding.recordTitleView.text = r.title
    }

    private fun click(code: Int, view: View) {
        // Before a record is chosen, a click changes nothing and keeps the dialog open.
        val r = record ?: return
        val item = checkItem!!
        item.checkContent = binding.checkerContentView.text.toString()
        item.modifyTime = System.currentTimeMillis()
        listener?.onClick(r, item, code, view)
        // Save and done close the dialog; other codes leave it open.
        if (code == 0 || code == 7) dismissAllowingStateLoss()
    }

    private class RecordsAdapter(private val records: List<Record>, private val onChoose: (Record) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Rows are bare TextViews showing the title.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun getItemCount() = records.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = records[position].title
            holder.itemView.setOnClickListener { onChoose(records[position]) }
        }
    }
}
