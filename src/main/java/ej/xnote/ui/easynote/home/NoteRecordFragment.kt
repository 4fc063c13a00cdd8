/*
 * Holds the home list. It observes all records of the current user through HomeViewModel and keeps
 * them in allRecords. showList rebuilds the shown rows whenever the records, the type or tag
 * filter, the search word or the sort mode change. Filtering, searching and sorting happen in
 * memory. The sort mode and the show-content switch are kept in the default shared preferences. A
 * row tap opens the screen for the note type through the host activity's startActivityForResult. A
 * long press opens a popup that pins, copies, renames or moves the record to the recycle bin, and
 * each change is written back with updateRecord.
 */
package ej.xnote.ui.easynote.home

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ej.easyfone.easynote.activity.AddNoteActivity
import ej.easyfone.easynote.model.CheckListModel
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.PopupMainRecordItemMenuBinding
import ej.easyjoy.easynote.cn.databinding.PopupMainRecordMoreBinding
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.base.BaseFragment
import ej.xnote.ui.settings.TagActivity
import ej.xnote.vo.Record
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The home screen's note list (record mode): the user's records filtered by type or tag and by
 * the search word, sorted as chosen in the "more" menu, pinned ones first.
 */
class NoteRecordFragment : BaseFragment() {
    /**
     * The factory must be injected before first use, because homeViewModel is created from it
     * lazily on first access.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val homeViewModel: HomeViewModel by viewModels { viewModelFactory }

    private lateinit var searchView: EditText
    private lateinit var noRecordView: TextView
    private lateinit var adapter: NoteRecordAdapter
    /**
     * The current LiveData is kept so that a user switch can remove its observer before adding a
     * new one.
     */
    private var recordsLiveData: LiveData<List<Record>>? = null
    /**
     * Holds the unfiltered records as last delivered by the LiveData; a null delivery becomes an
     * empty list.
     */
    private var allRecords: List<Record> = emptyList()
    private var userId = ""

    // 123 = all, 1 text, 2 recorder, 3 checker list, -1 audio convert; tagId null = any tag
    private var recordType = 123
    /**
     * When tagId is set, it takes precedence over recordType in showList.
     */
    private var tagId: Long? = null
    private var keyWord = ""

    /**
     * These hold the last popups shown, and each new show replaces the reference.
     */
    var itemMenuPopup: PopupWindow? = null
    var moreMenuPopup: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_note_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView = view.findViewById(R.id.search_edit_view)
        noRecordView = view.findViewById(R.id.no_record_view)
        adapter = NoteRecordAdapter({ openRecord(it) }, { record, anchor -> showItemMenu(record, anchor) })
        // Restores the show-content switch that the more menu saved.
        adapter.showContent = prefs().getBoolean(SHOW_CONTENT_KEY, false)
        val list = view.findViewById<RecyclerView>(R.id.record_recycler_view)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The add menu of the older list: text note, voice note or checklist.
        view.findViewById<View>(R.id.add_new_note).setOnClickListener {
            startActivity(Intent(requireContext(), AddNoteActivity::class.java))
            requireActivity().overridePendingTransition(-1, -1)
            (requireActivity() as? BaseCheckFingerPrintActivity)?.setUpdateAndNoNeedCheckFingerprint(true)
        }
        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed, so spaces alone count as no search.
                keyWord = s?.toString()?.trim() ?: ""
                showList()
            }
        })
        // Observing starts with the user id saved in preferences, and a missing id becomes the
        // empty string.
        updateUserId(prefs().getString("note_user_id_key", "") ?: "")
    }

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(requireContext())

    /** Lists the records of [userId] from now on. */
    fun updateUserId(userId: String) {
        this.userId = userId
        // Uses viewLifecycleOwner, so this must be called while the fragment has a view. Removing
        // the old observers stops the previous user's updates from overwriting allRecords.
        recordsLiveData?.removeObservers(viewLifecycleOwner)
        recordsLiveData = homeViewModel.observeRecords(userId)
        recordsLiveData!!.observe(viewLifecycleOwner, Observer {
            allRecords = it ?: emptyList()
            showList()
        })
    }

    fun showRecordByType(type: Int) {
        recordType = type
        // Choosing a type clears the tag filter.
        tagId = null
        showList()
    }

    fun showRecordByTag(tagId: Long) {
        // Choosing a tag resets the type to all (123).
        recordType = 123
        this.tagId = tagId
        showList()
    }

    /** Empties the search box, which shows the unsearched list again. */
    fun clearSearch() {
        // Setting the text fires afterTextChanged, which clears keyWord and redraws the list. An
        // already empty box is left alone, so no redraw happens.
        if (searchView.text.isNotEmpty()) searchView.setText("")
        searchView.clearFocus()
    }

    /**
     * Filters by type or tag, then by the search word: records whose title holds it come first,
     * then those whose text holds it. An empty word leaves the list unsearched.
     */
    private fun showList() {
        // For example, recordType 3 keeps noteType 3, 13 and 123, and recordType 2 keeps 2 and
        // 123.
        val filtered = allRecords.filter {
            when {
                tagId != null -> it.noteTagId == tagId
                recordType == 123 -> true
                // -1 keeps only records with a non-empty audioConvertTaskId.
                recordType == -1 -> !TextUtils.isEmpty(it.audioConvertTaskId)
                // a note with check items is 13 (text) or 123: its type holds each digit
                else -> it.noteType.toString().contains(recordType.toString())
            }
        }
        val sorted = sort(filtered)
        // The search is a case-sensitive substring match. Title matches come first and text-only
        // matches follow, both in sorted order, and no record appears twice. For example, with the
        // word "a", a record titled "a" comes before a record that has "a" only in its text.
        adapter.records = if (keyWord.isEmpty()) sorted else
            sorted.filter { it.title?.contains(keyWord) == true } +
                sorted.filter { it.title?.contains(keyWord) != true && it.textContent?.contains(keyWord) == true }
        adapter.notifyDataSetChanged()
        // The empty hint also shows when a search matches nothing.
        noRecordView.visibility = if (adapter.records.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun sort(records: List<Record>): List<Record> {
        // Creation order is used when no mode is saved; it sorts the "date time" string newest
        // first and breaks ties by the higher id.
        val byMode = when (prefs().getInt(SORT_MODE_KEY, SORT_CREATE)) {
            // modifyTime is compared as text, and a null value sorts as empty, which puts it last.
            SORT_MODIFY -> records.sortedByDescending { it.modifyTime ?: "" }
            SORT_NAME -> records.sortedBy { it.title ?: "" }
            else -> records.sortedWith(compareByDescending<Record> { "${it.date} ${it.time}" }.thenByDescending { it.id ?: 0 })
        }
        // sortedWith is stable, so pinned records (top 1) come first with the latest topTime
        // first, and each group keeps the mode's order.
        return byMode.sortedWith(compareByDescending<Record> { it.top }.thenByDescending { it.topTime })
    }

    /** Opens the record in the screen of its note type. */
    private fun openRecord(record: Record) {
        val intent = Intent()
        val requestCode: Int
        when (record.noteType) {
            2 -> {
                // Voice notes whose file ends in .amr open in NoteVoiceActivity, and other voice
                // notes open in NewNoteVoiceActivity.
                val screen = if (record.fileName?.endsWith(".amr") == true) "NoteVoiceActivity" else "NewNoteVoiceActivity"
                intent.setClassName(requireContext(), "ej.xnote.ui.easynote.home.$screen")
                intent.putExtra("voice_record_key", record)
                requestCode = 10004
            }
            // A plain checklist (type 3) opens in NewCheckListActivity outside model mode.
            3 -> {
                intent.setClassName(requireContext(), "ej.xnote.ui.easynote.home.NewCheckListActivity")
                intent.putExtra("check_record_key", record)
                intent.putExtra("check_record_model_key", false)
                requestCode = 10003
            }
            else -> {
                // Other types containing the digit 3 (13, 123) open in RecordActivity, and the
                // rest open in NoteRecordActivity.
                val screen = if (record.noteType.toString().contains("3")) "RecordActivity" else "NoteRecordActivity"
                intent.setClassName(requireContext(), "ej.xnote.ui.easynote.home.$screen")
                intent.putExtra("note_record_key", record)
                requestCode = 10003
            }
        }
        intent.putExtra("note_user_id_key", userId)
        // The current search word is passed along with the user id.
        intent.putExtra("search_key_word", keyWord)
        // The activity starts the screen, so the result goes to the activity with 10004 for voice
        // notes and 10003 for all others.
        requireActivity().startActivityForResult(intent, requestCode)
    }

    private fun showItemMenu(record: Record, anchor: View) {
        val menu = PopupMainRecordItemMenuBinding.inflate(layoutInflater)
        val popup = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menu.topText.setText(if (record.top == 1) R.string.home_cancel_top_text else R.string.home_top_text)
        menu.topMenu.setOnClickListener {
            popup.dismiss()
            // Pinning toggles top and stamps topTime with the current time. Unpinning resets
            // topTime to 0, which sort uses as its second key.
            record.top = if (record.top == 1) 0 else 1
            record.topTime = if (record.top == 1) System.currentTimeMillis() else 0L
            lifecycleScope.launch { homeViewModel.updateRecord(record) }
        }
        menu.editMenu.setOnClickListener {
            popup.dismiss()
            openRecord(record)
        }
        menu.copyMenu.setOnClickListener {
            popup.dismiss()
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copy runs in a coroutine because the checklist items come from a suspend query.
            // Stored items are ordered by createOrder. When none are stored, the items are parsed
            // from the JSON in textContent. The lines are joined with newlines.
            lifecycleScope.launch {
                // a checklist's words are its check items (stored, or still in its JSON until first opened)
                val text = if (record.noteType != 3) record.textContent ?: "" else (homeViewModel.getCheckItemsById(record.recordId ?: "")
                    .orEmpty().sortedBy { it.createOrder }.map { it.checkContent }.ifEmpty { CheckListModel.getItemList(record.textContent).map { it.checkContent } }).joinToString("\n")
                // The record's title is used as the clip label.
                clipboard.setPrimaryClip(ClipData.newPlainText(record.title, text))
                Toast.makeText(requireContext(), R.string.home_copied, Toast.LENGTH_SHORT).show()
            }
        }
        menu.deleteMenu.setOnClickListener {
            // to the recycle bin
            popup.dismiss()
            // The record is not removed from the database; only its deleteState and
            // stateChangeTime are updated.
            record.deleteState = 1
            record.stateChangeTime = System.currentTimeMillis()
            lifecycleScope.launch { homeViewModel.updateRecord(record) }
        }
        menu.renameMenu.setOnClickListener {
            popup.dismiss()
            showRenameDialog(record)
        }
        itemMenuPopup = popup
        popup.showAsDropDown(anchor)
    }

    /** An empty title is refused with a hint; the record keeps its old one. */
    private fun showRenameDialog(record: Record) {
        val input = EditText(requireContext())
        input.setText(record.title)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.home_rename_title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val title = input.text.toString().trim()
                if (title.isEmpty()) {
                    Toast.makeText(requireContext(), R.string.home_rename_empty, Toast.LENGTH_SHORT).show()
                } else {
                    // The title is trimmed before it is saved.
                    record.title = title
                    lifecycleScope.launch { homeViewModel.updateRecord(record) }
                }
            }
            .show()
    }

    /** The title bar's "more" menu: sort order, showing the text in the list, tags. */
    fun showMoreMenu(view: View) {
        val menu = PopupMainRecordMoreBinding.inflate(layoutInflater)
        val popup = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Only the current mode's check icon is visible, and INVISIBLE keeps the space of the
        // hidden ones.
        val mode = prefs().getInt(SORT_MODE_KEY, SORT_CREATE)
        menu.createDateSortIcon.visibility = if (mode == SORT_CREATE) View.VISIBLE else View.INVISIBLE
        menu.modifyDateSortIcon.visibility = if (mode == SORT_MODIFY) View.VISIBLE else View.INVISIBLE
        menu.fileNameSortIcon.visibility = if (mode == SORT_NAME) View.VISIBLE else View.INVISIBLE
        // Shared by the three sort rows: it saves the chosen mode and applies it at once.
        val sortBy = { sortMode: Int ->
            popup.dismiss()
            prefs().edit().putInt(SORT_MODE_KEY, sortMode).apply()
            showList()
        }
        menu.createDateSortMenu.setOnClickListener { sortBy(SORT_CREATE) }
        menu.modifyDateSortMenu.setOnClickListener { sortBy(SORT_MODIFY) }
        menu.fileNameSortMenu.setOnClickListener { sortBy(SORT_NAME) }
        menu.showContentSwitchButton.isChecked = adapter.showContent
        // The switch applies at once without closing the popup, and its value is saved for the
        // next start.
        menu.showContentSwitchButton.setOnCheckedChangeListener { _, isChecked ->
            prefs().edit().putBoolean(SHOW_CONTENT_KEY, isChecked).apply()
            adapter.showContent = isChecked
            adapter.notifyDataSetChanged()
        }
        menu.tagMenu.setOnClickListener {
            popup.dismiss()
            val intent = Intent(requireContext(), TagActivity::class.java)
            intent.putExtra("note_user_id_key", userId)
            // The result with code 10010 goes to the host activity.
            requireActivity().startActivityForResult(intent, 10010)
        }
        moreMenuPopup = popup
        popup.showAsDropDown(view)
    }

    companion object {
        /**
         * These keys and mode numbers live in shared preferences, so changing a mode value changes
         * what an already saved mode means.
         */
        const val SORT_MODE_KEY = "main_record_sort_mode_key"
        const val SHOW_CONTENT_KEY = "main_record_show_content_key"
        const val SORT_CREATE = 0
        const val SORT_MODIFY = 1
        const val SORT_NAME = 2
    }
}
