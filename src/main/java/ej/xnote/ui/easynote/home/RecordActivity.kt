/*
 * Runs the editor for one note that holds both free text and a list of check items. It takes the
 * record from the intent or builds a new one, then wires up the text watchers, toolbar buttons and
 * a RecyclerView whose items can be dragged into order. While in edit mode, each text change
 * restarts a three-second timer on the main-thread handler, and when it fires the record is saved
 * on a background coroutine; manual saves cancel that timer first. Check-item changes run on
 * Dispatchers.Default: they replace mCheckItems, persist through homeViewModel, then switch to
 * Main to resubmit the list and refresh the progress. Many methods dereference mRecord with !!, so
 * they depend on onCreate having set it.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.EditTextUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.SoftInputUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.Utils.TimeUtils
import ej.easyfone.easynote.popup.CommonPopup
import ej.easyfone.easynote.service.LocationService
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.ActivityRecordBinding
import ej.easyjoy.easynote.cn.databinding.PopupRecordEditAddNewLayoutBinding
import ej.xnote.net.AudioConvertServer
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.easynote.home.weight.CheckerEditDialogFragment
import ej.xnote.vo.AudioConvertTaskResult
import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CalendarEventRemind
import ej.xnote.vo.CheckItem
import ej.xnote.utils.PerformEdit
import ej.xnote.vo.Record
import ej.xnote.weight.RecordCheckerItemPopup
import ej.xnote.weight.RecordCheckerSortModePopup
import ej.xnote.weight.RecordDetailsDialogFragment
import ej.xnote.weight.RecordTagChoosePopup
import ej.xnote.weight.RemindDialogFragment
import ej.xnote.weight.WaitDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * The combined editor: a note's text with its check items under it. Extras: note_record_key (the
 * record; none for a new note), note_user_id_key, theme_key, search_key_word (highlighted) and
 * is_recycler_bin_show (a note in the recycle bin: read only, restorable). A new note opens in edit
 * mode; a stored one opens to read, and its title or edit button starts editing.
 */
class RecordActivity : BaseCheckFingerPrintActivity() {
    /**
     * All record, check-item, tag and calendar-event storage calls in this class go through this
     * view model; viewModelFactory is supplied by the base activity.
     */
    val homeViewModel: HomeViewModel by viewModels { viewModelFactory }
    lateinit var binding: ActivityRecordBinding
    /**
     * Bound to the main looper, so the delayed post in the text watcher and the removal in
     * stopAutoSaveRecord work on the same queue.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * The note being edited. It is set once in onCreate and changed in place by saveRecord. Its id
     * stays null until the first save, and onBackPressed and the reminder button use that to
     * recognise a note that was never stored.
     */
    var mRecord: Record? = null
    /**
     * The item list the adapter shows. Most changes put a new list here, but drag moves use
     * Collections.swap, which writes into this list in place, so the list must support set.
     */
    var mCheckItems: List<CheckItem>? = null
    /**
     * Holds the last computed title. saveRecord sets it and clickTextSaveButtonUi writes it back
     * into the title field.
     */
    var mTitle: String? = null
    /**
     * The item whose reminder menu was confirmed. It is stored before the calendar data loads on
     * IO.
     */
    var mRemindCheckItem: CheckItem? = null
    var checkerAdapter: MainCheckerAdapter? = null
    /**
     * The mode handed to the sort popup. It starts at 6 and is replaced by whatever mode the popup
     * reports.
     */
    var checkerSortMode: Int? = 6
    /**
     * Set by the text watcher on any edit made in edit mode, and cleared as the last step of
     * saveRecord.
     */
    var isTextEdited = false
    /**
     * Controls the text watcher, drag sorting and the item long-press menu all at once.
     */
    var isEditMode = false
    var isEditClick = false
    var isUpdateTextContentSize = false
    var mTitlePerformEdit: PerformEdit? = null
    var mTextPerformEdit: PerformEdit? = null
    var commonPopup: CommonPopup? = null
    var isAudioConvertSubscribe = false
    var audioConvertSubscribeTime: Long? = null
    /**
     * Built lazily because getString needs the activity's resources, and those are not ready while
     * fields are being initialised.
     */
    val appStrings by lazy { mapOf("xn_calendar_check_item_reminds" to getString(R.string.xn_calendar_check_item_reminds)) }
    val locationText: String
        /**
         * The value is computed on every read, so each access queries LocationService again.
         * JvmName keeps this getter from clashing with the getLocationText() method on the JVM.
         */
        @JvmName("locationText") get() = getLocationText()
    private var userId = ""
    private var mTheme = ""
    private var isRecyclerBin = false
    private var waitDialog: WaitDialogFragment? = null
    /**
     * Saves without recounting items (isCheckerChanged false) but stamps a new modify time
     * (isContentChanged true). mRecord is read when the runnable runs, not when it is created.
     */
    private val autoSaveRunnable = Runnable { lifecycleScope.launch(Dispatchers.Default) { saveRecord(mRecord!!, false, false, true, false) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras fall back to empty strings and false, so a bare intent opens a new,
        // editable note outside the recycle bin.
        mTheme = intent.getStringExtra("theme_key") ?: ""
        userId = intent.getStringExtra("note_user_id_key") ?: ""
        isRecyclerBin = intent.getBooleanExtra("is_recycler_bin_show", false)
        updateViewByTheme(mTheme)
        binding.rootLayout.setBackgroundResource(ThemeUtils.getRootBackground(mTheme))
        val record = intent.getParcelableExtra<Record>("note_record_key")
        // With no record extra, a new Record is built. Its recordId joins the user id with the
        // current milliseconds; for example, user "u1" at 5000 ms gets "u15000". Its id stays
        // null, so the first save inserts it.
        mRecord = record ?: Record().apply {
            noteType = 1; title = ""; textContent = ""; deleteState = 0; checkedCount = 0; unCheckCount = 0
            recordUserId = userId; recordId = userId + System.currentTimeMillis()
            date = DateUtils.getYMD(0); time = DateUtils.getTime(0); modifyTime = TimeUtils.getTime(0)
            locationData = LocationService.getInstance(this@RecordActivity).getLocationData(this@RecordActivity)
        }
        // A stored record that has no title gets an empty mTitle instead of null.
        mTitle = mRecord!!.title ?: ""
        // Both PerformEdit helpers get their default text before initListeners attaches the text
        // watchers.
        mTitlePerformEdit = PerformEdit(binding.recordTitleView).also { it.setDefaultText(mTitle) }
        mTextPerformEdit = PerformEdit(binding.recordTextView.editText).also { it.setDefaultText(mRecord!!.textContent) }
        binding.bottomView.updateModifyTime(mRecord!!.modifyTime)
        // initChecker runs before initListeners and before the stored items load, so
        // checkerAdapter already exists when any handler or loaded content reaches it.
        initChecker()
        initListeners()
        // A null extra means a new note, which enters edit mode at once through the same listener
        // the edit button uses. A stored note starts read-only and loads its items on the IO
        // dispatcher.
        if (record == null) {
            RecordTitleEditClickListener(this).onClick(null)
        } else {
            requestRecordTitleViewEditState(false)
            requestRecordTextViewEditState(false)
            lifecycleScope.launch(Dispatchers.IO) { initRecordCheckerContent() }
            val keyword = EditTextUtils.getKeyword(intent)
            // Highlighting runs only when the intent carries a non-empty keyword. It works on the
            // stored text, off the main thread.
            if (keyword.isNotEmpty()) lifecycleScope.launch(Dispatchers.Default) { RecordSearchTextTask(this@RecordActivity, mRecord!!.textContent ?: "", keyword).highlight() }
        }
        // The audio-to-text button is shown only when the note has a recording file name.
        binding.audioConvertButton.visibility = if (TextUtils.isEmpty(mRecord!!.fileName)) View.GONE else View.VISIBLE
    }

    private fun initChecker() {
        // Tapping the check box or delete starts a background save. Tapping edit opens the item
        // dialog, and nothing is written until that dialog confirms.
        checkerAdapter = MainCheckerAdapter().apply {
            theme = mTheme
            setOnCheckedListener(object : MainCheckerAdapter.OnCheckedListener {
                override fun onChecked(checkItem: CheckItem) = toggleChecked(checkItem)
            })
            setOnEditClickListener(object : MainCheckerAdapter.OnEditClickListener {
                override fun onClick(checkItem: CheckItem) = showCheckerEditDialog(checkItem, false)
            })
            setOnDeleteListener(object : MainCheckerAdapter.OnDeleteListener {
                override fun onDelete(checkItem: CheckItem) = deleteCheckItem(checkItem)
            })
            // outside edit mode a long press opens the item's menu (in edit mode it drags the item)
            setOnCustomLongClickListener(object : MainCheckerAdapter.OnCustomLongClickListener {
                override fun onLongClick(viewHolder: RecyclerView.ViewHolder, view: View, checkItem: CheckItem) {
                    if (!isEditMode) showCheckerItemPopup(checkItem, view)
                }
            })
        }
        binding.checkerRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.checkerRecyclerView.adapter = checkerAdapter
        // in edit mode a long press drags an item; the order is kept as the record's custom order
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun isLongPressDragEnabled() = isEditMode
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // Swaps the entries in mCheckItems and then tells the adapter, so the list and the
                // screen stay in step during the drag. Nothing is stored until clearView.
                Collections.swap(mCheckItems!!, from.bindingAdapterPosition, to.bindingAdapterPosition)
                checkerAdapter!!.notifyItemMoved(from.bindingAdapterPosition, to.bindingAdapterPosition)
                return true
            }

            // Swipe directions are 0, so swiping never triggers this.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            override fun clearView(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(rv, viewHolder)
                // clearView runs once when the drag is released, so the new order is saved once
                // per drag rather than once per step.
                lifecycleScope.launch(Dispatchers.Default) { saveCheckerCustomSort() }
            }
        }).attachToRecyclerView(binding.checkerRecyclerView)
    }

    private fun toggleChecked(checkItem: CheckItem) {
        // Flips achieved between 1 and 0, and any other value becomes 1. The checked time is reset
        // on every toggle, whether checking or unchecking.
        checkItem.achieved = if (checkItem.achieved == 1) 0 else 1
        checkItem.checkedTime = System.currentTimeMillis()
        clickCheckerSaveButton(false, checkItem)
    }

    private fun deleteCheckItem(checkItem: CheckItem) {
        // The order of steps matters. The row is deleted and the list filtered before saveRecord,
        // because saveRecord (with isCheckerChanged true) recounts checked and unchecked items
        // from mCheckItems, and the progress bar then reads those counts.
        lifecycleScope.launch(Dispatchers.Default) {
            homeViewModel.deleteCheckItem(checkItem)
            // Filtering by checkId drops every entry with that id and produces a new list.
            mCheckItems = mCheckItems!!.filter { it.checkId != checkItem.checkId }
            withContext(Dispatchers.Main) { showCheckItems() }
            saveRecord(mRecord!!, true, false, true, false)
            withContext(Dispatchers.Main) { refreshCheckerViews(); updateCheckerProgress() }
        }
    }

    /** An item's menu: done/undone, delete, one-off or daily reminder, tag (no moving to another record here). */
    private fun showCheckerItemPopup(checkItem: CheckItem, view: View) {
        val popup = RecordCheckerItemPopup(this)
        popup.updateCheckState(checkItem.achieved == 1)
        popup.hideMoveFun()
        popup.setOnItemMenuClickListener(object : RecordCheckerItemPopup.OnItemMenuClickListener {
            override fun onClick(itemId: Int) {
                when (itemId) {
                    R.id.complete_menu -> toggleChecked(checkItem)
                    R.id.delete_menu -> deleteCheckItem(checkItem)
                    R.id.add_tag_menu -> showTagPopup(checkItem, view)
                    // Both reminder kinds need calendar read and write permission. itemId then
                    // picks the one-off load or the daily load, and both run on IO.
                    R.id.add_remind_menu, R.id.add_daily_event_menu -> CustomPermissionUtils.checkPermissions(this@RecordActivity,
                        arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), object : CustomPermissionUtils.OnPermissionConfirm {
                            override fun onConfirm() {
                                mRemindCheckItem = checkItem
                                lifecycleScope.launch(Dispatchers.IO) {
                                    if (itemId == R.id.add_remind_menu) loadCheckerCalendarRemind(this@RecordActivity, checkItem)
                                    else loadCheckerDailyCalendarRemind(this@RecordActivity, checkItem)
                                }
                            }
                        })
                }
            }
        })
        popup.show(view)
    }

    private fun initListeners() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Text changes made outside edit mode, such as filling the fields for reading, are
                // not counted as edits.
                if (!isEditMode) return
                isTextEdited = true
                // Removing the pending runnable before posting a new one makes this a debounce. If
                // the user types once a second, the save keeps moving back and fires 3000 ms after
                // the last change.
                stopAutoSaveRecord()
                handler.postDelayed(autoSaveRunnable, 3000)
            }
        }
        binding.recordTitleView.addTextChangedListener(watcher)
        binding.recordTextView.editText.addTextChangedListener(watcher)
        binding.textToolBar.setOnItemClickListener(RecordTextToolsBarItemClickListener(this))
        binding.titleLeftButton.setOnClickListener { onBackPressed() }
        // In the recycle bin, the edit button offers restore instead, and the title gets no click
        // handler, so nothing switches the note into editing.
        if (isRecyclerBin) {
            binding.editModeButton.setOnClickListener { showRestorePopup() }
        } else {
            binding.editModeButton.setOnClickListener(RecordTitleEditClickListener(this))
            // Tapping the title starts editing only when the note is not already being edited.
            binding.recordTitleView.setOnClickListener { if (!isEditMode) RecordTitleEditClickListener(this).onClick(it) }
        }
        binding.topCopyButton.setOnClickListener { SoftInputUtils.copyText(this, binding.recordTextView.text) }
        binding.topShareButton.setOnClickListener { NoteUtils.shareText(this, binding.recordTextView.text, null) }
        binding.topDetailsButton.setOnClickListener {
            RecordDetailsDialogFragment().apply { setTheme(mTheme); record = mRecord }.show(supportFragmentManager, "details")
        }
        binding.audioConvertButton.setOnClickListener { lifecycleScope.launch(Dispatchers.Default) { convertAudioToText(audioDuration()) } }
        binding.checkerSortModeTextView.setOnClickListener { view ->
            val popup = RecordCheckerSortModePopup.get(this)
            popup.setSortMode(checkerSortMode!!)
            // A chosen sort mode clears the record's custom-sort state in memory only. That state
            // reaches storage the next time saveRecord writes mRecord.
            popup.setOnSortModeChangeListener { mode, title, isDown ->
                checkerSortMode = mode
                mRecord!!.checkerCustomSortState = 0
                binding.checkerSortModeTextView.text = title
                binding.checkerSortModeTipsButton.setImageResource(if (isDown) R.drawable.sort_tips_down else R.drawable.sort_tips_up)
                refreshCheckerViews()
            }
            popup.show(view)
        }
        // the note's calendar reminder
        binding.bottomView.setRightBtnIcon(ThemeUtils.getRemindTipsIcon(mTheme))
        binding.bottomView.setRightBtnListener {
            // A note that was never saved has no id, so no reminder can be attached to it yet. A
            // short toast is shown and permissions are not requested.
            if (mRecord!!.id == null) {
                Toast.makeText(this, "请先输入并保存", Toast.LENGTH_SHORT).show()
                return@setRightBtnListener
            }
            CustomPermissionUtils.checkPermissions(this, arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                object : CustomPermissionUtils.OnPermissionConfirm {
                    override fun onConfirm() {
                        lifecycleScope.launch(Dispatchers.IO) { confirmCalendarRemind(this@RecordActivity, mRecord!!) }
                    }
                })
        }
    }

    /**
     * Queries LocationService on every call; the locationText property also reads through this
     * method.
     */
    fun getLocationText(): String = LocationService.getInstance(this).getLocationData(this)

    // ---- records and check items

    /** Writes the record: its title (the typed one, else the text's first line) and text; with isCheckerChanged its item counts, with isContentChanged a new modify time. A record without id is added with the next id. (flag2 and flag4 are false at every call; no job of theirs is known.) */
    suspend fun saveRecord(record: Record, isCheckerChanged: Boolean, flag2: Boolean, isContentChanged: Boolean, flag4: Boolean) {
        // The UI fields are read on Main because saveRecord is called from background coroutines.
        // The storage calls after this line run on the caller's dispatcher.
        val (title, text) = withContext(Dispatchers.Main) { binding.recordTitleView.text.toString().trim() to binding.recordTextView.text }
        // If checkTitle returns an empty string, a generated name built from createFileName is
        // used, so the stored title is never empty.
        mTitle = EditTextUtils.checkTitle(title, text).ifEmpty { "新记事-" + DateUtils.createFileName() }
        record.title = mTitle
        record.textContent = text
        if (isCheckerChanged) {
            val items = mCheckItems ?: emptyList()
            record.checkedCount = items.count { it.achieved == 1 }
            // For example, three items with one achieved give checkedCount 1 and unCheckCount 2.
            record.unCheckCount = items.size - record.checkedCount!!
            // When items exist, a 3 is appended to the type digits unless one is already there:
            // type 1 becomes 13, and 13 stays 13.
            if (items.isNotEmpty() && !record.noteType.toString().contains("3")) record.noteType = (record.noteType.toString() + "3").toInt()
        }
        if (isContentChanged) record.modifyTime = TimeUtils.getTime(0)
        if (record.id == null) {
            // The new id is the last stored id plus one, or 1 when nothing is stored. Reading that
            // id and inserting are two separate calls.
            record.id = (homeViewModel.getLastRecordId() ?: 0) + 1
            homeViewModel.addNoteRecord(record)
        } else {
            homeViewModel.updateRecord(record)
        }
        // Clearing the flag last means it stays set if any write above throws.
        isTextEdited = false
    }

    /** Adds new items (ids after the last stored one) at the end of the record's list. */
    suspend fun addCheckItems(checkItems: List<CheckItem>) {
        // Ids continue from the last stored one. For example, with last id 10 and two new items,
        // they get 11 and 12; with four items already listed, their create and custom orders are 4
        // and 5.
        var lastId = homeViewModel.getLastCheckItemId() ?: 0L
        val list = ArrayList(mCheckItems ?: emptyList())
        for (item in checkItems) {
            item.checkId = ++lastId
            item.recordUserId = mRecord!!.recordUserId
            item.createOrder = list.size
            item.customOrder = list.size
            list.add(item)
        }
        // Only the new items are inserted. The combined list replaces mCheckItems after the insert
        // has finished.
        homeViewModel.addCheckItems(checkItems)
        mCheckItems = list
        withContext(Dispatchers.Main) { showCheckItems() }
    }

    /** A new item (checkId 0) goes at the top or the end of the list; an existing one is updated. */
    suspend fun saveCheckItem(isTop: Boolean, checkItem: CheckItem) {
        val list = ArrayList(mCheckItems ?: emptyList())
        if (checkItem.checkId == 0L) {
            checkItem.checkId = (homeViewModel.getLastCheckItemId() ?: 0L) + 1
            checkItem.recordId = mRecord!!.recordId
            checkItem.recordUserId = mRecord!!.recordUserId
            checkItem.createTime = System.currentTimeMillis()
            checkItem.createOrder = list.size
            // A top item gets a custom order one below the current minimum: orders 0 to 3 give -1,
            // and an empty list also gives -1. A bottom item takes the list size as its order.
            checkItem.customOrder = if (isTop) (list.minOfOrNull { it.customOrder } ?: 0) - 1 else list.size
            if (isTop) list.add(0, checkItem) else list.add(checkItem)
            homeViewModel.addCheckItem(checkItem)
        } else {
            // An existing item is only updated in storage; the copied list is resubmitted
            // unchanged.
            homeViewModel.updateCheckItem(checkItem)
        }
        mCheckItems = list
        withContext(Dispatchers.Main) { showCheckItems() }
    }

    /** The list's present order becomes the items' custom order. */
    suspend fun sortCheckItems() {
        // The on-screen order becomes the stored order: items A, B, C get 0, 1, 2. When there is
        // no list, the return skips the write.
        mCheckItems?.forEachIndexed { index, item -> item.customOrder = index }
        homeViewModel.updateCheckItems(mCheckItems ?: return)
    }

    private fun showCheckItems() {
        // Submitting null first clears the adapter's current list. Items changed in place, or the
        // same list instance, are then drawn again instead of being compared with themselves.
        checkerAdapter!!.submitList(null)
        checkerAdapter!!.submitList(mCheckItems)
    }

    fun initRecordCheckerContentViewUi() {
        // The checker section is hidden when there are no items.
        binding.checkerLayout.visibility = if (mCheckItems.isNullOrEmpty()) View.GONE else View.VISIBLE
        showCheckItems()
        refreshCheckerViews()
        updateCheckerProgress()
    }

    private fun updateCheckerProgress() {
        val checked = mRecord!!.checkedCount ?: 0
        val total = checked + (mRecord!!.unCheckCount ?: 0)
        // Gives an integer percent of achieved items: 2 of 3 gives 66, and 0 items gives 0 instead
        // of dividing by zero.
        val progress = if (total > 0) checked * 100 / total else 0
        binding.checkerProgressView.text = "$progress%"
        binding.checkerProgressBar.progress = progress
    }

    fun showCheckerEditDialog(checkItem: CheckItem?, isTop: Boolean) {
        val dialog = CheckerEditDialogFragment()
        dialog.checkItem = checkItem
        // A null checkItem opens the dialog for a new item, and isTop goes to the listener that
        // handles the result.
        dialog.setOnCheckerEditItemClickListener(CheckerEditClickListener(this, isTop))
        dialog.show(supportFragmentManager, "checker_edit")
    }

    fun clickCheckerSaveButton(isTop: Boolean, checkItem: CheckItem) {
        lifecycleScope.launch(Dispatchers.Default) {
            saveCheckerItem(isTop, checkItem)
            withContext(Dispatchers.Main) {
                // The section is made visible after the save, because the saved item may be the
                // first one in the list.
                binding.checkerLayout.visibility = View.VISIBLE
                updateCheckerProgress()
            }
        }
    }

    fun showTagPopup(checkItem: CheckItem, view: View) {
        lifecycleScope.launch {
            val tags = homeViewModel.getTags(mRecord!!.recordUserId ?: "")
            RecordTagChoosePopup(this@RecordActivity).apply {
                setData(tags)
                setOnItemMenuClickListener { tag ->
                    checkItem.tagId = tag?.id ?: 0L
                    checkItem.tagName = tag?.name
                    checkItem.tagColor = tag?.color ?: 0
                    clickCheckerSaveButton(false, checkItem)
                }
            }.show(view)
        }
    }

    fun showCalendarRemindDialog(record: Record, calendarEvent: CalendarEvent?, reminds: List<CalendarEventRemind>?) {
        val dialog = RemindDialogFragment()
        dialog.setTheme(mTheme)
        dialog.setRecord(record)
        dialog.calendarEvent = calendarEvent
        dialog.calendarEventReminds = reminds
        dialog.setOnConfirmListener(object : RemindDialogFragment.OnConfirmListener {
            override fun onConfirm(record: Record) {
                // The record reminder updates the row directly; the note text is not saved again
                // here.
                lifecycleScope.launch { homeViewModel.updateRecord(record) }
            }

            override fun onConfirm(calendarEvent: CalendarEvent) {
                // An event id of 0 means the event is not stored yet, so it is inserted; any other
                // id is updated.
                lifecycleScope.launch { if (calendarEvent.id == 0L) homeViewModel.addCalendarEvent(calendarEvent) else homeViewModel.updateCalendarEvent(calendarEvent) }
            }
        })
        dialog.show(supportFragmentManager, "remind")
    }

    // ---- edit states, saving and leaving

    fun requestRecordTitleViewEditState(isEdit: Boolean) {
        binding.recordTitleView.isFocusable = isEdit
        // Together, these flags decide whether the title can take focus, show a cursor and accept
        // typing.
        binding.recordTitleView.isFocusableInTouchMode = isEdit
        binding.recordTitleView.isCursorVisible = isEdit
    }

    fun requestRecordTextViewEditState(isEdit: Boolean) {
        binding.recordTextView.setEditMode(isEdit)
        // The formatting toolbar is visible only while the text is being edited.
        binding.textToolBar.visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    fun requestRecordCheckerViewEditState(isEdit: Boolean) {
        // Entering edit mode hides the scroll buttons. Leaving it keeps their current visibility,
        // so this method never shows them again.
        binding.scrollToButtonGroup.visibility = if (isEdit) View.GONE else binding.scrollToButtonGroup.visibility
    }

    /**
     * Cancels only a pending autosave; a save whose coroutine has already started keeps running.
     */
    fun stopAutoSaveRecord() = handler.removeCallbacks(autoSaveRunnable)

    fun clickTextSaveButton() {
        // The timer is stopped first so that an autosave and this manual save do not both write
        // the record.
        stopAutoSaveRecord()
        lifecycleScope.launch(Dispatchers.Default) { saveTextRecord() }
    }

    fun clickTextSaveButtonUi() {
        // Puts the computed title back into the field, so a note saved with an empty title shows
        // its derived title afterwards.
        binding.recordTitleView.setText(mTitle)
        binding.bottomView.updateModifyTime(mRecord!!.modifyTime)
        Toast.makeText(this, R.string.already_save, Toast.LENGTH_SHORT).show()
    }

    suspend fun batchConvertSelectedText(text: String) = addCheckItemsFromText(text)

    fun showWaitDialog() {
        // The fragment is kept so dismissWaitDialog can close it later. dismissAllowingStateLoss
        // also works after the activity state has been saved.
        waitDialog = WaitDialogFragment().also { it.show(supportFragmentManager, "wait") }
    }

    fun dismissWaitDialog() {
        waitDialog?.dismissAllowingStateLoss()
        waitDialog = null
    }

    fun showAddNewRecordPopup(view: View) {
        val popupBinding = PopupRecordEditAddNewLayoutBinding.inflate(LayoutInflater.from(this))
        // -2 is WRAP_CONTENT for both width and height; passing true makes the popup focusable.
        val popup = PopupWindow(popupBinding.root, -2, -2, true)
        popupBinding.addNewCheckerMenu.text = "待办"
        popupBinding.addNewCheckerMenu.setOnClickListener {
            popup.dismiss()
            showCheckerEditDialog(null, false)
        }
        // recording into the note is not part of this editor here
        popupBinding.addNewRecorderMenu.visibility = View.GONE
        popupBinding.dividerView.visibility = View.GONE
        popup.showAsDropDown(view)
    }

    private fun showRestorePopup() {
        commonPopup = CommonPopup(this).apply {
            // Restoring hands the record to deleteCommonPopupRecord on a background coroutine.
            addItem(0, "恢复") { lifecycleScope.launch(Dispatchers.Default) { deleteCommonPopupRecord(this@RecordActivity, mRecord!!) } }
            showDialogAtCenter()
        }
    }

    fun backToMainUi() {
        setMainActivity()
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The pending autosave is cancelled so it cannot run alongside the exit path.
        stopAutoSaveRecord()
        // A note counts as empty only if it was never saved and its text, title and items are all
        // empty. Empty notes and recycle-bin notes leave without saving; all others go through
        // backToMain on Dispatchers.Default.
        val isEmpty = mRecord!!.id == null && binding.recordTextView.text.isEmpty() &&
            binding.recordTitleView.text.isBlank() && mCheckItems.isNullOrEmpty()
        if (isRecyclerBin || isEmpty) backToMainUi() else lifecycleScope.launch(Dispatchers.Default) { backToMain() }
    }

    // ---- audio to text (the paid speech service)

    private fun token() = PreferenceManager.getDefaultSharedPreferences(this).getString("note_user_token_key", "") ?: ""

    fun updateSubscribeInfo() {
        audioConvertSubscribeTime = AudioConvertServer.getSubscribeTime(token())
        // A null subscription time from the server is treated as having no subscription.
        isAudioConvertSubscribe = audioConvertSubscribeTime != null
    }

    /**
     * The !! on fileName throws if the note has no recording file name.
     */
    fun toMakeAudioConvertTask(duration: Long): AudioConvertTaskResult = AudioConvertServer.makeTask(token(), mRecord!!.fileName!!, duration)

    /** Seconds of the note's recording. */
    private fun audioDuration(): Long = try {
        // The duration metadata is in milliseconds, so 95500 ms becomes 95 seconds. A missing
        // value or any exception gives 0.
        MediaMetadataRetriever().run {
            setDataSource(mRecord!!.fileName)
            (extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L) / 1000
        }
    } catch (e: Exception) {
        0L
    }

    fun convertAudioToTextUi1(result: AudioConvertTaskResult) {
        // A non-zero code shows the server's message, and no task id is stored.
        if (result.code != 0) {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
            return
        }
        mRecord!!.audioConvertTaskId = result.taskId
        // The task id is kept on the record but written now only if the record is already stored.
        // An unsaved note keeps the id in memory until saveRecord inserts it.
        if (mRecord!!.id != null) lifecycleScope.launch { homeViewModel.updateRecord(mRecord!!) }
        Toast.makeText(this, "已提交转换", Toast.LENGTH_SHORT).show()
    }

    fun convertAudioToTextUi2() = Toast.makeText(this, "这段录音已经转换过", Toast.LENGTH_SHORT).show()

    fun convertAudioToTextUi3() = Toast.makeText(this, "语音转文字需要订阅，或订阅剩余时长不足", Toast.LENGTH_SHORT).show()
}
