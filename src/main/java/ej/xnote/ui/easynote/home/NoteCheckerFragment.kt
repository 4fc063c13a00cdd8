/*
 * Shows the to-do (check item) list, either across all records or for one record, and lets the
 * user add, edit, tick, delete, tag, reorder, batch-select and set reminders on items. notifyData
 * picks a LiveData query from a type or record id, an optional tagId and checkerShowMode, and
 * observes it with NotifyDataObserver after removing the previous observers. The state used by the
 * helper listener, loader and callback classes is held in internal fields such as mCheckItems,
 * mRecordId, userId and the adapter. The suspend helpers write through homeViewModel and keep each
 * record's counts and modify time in step. onViewCreated must run first, because it sets userId,
 * builds the adapter and touch helper, and then loads the list.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import ej.easyfone.easynote.Utils.ScreenUtils
import ej.easyfone.easynote.Utils.TimeUtils
import ej.easyfone.easynote.popup.BatchPopup
import ej.easyfone.easynote.popup.RenamePopup
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.FragmentNoteCheckerBinding
import ej.xnote.MainActivity
import ej.xnote.ui.base.BaseFragment
import ej.xnote.ui.easynote.home.weight.MainCheckerEditDialogFragment
import ej.xnote.ui.easynote.home.weight.ShareDialogFragment
import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CalendarEventRemind
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record
import ej.xnote.weight.CheckerDailyRemindDialogFragment
import ej.xnote.weight.DailyRemindDialogFragment
import ej.xnote.weight.DeleteRecordDialogFragment
import ej.xnote.weight.MainCheckerAllMorePopup
import ej.xnote.weight.MainCheckerMorePopup
import ej.xnote.weight.RecordDetailsDialogFragment
import ej.xnote.weight.RecordTagChoosePopup
import ej.xnote.weight.RemindCheckerDialogFragment
import ej.xnote.weight.RemindDialogFragment
import ej.xnote.weight.SaveAsDialogFragment
import ej.xnote.weight.WaitDialogFragment
import ej.xnote.weight.WidgetDialogFragment
import ej.xnote.weight.WordCountDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

@Suppress("DEPRECATION")
class NoteCheckerFragment : BaseFragment() {
    /**
     * Injected factory for homeViewModel; the viewModels delegate is lazy, so this must be set
     * before homeViewModel is first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set in onCreateView; any method that touches the views must not run before it.
     */
    lateinit var binding: FragmentNoteCheckerBinding
    internal val homeViewModel: HomeViewModel by viewModels(factoryProducer = { viewModelFactory })

    /**
     * Current list of items. updateProgressView, copyCheckItem, saveCheckItem, sortCheckItems and
     * showWordCountView read it.
     */
    internal var mCheckItems: List<CheckItem>? = null

    /**
     * Non-null only while a wait dialog is showing, so showWaitDialog shows at most one at a time.
     */
    private var waitDialogFragment: WaitDialogFragment? = null

    /**
     * Filled in onViewCreated or updateUserId; notifyData and saveCheckItem dereference it with
     * !!, so it must be set before they run.
     */
    internal var userId: String? = null

    internal var mainCheckerAdapter: MainCheckerAdapter? = null

    private var batchPopup: BatchPopup? = null
    internal var renamePopup: RenamePopup? = null

    /**
     * Set to 6 in onViewCreated and again by notifyData whenever no record id is given.
     */
    internal var checkerSortMode: Int? = null
    /**
     * 1 and 2 choose the checked and unchecked record queries in notifyData; any other value,
     * including the initial 0, chooses all items of the record.
     */
    internal var checkerShowMode: Int? = null

    /**
     * The source currently feeding the list; notifyData keeps it so it can remove its observers
     * before switching queries.
     */
    private var checkersLiveData: LiveData<List<CheckItem>>? = null
    /**
     * Optional tag filter; null selects the untagged query overloads. showCheckerMode clears it
     * and showCheckerTag sets it.
     */
    private var tagId: Long? = null

    internal var mOverScrollDecor: IOverScrollDecor? = null

    /**
     * Record whose items are shown, or empty or null for the all-records view; showMoreMenu and
     * the add button branch on it.
     */
    internal var mRecordId: String? = null

    /**
     * Dismisses only when the dialog object exists, then always clears the field, so the next
     * showWaitDialog call builds a fresh one.
     */
    internal fun dismissWaitDialog() {
        waitDialogFragment?.let {
            if (it.dialog != null) {
                it.dismissAllowingStateLoss()
            }
            waitDialogFragment = null
        }
    }

    /**
     * Clears batchState and every item's batchCheck, then redraws the whole list because all rows
     * change. Hides the batch bar, restores the add button and tells MainActivity. Returns false
     * without doing anything if the adapter was never created.
     */
    internal fun exitBatchMode(): Boolean {
        mainCheckerAdapter?.let {
            it.batchState = false

            it.currentList.forEach { checkItem ->
                checkItem.batchCheck = false
            }
            it.notifyDataSetChanged()

            binding.batchBottomGroup.bottomView.visibility = View.GONE
            binding.addNewButton.visibility = View.VISIBLE
            (requireActivity() as MainActivity).setBatchVisibility(false)

            return true
        }
        return false
    }

    /**
     * Wires the batch bottom bar: the first button opens the tag popup for all selected items,
     * saving to the database, and the second asks to delete them. The left label starts as
     * select-all and is handled by BatchLeftClickListener.
     */
    private fun initBottomAreaDelete() {
        binding.batchBottomGroup.right1Button.setImageResource(R.drawable.bottom_tag_icon)
        binding.batchBottomGroup.right2Button.setImageResource(R.drawable.bottom_delete_icon)

        binding.batchBottomGroup.right1Button.setOnClickListener { v ->
            showTagPopup(v, true, null, true)
        }


        binding.batchBottomGroup.right2Button.setOnClickListener {
            showDeleteDialog(true, null)
        }

        binding.batchBottomGroup.leftTextView.text = "全选"
        binding.batchBottomGroup.leftTextView.setOnClickListener(BatchLeftClickListener(this))
    }

    /**
     * Batch mode is read from the bottom bar's visibility, which showBatchMode and exitBatchMode
     * set together with the adapter's batchState.
     */
    private fun isBatchModel(): Boolean {
        binding.let {
            return it.batchBottomGroup.bottomView.visibility == View.VISIBLE
        }
    }

    /**
     * A non-empty type takes precedence over recordId. With no record id the sort label and
     * checkerSortMode are reset. Either branch then picks one of six queries, from the type or
     * from checkerShowMode, and each has a tagged or untagged overload. For example, type
     * "checker_uncheck" with tagId 5 observes observeCheckItemsOfUncheck(userId, 5).
     */
    internal fun notifyData(type: String?, recordId: String?) {
        mRecordId = recordId
        if (TextUtils.isEmpty(recordId)) {
            binding.checkerSortModeTextView.text = "默认排序"
            binding.checkerSortModeTipsButton.setImageResource(R.drawable.sort_tips_down)
            checkerSortMode = 6
        }

        // Observers on the old source are removed first, so two queries never feed the list at
        // once.
        checkersLiveData?.removeObservers(viewLifecycleOwner)

        if (!TextUtils.isEmpty(type)) {
            // In the type views the show-mode switch is hidden; it appears only for a single
            // record.
            binding.checkerShowModeButton.visibility = View.GONE

            when (type) {
                "checker_checked" -> checkersLiveData = if (tagId == null) {
                    homeViewModel.observeCheckItemsOfChecked(
                        userId!!
                    )
                } else {
                    homeViewModel.observeCheckItemsOfChecked(
                        userId!!,
                        tagId!!
                    )
                }

                "checker_uncheck" -> checkersLiveData = if (tagId == null) {
                    homeViewModel.observeCheckItemsOfUncheck(
                        userId!!
                    )
                } else {
                    homeViewModel.observeCheckItemsOfUncheck(
                        userId!!,
                        tagId!!
                    )
                }

                else -> checkersLiveData = if (tagId == null) {
                    homeViewModel.observeCheckItems(
                        userId!!
                    )
                } else {
                    homeViewModel.observeCheckItems(
                        userId!!,
                        tagId!!
                    )
                }
            }
        } else if (!TextUtils.isEmpty(recordId)) {
            binding.checkerShowModeButton.visibility = View.VISIBLE

            checkersLiveData = when (checkerShowMode) {
                1 -> if (tagId == null) {
                    homeViewModel.observeCheckItemsByRecordIdOfChecked(
                        recordId!!
                    )
                } else {
                    homeViewModel.observeCheckItemsByRecordIdOfChecked(
                        recordId!!,
                        tagId!!
                    )
                }

                2 -> if (tagId == null) {
                    homeViewModel.observeCheckItemsByRecordIdOfUncheck(
                        recordId!!
                    )
                } else {
                    homeViewModel.observeCheckItemsByRecordIdOfUncheck(
                        recordId!!,
                        tagId!!
                    )
                }

                else -> if (tagId == null) {
                    homeViewModel.observeCheckItemsByRecordId(
                        recordId!!
                    )
                } else {
                    homeViewModel.observeCheckItemsByRecordId(
                        recordId!!,
                        tagId!!
                    )
                }
            }
        }

        // Both branches above end with a non-null source, but if type and recordId are both empty
        // the previous LiveData is kept (its observers were just removed) and observed again, so
        // the list keeps showing the last query; with no previous source nothing is observed.
        checkersLiveData?.observe(viewLifecycleOwner, NotifyDataObserver(this))
    }

    /**
     * Menu for the all-records view, used by showMoreMenu when mRecordId is empty.
     */
    private fun showAllMoreMenu(view: View) {
        val mainSampleMorePopupMenu = MainCheckerAllMorePopup.get(requireActivity())
        mainSampleMorePopupMenu.setOnItemMenuClickListener(ShowAllMoreMenuListener(this))
        mainSampleMorePopupMenu.show(view)
    }

    /**
     * Mirror of exitBatchMode: sets batchState, shows the batch bar, hides the add button and sets
     * MainActivity's title to zero selected. Returns false if the adapter does not exist yet.
     */
    private fun showBatchMode(): Boolean {
        mainCheckerAdapter?.let {
            it.batchState = true
            it.notifyDataSetChanged()
            binding.batchBottomGroup.bottomView.visibility = View.VISIBLE
            binding.addNewButton.visibility = View.GONE
            binding.batchBottomGroup.leftTextView.text = "全选"
            (requireActivity() as MainActivity).setBatchVisibility(true)
            (requireActivity() as MainActivity).setBatchTitle("已选" + "0" + "项")
            return true
        }
        return false
    }

    /**
     * The popup is created once and reused, but its delete and tag listeners are set again on each
     * call. Each listener dismisses the popup after starting its action.
     */
    private fun showBatchPopup(view: View) {
        run {
            if (batchPopup == null) {
                batchPopup = BatchPopup(requireContext())
            }
            batchPopup!!.setOnDeleteClickListener(View.OnClickListener {
                showDeleteDialog(true, null)
                batchPopup!!.dismissDialog()
            })
            batchPopup!!.setOnTagClickListener(View.OnClickListener {
                showTagPopup(view, true, null, true)
                batchPopup!!.dismissDialog()
            })
            val screenHeight = ScreenUtils.getScreenHeight(requireContext())
            // Offsets the popup 15 px from the bottom and right screen edges. For example, a 1080
            // px wide screen and a 300 px wide popup give right = 1080 - 300 - 15 = 765.
            val bottom = screenHeight - batchPopup!!.height - 15
            val screenWidth = ScreenUtils.getScreenWidth(requireContext())
            val right = screenWidth - batchPopup!!.width - 15
            batchPopup!!.showDialog(right, bottom, R.style.dialog_anim_right_bottom)
        }
    }

    /**
     * Loading runs in the fragment's lifecycleScope on the main dispatcher, so it is cancelled
     * when the fragment is destroyed.
     */
    internal fun showCheckerCalendarRemind(checkItem: CheckItem) {
        lifecycleScope.launch(Dispatchers.Main) {
            loadCalendarRemind(checkItem)
        }
    }

    /**
     * Opens the one-time reminder editor for an item with its existing event and reminds, either
     * of which may be null. Like the other remind dialogs it uses the tag "remind".
     */
    internal fun showCheckerCalendarRemindDialog(
        checkItem: CheckItem,
        calendarEvent: CalendarEvent?,
        calendarEventReminds: List<CalendarEventRemind>?
    ) {
        val dialogFragment = RemindCheckerDialogFragment()
        dialogFragment.checkItem = checkItem
        dialogFragment.calendarEvent = calendarEvent
        dialogFragment.calendarEventReminds = calendarEventReminds
        dialogFragment.setOnConfirmListener(CalendarRemindConfirmListener())
        dialogFragment.show(childFragmentManager, "remind")
    }

    /**
     * Same coroutine pattern as showCheckerCalendarRemind, but for the daily reminder.
     */
    internal fun showCheckerDailyCalendarRemind(checkItem: CheckItem) {
        lifecycleScope.launch(Dispatchers.Main) {
            loadDailyCalendarRemind(checkItem)
        }
    }

    /**
     * Daily counterpart of showCheckerCalendarRemindDialog, using a daily remind dialog and its
     * own confirm listener.
     */
    internal fun showCheckerDailyCalendarRemindDialog(
        checkItem: CheckItem,
        calendarEvent: CalendarEvent?,
        calendarEventReminds: List<CalendarEventRemind>?
    ) {
        val dialogFragment = CheckerDailyRemindDialogFragment()
        dialogFragment.checkItem = checkItem
        dialogFragment.calendarEvent = calendarEvent
        dialogFragment.calendarEventReminds = calendarEventReminds
        dialogFragment.setOnConfirmListener(DailyCalendarRemindConfirmListener())
        dialogFragment.show(childFragmentManager, "remind")
    }

    /**
     * showRecord is true only when recordId is empty, which is the all-records view, and false
     * inside a single record.
     */
    private fun showCheckerEditDialog(recordId: String?, checkItem: CheckItem) {
        val dialogFragment = MainCheckerEditDialogFragment()
        dialogFragment.checkItem = checkItem
        if (TextUtils.isEmpty(recordId)) {
            dialogFragment.showRecord = true
        } else {
            dialogFragment.showRecord = false
        }
        dialogFragment.setOnCheckerEditItemClickListener(CheckerEditItemClickListener(this))
        dialogFragment.show(childFragmentManager, "checker_edit")
    }

    /**
     * isBatch true with a null item deletes the batch selection; isBatch false deletes only the
     * given item.
     */
    internal fun showDeleteDialog(isBatch: Boolean, checkItem: CheckItem?) {
        val dialogFragment = DeleteRecordDialogFragment()
        dialogFragment.title = "删除待办"
        dialogFragment.message = "删除待办项目后无法恢复，确定删除吗？"
        dialogFragment.setOnConfirmListener(ShowDeleteDialogListener(this, isBatch, checkItem))
        dialogFragment.show(childFragmentManager, "checker_delete")
    }

    /**
     * Deletes the whole record rather than single items; ShowDeleteRecordDialogListener does the
     * work on confirm.
     */
    internal fun showDeleteRecordDialog() {
        val dialogFragment = DeleteRecordDialogFragment()
        dialogFragment.title = "删除记事"
        dialogFragment.message = "删除记事后无法恢复，确定删除吗？"
        dialogFragment.setOnConfirmListener(ShowDeleteRecordDialogListener(this))
        dialogFragment.show(childFragmentManager, "record_delete")
    }

    internal fun showDetailsView(record: Record) {
        val detailsDialogFragment = RecordDetailsDialogFragment()
        detailsDialogFragment.record = record
        detailsDialogFragment.show(childFragmentManager, "details")
    }

    /**
     * RecordCalendarRemindLoader gets this fragment and runs on the main dispatcher inside
     * lifecycleScope.
     */
    internal fun showRecordCalendarRemind() {
        lifecycleScope.launch(Dispatchers.Main) {
            RecordCalendarRemindLoader(this@NoteCheckerFragment).load()
        }
    }

    /**
     * Record-level version of the reminder dialog; the record, event and reminds are passed as
     * given.
     */
    internal fun showRecordCalendarRemindDialog(
        record: Record,
        calendarEvent: CalendarEvent?,
        calendarEventReminds: List<CalendarEventRemind>?
    ) {
        val dialogFragment = RemindDialogFragment()
        dialogFragment.record = record
        dialogFragment.calendarEvent = calendarEvent
        dialogFragment.calendarEventReminds = calendarEventReminds
        dialogFragment.setOnConfirmListener(RecordCalendarRemindConfirmListener())
        dialogFragment.show(childFragmentManager, "remind")
    }

    /**
     * Daily variant of showRecordCalendarRemind, using RecordDailyCalendarRemindLoader.
     */
    internal fun showRecordDailyCalendarRemind() {
        lifecycleScope.launch(Dispatchers.Main) {
            RecordDailyCalendarRemindLoader(this@NoteCheckerFragment).load()
        }
    }

    internal fun showRecordDailyCalendarRemindDialog(
        record: Record,
        calendarEvent: CalendarEvent?,
        calendarEventReminds: List<CalendarEventRemind>?
    ) {
        val dialogFragment = DailyRemindDialogFragment()
        dialogFragment.record = record
        dialogFragment.calendarEvent = calendarEvent
        dialogFragment.calendarEventReminds = calendarEventReminds
        dialogFragment.setOnConfirmListener(RecordDailyCalendarRemindConfirmListener())
        dialogFragment.show(childFragmentManager, "remind")
    }

    /**
     * A single RenamePopup is reused, and its listener is rebound each time so it acts on the
     * current record. A null title is shown as an empty string.
     */
    internal fun showRenamePopup(record: Record) {
        run {
            if (renamePopup == null) {
                renamePopup = RenamePopup(requireContext())
            }
            renamePopup!!.setOnRenameListener(RenamePopupClickListener(this, record))
            renamePopup!!.setTitleText(record.title ?: "")
            renamePopup!!.showDialogAtCenterWithBackground(R.style.dialog_anim_center)
        }
    }

    private fun showSampleMoreMenu(view: View) {
        val mainSampleMorePopupMenu = MainCheckerMorePopup(requireActivity())
        mainSampleMorePopupMenu.setOnItemMenuClickListener(SampleMoreMenuListener(this))
        mainSampleMorePopupMenu.show(view)
    }

    /**
     * A null or empty title gives an empty message, so the !! below runs only when the title has
     * text.
     */
    internal fun showSaveAsView(record: Record) {
        val saveAsDialogFragment = SaveAsDialogFragment()
        if (TextUtils.isEmpty(record.title)) {
            saveAsDialogFragment.message = ""
        } else {
            saveAsDialogFragment.message = record.title!!
        }
        saveAsDialogFragment.tips = "将本条记事复制并保存为以下名称："
        saveAsDialogFragment.setOnConfirmListener(SaveAsConfirmListener(this, record))
        saveAsDialogFragment.show(childFragmentManager, "save_as")
    }

    internal fun showShareDialog(
        record: Record,
        checkItems: List<CheckItem>?,
    ) {
        // 待办模式
        val shareDialogFragment = ShareDialogFragment()
        // The share dialog gets the record and the items passed in, and picture mode is switched
        // off.
        shareDialogFragment.record = record
        shareDialogFragment.noteType = 3
        shareDialogFragment.checkItem = checkItems
        shareDialogFragment.removePictureMode()
        shareDialogFragment.setOnBlankListener(ShareBlankListener(shareDialogFragment))
        shareDialogFragment.show(childFragmentManager, "share")
    }

    /**
     * Clears the tag filter before reloading, so switching mode always shows untagged results.
     */
    fun showCheckerMode(type: String?, recordId: String?) {
        this.tagId = null
        notifyData(type, recordId)
    }

    /**
     * Keeps the given tag and reloads with the show mode and record id saved in default
     * preferences.
     */
    fun showCheckerTag(tagId: Long?) {
        this.tagId = tagId
        notifyData(
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("main_checker_show_mode_key", ""),
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("main_checker_show_record_key", "")
        )
    }

    /**
     * isSave 是否需要存储数据库
     */
    internal fun showTagPopup(view: View, isBatch: Boolean, checkItem: CheckItem?, isSave: Boolean) {
        // The popup and its TagChooseListener are built at once, and TagPopupLoader fills and
        // shows the popup inside a main-thread coroutine.
        val popup = RecordTagChoosePopup(requireContext())
        popup.setOnItemMenuClickListener(TagChooseListener(this, isBatch, checkItem, isSave))
        lifecycleScope.launch(Dispatchers.Main) {
            TagPopupLoader(this@NoteCheckerFragment, popup, view).load()
        }
    }

    /**
     * Does nothing if a dialog is already held. The dialog cannot be cancelled by the user and
     * stays until dismissWaitDialog runs.
     */
    internal fun showWaitDialog() {
        if (waitDialogFragment == null) {
            waitDialogFragment = WaitDialogFragment()
            waitDialogFragment!!.isCancelable = false
            waitDialogFragment!!.show(childFragmentManager, "wait_dialog")
        }
    }

    /**
     * WidgetConfirmListener gets both this fragment and the record to act on confirmation.
     */
    internal fun showWidgetDialog(record: Record) {
        val dialogFragment = WidgetDialogFragment()
        dialogFragment.record = record
        dialogFragment.setOnConfirmListener(WidgetConfirmListener(this, record))
        dialogFragment.show(childFragmentManager, "add_weight")
    }

    /**
     * A null text counts as empty. Items are attached only when the list has entries.
     */
    internal fun showWordCountView(record: Record) {
        val wordCountDialogFragment = WordCountDialogFragment()
        wordCountDialogFragment.word = record.textContent ?: ""
        if (mCheckItems != null && mCheckItems!!.isNotEmpty()) {
            wordCountDialogFragment.checkItems = mCheckItems
        }
        wordCountDialogFragment.show(childFragmentManager, "word_count")
    }

    /**
     * Picks the all-records menu when no record is open and the single-record menu otherwise.
     */
    fun showMoreMenu(view: View) {
        if (TextUtils.isEmpty(mRecordId)) {
            showAllMoreMenu(view)
        } else {
            showSampleMoreMenu(view)
        }
    }

    /**
     * Items with achieved == 0 count as open and all other values as done, and the percentage is
     * truncated, not rounded. For example, 1 done of 3 gives 33.33, shown as 33%. An empty or null
     * list shows 0%, which also avoids dividing by zero.
     */
    internal fun updateProgressView() {
        var achieved = 0
        var unachieved = 0
        if (mCheckItems != null && mCheckItems!!.isNotEmpty()) {
            for (checkItem in mCheckItems!!) {
                if (checkItem.achieved == 0) {
                    unachieved++
                } else {
                    achieved++
                }
            }
        }
        if (achieved + unachieved > 0) {
            val progress = ((achieved.toDouble() / (achieved + unachieved)) * 100.0).toInt()
            binding.checkerProgressView.text = progress.toString() + "%"
            binding.checkerProgressBar.progress = progress
        } else {
            binding.checkerProgressView.text = "0%"
            binding.checkerProgressBar.progress = 0
        }
    }

    // widgetState 的各个位标记需要刷新的小部件类型
    internal fun updateWidgetView(widgetState: Int) {
        // Each bit is tested on its own, so one call can refresh several widget groups. For
        // example, 0x11 refreshes both the check and the text widgets, and each group gets an
        // explicit broadcast to each of its provider classes.
        if (widgetState and 0x10 > 0) {
            val checkWidgetProviderIntent = Intent(requireContext(), CheckWidgetProvider::class.java)
            checkWidgetProviderIntent.action = "easynote_pro_action_check_widget_update"
            val checkWidgetProvider1Intent =
                Intent(requireContext(), CheckWidgetProvider1::class.java)
            checkWidgetProvider1Intent.action = "easynote_pro_action_check_widget_update"
            requireContext().sendBroadcast(checkWidgetProviderIntent)
            requireContext().sendBroadcast(checkWidgetProvider1Intent)
        }
        if (widgetState and 0x01 > 0) {
            val textWidgetProviderIntent = Intent(requireContext(), TextWidgetProvider::class.java)
            textWidgetProviderIntent.action = "easynote_pro_action_text_widget_update"
            val textWidgetProvider1Intent = Intent(requireContext(), TextWidgetProvider1::class.java)
            textWidgetProvider1Intent.action = "easynote_pro_action_text_widget_update"
            requireContext().sendBroadcast(textWidgetProviderIntent)
            requireContext().sendBroadcast(textWidgetProvider1Intent)
        }
        if (widgetState and 0x100 > 0) {
            val recordWidgetProviderIntent =
                Intent(requireContext(), RecordWidgetProvider::class.java)
            recordWidgetProviderIntent.action = "easynote_pro_action_voice_widget_update"
            requireContext().sendBroadcast(recordWidgetProviderIntent)
        }
    }

    /**
     * Copies the current items into recordId as fresh, unchecked entries, keeping only their
     * content. Returns 0 without writing when the list is null or empty. Ids continue from the
     * last stored id: with last id 40 and three items the copies get 41, 42 and 43. Times are
     * currentTime plus the index, so they stay distinct and ordered, and the index is also used
     * for both order fields.
     */
    internal suspend fun copyCheckItem(recordId: String): Int {
        if (mCheckItems.isNullOrEmpty()) {
            return 0
        }
        var lastCheckId = homeViewModel.getLastCheckItemId() ?: 0L
        val copyCheckItems: MutableList<CheckItem> = ArrayList<CheckItem>()
        val currentTime = System.currentTimeMillis()
        for (i in 0 until mCheckItems!!.size) {
            val checkItem = mCheckItems!![i]
            copyCheckItems.add(
                CheckItem(
                    ++lastCheckId,
                    checkItem.checkContent,
                    0,
                    currentTime + i,
                    currentTime + i,
                    0L,
                    i,
                    recordId,
                    0L,
                    0,
                    null,
                    0L,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    0,
                    i
                )
            )
        }

        // All copies are written in one call after the loop, and the count returned is the number
        // written.
        homeViewModel.addCheckItems(copyCheckItems)
        return copyCheckItems.size
    }

    /**
     * A checkId of 0 means a new item, which needs a record; with a null record nothing is saved.
     * Otherwise the item is updated, and the record is loaded if it was not given; if none is
     * found nothing is written.
     */
    internal suspend fun saveCheckItem(record: Record?, item: CheckItem) {
        var currentRecord = record
        // checkId 为 0 表示新建的待办
        if (item.checkId == 0L) {
            if (currentRecord == null) {
                return
            }
            // Appends the digit 3 to noteType's decimal form only when it is missing, for example
            // 1 becomes 13 while 13 stays unchanged.
            if (!currentRecord.noteType.toString().contains("3")) {
                currentRecord.noteType = (currentRecord.noteType.toString() + "3").toInt()
            }
            item.recordId = currentRecord.recordId!!
            val lastCheckId = homeViewModel.getLastCheckItemId()

            // The new id is the last stored id plus one, or 1 when no items exist yet.
            item.checkId = if (lastCheckId != null) {
                lastCheckId + 1
            } else {
                1
            }

            // Appending at the end: both order fields get the current list size, or 0 when the
            // list is null.
            item.createOrder = mCheckItems?.size ?: 0
            item.customOrder = mCheckItems?.size ?: 0

            homeViewModel.addCheckItem(item)

            // Only the open count is raised by one, since a new item starts unchecked.
            currentRecord.unCheckCount = if (currentRecord.unCheckCount != null) {
                currentRecord.unCheckCount!! + 1
            } else {
                1
            }
            // A record with id 0 is not stored yet, so it is inserted with the last record id plus
            // one, for example 7 becomes 8. A stored record gets a new modify time and is updated
            // instead.
            if (currentRecord.id == 0) {
                val lastRecordId = homeViewModel.getLastRecordId()
                currentRecord.id = (lastRecordId ?: 0) + 1
                homeViewModel.addNoteRecord(currentRecord)
            } else {
                currentRecord.modifyTime = TimeUtils.getTime(0)
                homeViewModel.updateRecord(currentRecord)
            }
            return
        }

        // Existing items may come from the all-records view without a record, so it is looked up
        // by userId and the item's recordId.
        if (currentRecord == null) {
            currentRecord = homeViewModel.getRecordByRecordId(userId!!, item.recordId)
            if (currentRecord == null) {
                return
            }
        }

        item.modifyTime = System.currentTimeMillis()

        homeViewModel.updateCheckItem(item)

        // Counts are rebuilt from the stored items after the update, so they reflect the change
        // just written. If the list is null or empty the record's old counts are kept.
        val checkerItemList = homeViewModel.getCheckItemsById(item.recordId)



        checkerItemList?.let {
            if (it.isNotEmpty()) {
                var unCheckCount = 0
                var checkedCount = 0
                for (checkItem in it) {
                    if (checkItem.achieved == 0) {
                        unCheckCount++
                    } else {
                        checkedCount++
                    }
                }

                currentRecord.checkedCount = checkedCount
                currentRecord.unCheckCount = unCheckCount
            }
        }
        currentRecord.modifyTime = TimeUtils.getTime(0)
        homeViewModel.updateRecord(currentRecord)
    }

    /**
     * Writes each item's list position into customOrder and saves the whole list. For example,
     * after dragging to [c, a, b] the orders become c=0, a=1, b=2. Null or empty lists are not
     * written.
     */
    internal suspend fun sortCheckItems() {
        mCheckItems?.let {
            if (it.isNotEmpty()) {
                for (index in it.indices) {
                    it[index].customOrder = index
                }
                homeViewModel.updateCheckItems(it)
            }
        }
    }

    /**
     * Refuses with a toast when the adapter is missing or shows no items. Otherwise it enters or
     * leaves batch mode and returns that method's result.
     */
    fun toBatchEvent(isShowBatch: Boolean): Boolean {
        val currentList = mainCheckerAdapter?.currentList
        if (currentList.isNullOrEmpty() == true) {
            Toast.makeText(requireContext(), "当前内容为空，无法批量操作。", Toast.LENGTH_SHORT).show()
            return false
        }
        return if (isShowBatch) showBatchMode() else exitBatchMode()
    }

    /**
     * Returns false after leaving batch mode and true when there was no batch mode to leave.
     */
    fun onBackPress(): Boolean {
        if (isBatchModel()) {
            exitBatchMode()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the returned root is attached by the fragment
        // system.
        binding = FragmentNoteCheckerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The user id from the arguments wins, and the preference value, defaulting to empty, is
        // used only when the argument is absent.
        userId = arguments?.getString("note_user_id_key")
            ?: PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("note_user_id_key", "")
        checkerSortMode = 6
        checkerShowMode = 0

        // Builds a blank item with 0 in the id position, the value saveCheckItem treats as new,
        // bound to the open record or to an empty record id.
        binding.addNewButton.setOnClickListener {
            val item = CheckItem(
                0,
                "",
                0,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                0L,
                0,
                mRecordId ?: "",
                0L,
                0,
                null,
                0L,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                0,
                0
            )

            showCheckerEditDialog(mRecordId, item)
        }

        mainCheckerAdapter = MainCheckerAdapter()
        // The theme comes from preferences with a default, and a null result becomes an empty
        // string.
        mainCheckerAdapter!!.theme = PreferenceManager.getDefaultSharedPreferences(
            requireContext()
        ).getString(
            "theme_key", "gray_theme"
        ) ?: ""
        mainCheckerAdapter!!.setOnCheckedListener(CheckerCheckedListener(this))
        mainCheckerAdapter!!.setOnEditClickListener(object : MainCheckerAdapter.OnEditClickListener {
            override fun onClick(checkItem: CheckItem) {
                // Edit and delete taps are ignored while the batch bar is visible, so rows only
                // toggle selection in batch mode.
                if (binding.batchBottomGroup.bottomView.visibility == View.GONE) {
                    showCheckerEditDialog(checkItem.recordId, checkItem)
                }
            }

        })
        mainCheckerAdapter!!.setOnDeleteListener(object : MainCheckerAdapter.OnDeleteListener {
            override fun onDelete(checkItem: CheckItem) {
                if (binding.batchBottomGroup.bottomView.visibility == View.GONE) {
                    showDeleteDialog(false, checkItem)
                }
            }
        })
        mainCheckerAdapter!!.setOnCustomLongClickListener(CheckerLongClickListener(this))

        binding.checkerRecyclerView.adapter = mainCheckerAdapter
        binding.checkerRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mOverScrollDecor = OverScrollDecoratorHelper.setUpOverScroll(
            binding.checkerRecyclerView,
            OverScrollDecoratorHelper.ORIENTATION_VERTICAL
        )
        // One ItemTouchHelper handles swipes and drags. The adapter gets a drag-start listener
        // wrapping it, so rows can start drags by hand.
        val itemTouchHelper: ItemTouchHelper =
            ItemTouchHelper(CheckerSwipeCallback(binding, this))
        mainCheckerAdapter?.setOnDragStartListener(CheckerStartDragListener(itemTouchHelper))
        itemTouchHelper.attachToRecyclerView(binding.checkerRecyclerView)

        binding.checkerSortModeButton.setOnClickListener(CheckerSortModeClickListener(binding, this))

        // The show-mode switch starts on "all", matching checkerShowMode 0 set above.
        binding.checkerShowModeTitleView.setText("全部")
        binding.checkerShowModeTipsView.setImageResource(R.drawable.checker_show_mode_all_icon)
        binding.checkerShowModeButton.setOnClickListener(CheckerShowModeClickListener(binding, this))

        initBottomAreaDelete()

        // The list is loaded last, once userId, the adapter and the batch bar are ready, using the
        // show mode and record id saved in preferences.
        notifyData(
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("main_checker_show_mode_key", ""),
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("main_checker_show_record_key", "")
        )
    }

    /**
     * Replaces the user and reloads with the saved preferences; the tag filter is not changed.
     */
    fun updateUserId(userId: String) {
        this.userId = userId
        notifyData(
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("main_checker_show_mode_key", ""),
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("main_checker_show_record_key", "")
        )
    }
}
