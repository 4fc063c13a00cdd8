/*
 * Hosts the screen for creating, viewing and editing a checklist note, which is a Record with
 * noteType 3 whose items are CheckItem rows stored under the record's recordId. onCreate builds
 * the record from the launching intent or creates a fresh one, then hands the item views to a
 * CheckItemManager. The manager reports edits back through DataCallback, and those reports become
 * saveRecordCheck calls. Edit mode and view mode switch the toolbar icons, the add rows and which
 * popup menu items appear. Saving and loading run in lifecycleScope coroutines and go through
 * homeViewModel. Several flows go through one shared checkRecord: sharing as text, rendering a
 * share picture, reminders, widgets, save-as and onNewIntent replacement.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Layout
import android.text.TextPaint
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.ImageUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.ScreenUtils
import ej.easyfone.easynote.Utils.StatusBarUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.database.DbService
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.CommonPopup
import ej.easyfone.easynote.popup.HintPopup
import ej.easyfone.easynote.popup.PropertyNotePopup
import ej.easyfone.easynote.popup.SharePopup
import ej.easyfone.easynote.popup.ShareListener
import ej.easyfone.easynote.popup.TextNoteMenuPopup
import ej.easyfone.easynote.service.LocationService
import ej.easyfone.easynote.view.CheckListAddItem
import ej.easyfone.easynote.view.CommonBottomView
import ej.easyfone.easynote.view.OverScrollView
import ej.easyfone.easynote.view.TextLayout
import ej.easyjoy.easynote.cn.R
import ej.xnote.RecordApplication
import ej.xnote.net.UserHttpService
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.utils.CheckItemManager
import ej.xnote.utils.OnDeleteListener
import ej.easyfone.easynote.model.CheckListModel as Check
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record
import ej.xnote.vo.Tag
import ej.xnote.weight.DragLinearLayout
import ej.xnote.weight.MainTagMenuPopup
import ej.xnote.weight.PictureSharePopup
import ej.xnote.weight.PropertyAndTagPopup
import ej.xnote.weight.RecordDetailsDialogFragment
import ej.xnote.weight.RemindDialogFragment
import ej.xnote.weight.SaveAsDialogFragment
import ej.xnote.weight.TipsDialogFragment
import ej.xnote.weight.WaitDialogFragment
import ej.xnote.weight.WidgetDialogFragment
import e.c.a.e_2
import e.c.a.k_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

/**
 * The mutable fields below are shared between UI callbacks and coroutines launched on
 * Dispatchers.IO and Dispatchers.Main. checkRecord is the single record that every save, share and
 * popup reads. checkItemManager owns the list of items.
 */
class NewCheckListActivity : BaseCheckFingerPrintActivity() {
    /**
     * onDestroy recycles this bitmap and sets it to null, so any delayed use has to check it again
     * before drawing.
     */
    var backgroundBp: Bitmap? = null
    var fontColor: Int? = null
    var checkRecord: Record? = null
    /**
     * Becomes true each time setIsEditModel enters edit mode, and onCreate seeds it from the
     * starting mode. In the shown code only onCreate sets it back to false. While it is true,
     * every onPause saves the record.
     */
    private var isHasEdit = false
    lateinit var userHttpService: UserHttpService
    val homeViewModel: HomeViewModel by viewModels { viewModelFactory }
    private var waitDialogFragment: WaitDialogFragment? = null
    /**
     * Defaults to true, so updateViewByTheme picks the save icon when onCreate calls it before
     * updateView applies the intent's mode.
     */
    var isInEditModel: Boolean = true
    private var isNewNote: Boolean = true
    private var pictureSharePopup: PictureSharePopup? = null
    /**
     * saveRecordCheck copies this value into checkRecord.title on every save. finishCheck treats
     * an empty value as a checklist that was never named.
     */
    var checkRecordTitle: String = ""
    var deletePopup: HintPopup? = null
    private var commonPopup: CommonPopup? = null
    var textNoteMenuPopup: TextNoteMenuPopup? = null
    var propertyAndTagPopup: PropertyAndTagPopup? = null
    private var propertyNotePopup: PropertyNotePopup? = null
    var sharePopup: SharePopup? = null
    var mainTagMenuPopup: MainTagMenuPopup? = null
    /**
     * Holds a copy of the record taken when data is loaded in updateViewByData. onCreate resets it
     * to null.
     */
    private var backupRecord: Record? = null
    var checkTag: Tag? = null
    var isWidgetToThis = false
    private var readyDeleteId: Int = 0
    /**
     * When this is true, saveCheckRecord and the manager's saveDataCallback return at once, so no
     * second save starts. onCreate clears it.
     */
    var isDataSaving = false
    var checkItemManager: CheckItemManager? = null
    var bgPath = ""
    var mTheme = ""
    /**
     * Produces 14 digits with no separators, appended to the "新清单-" prefix for generated titles
     * and the save-as default name.
     */
    var simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    /**
     * Parses a legacy item's createDate and createTime joined by one space in initLastVersionData.
     */
    private var simpleDateFormat1 = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    /**
     * Parses a legacy modifyTime after every space and colon in it has been turned into a slash.
     */
    private var simpleDateFormat2 = SimpleDateFormat("yyyy/MM/dd/HH/mm/ss")
    var userId = ""
    /**
     * Selects the colour of the circle drawn around the portrait in createPicture.
     */
    var isVip: Boolean = false

    /**
     * Sets up listeners, applies the theme, and resolves checkRecord from the intent or builds a
     * new one. Only then does it create the CheckItemManager, because that manager needs the
     * record's recordId. At the end it starts loading items through updateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val application = application as RecordApplication
        // Registers with the application before super.onCreate, and onDestroy removes it again.
        application.addActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_list_new)
        fontColor = resources.getColor(R.color.font_color_a)
        isDataSaving = false
        checkRecordTitle = ""
        backupRecord = null
        checkTag = null
        isHasEdit = false
        findViewById<LinearLayout>(R.id.title_left_button).setOnClickListener {
            // The title back button and the hardware back key both end the screen through
            // finishCheck with the same result code, 10009.
            finishCheck(null, 10009)
        }
        findViewById<View>(R.id.title_right_button).setOnClickListener {
            // In edit mode the top-right menu shows share, save-as, sort and remind. In view mode
            // the same button opens the property/tag popup instead.
            if (isInEditModel) {
                initTextNoteMenuPopup()
                textNoteMenuPopup!!.showShareItem()
                textNoteMenuPopup!!.showSaveAsItem()
                textNoteMenuPopup!!.showSortItem()
                textNoteMenuPopup!!.showMiddleDivider()
                textNoteMenuPopup!!.showRemindItem()
                // Places the popup 15 px below the title bar plus the status bar, and 15 px in
                // from the right edge of the screen.
                val y =
                    resources.getDimension(ej.easyjoy.common.R.dimen.title_height).toInt() + NoteUtils.getStatusBarHeight(this) + 15
                val x = NoteUtils.getScreenWidth(this) - textNoteMenuPopup!!.width - 15
                textNoteMenuPopup!!.showDialog(x, y, R.style.dialog_anim_right_top)
            } else {
                showPropertyAndTagPopup()
            }
        }
        findViewById<TextView>(R.id.title_name_view).text = "新清单"
        commonPopup = CommonPopup(this)
        findViewById<CheckListAddItem>(R.id.add_top).setOnClickListener {
            addNewCheck(true)
        }

        findViewById<CheckListAddItem>(R.id.add_bottom).setOnClickListener {
            addNewCheck(false)
        }

        // In edit mode the left bottom button saves with a tip and keeps edit mode. In view mode
        // it only switches to edit mode.
        findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnListener {
            if (isInEditModel) {
                saveCheckRecord(true)
            } else {
                isInEditModel = !isInEditModel
                setIsEditModel(isInEditModel)
            }
        }

        findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnListener {
            if (isInEditModel) {
                initTextNoteMenuPopup()
                textNoteMenuPopup!!.showTagItem()
                textNoteMenuPopup!!.showPropertyItem()
                textNoteMenuPopup!!.showSortItem()
                textNoteMenuPopup!!.showRemindItem()
                textNoteMenuPopup!!.showMiddleDivider()
                // Anchors the popup's bottom 15 px above the bottom bar, measuring from the full
                // screen height.
                val y =
                    NoteUtils.getScreenHeight(this) - resources.getDimension(R.dimen.bottom_height)
                        .toInt() - textNoteMenuPopup!!.height - 15
                val x = NoteUtils.getScreenWidth(this) - textNoteMenuPopup!!.width - 15
                textNoteMenuPopup!!.showDialog(x, y, R.style.dialog_anim_right_bottom)
            } else {
                initTextNoteMenuPopup()
                textNoteMenuPopup!!.showPropertyItem()
                textNoteMenuPopup!!.showSaveAsItem()
                textNoteMenuPopup!!.showTagItem()
                textNoteMenuPopup!!.showRemindItem()
                textNoteMenuPopup!!.showMiddleDivider()
                val y =
                    NoteUtils.getScreenHeight(this) - resources.getDimension(R.dimen.bottom_height)
                        .toInt() - textNoteMenuPopup!!.height - 15
                val x = NoteUtils.getScreenWidth(this) - textNoteMenuPopup!!.width - 15
                textNoteMenuPopup!!.showDialog(x, y, R.style.dialog_anim_right_bottom)
            }
        }

        // A missing theme extra leaves mTheme empty, and that empty value is what
        // updateViewByTheme receives.
        val themeExtra = intent.getStringExtra("theme_key")
        if (themeExtra != null) {
            mTheme = themeExtra
        }
        isWidgetToThis = intent.getBooleanExtra("is_widget_to_main", false)
        updateViewByTheme(mTheme)

        // These title icon calls pass the raw themeExtra, which can be null, while
        // updateViewByTheme above got mTheme.
        findViewById<ImageView>(R.id.left_icon_view).setImageResource(ThemeUtils.getTitleLeftIcon(themeExtra))
        findViewById<TextView>(R.id.title_name_view).setTextColor(
            resources.getColor(ThemeUtils.getTitleTextColor(themeExtra)))
        findViewById<ImageView>(R.id.right_icon_view).setImageResource(ThemeUtils.getTitleRightIcon(themeExtra))
        // userId has to be read before the fresh Record is built below, because that constructor
        // call uses it.
        val userIdExtra = intent.getStringExtra("note_user_id_key")
        if (userIdExtra != null) {
            userId = userIdExtra
        }
        val checkRecordIntent: Record? = intent.getParcelableExtra("check_record_key")
        val isEditMode = intent.getBooleanExtra("check_record_model_key", true)
        var sourceFile: String? = null
        // An existing record keeps its fileName as sourceFile, so loadCheckListData can find
        // legacy content. updateViewByData also gives the record a recordId if it lacks one.
        if (checkRecordIntent != null) {
            checkRecord = checkRecordIntent
            sourceFile = checkRecordIntent.fileName
            updateViewByData(checkRecordIntent)
        } else {
            // Builds a blank record from positional arguments, mostly null or zero. The two
            // userId-based arguments follow the same userId-plus-current-milliseconds pattern that
            // updateViewByData uses for a missing recordId. checkItemManager needs that id below
            // through recordId!!.
            checkRecord = Record(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                0,
                0,
                0,
                0,
                null,
                null,
                null,
                null,
                null,
                0,
                0,
                null,
                0,
                userId,
                userId + System.currentTimeMillis().toString(),
                "",
                0,
                0,
                0,
                0,
                0,
                0,
                "",
                null,
                null,
                0L,
                0
            )
            // Location tracking starts only for a new checklist. Each later save reads
            // getLocationData into the record.
            LocationService.startLocation(this)
        }
        val isRecyclerBinShow = intent?.getBooleanExtra("is_recycler_bin_show", false) ?: false
        // When opened from the recycler bin, both bottom buttons are made unclickable and get
        // disabled icons. The callbacks below also skip their work in that case.
        if (isRecyclerBinShow) {
            findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnClickable(false)
            findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnClickable(false)
            findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnIcon(ThemeUtils.getDisabledLeftBtnIcon(mTheme))
            findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnIcon(ThemeUtils.getDisabledRightBtnIcon(mTheme))
        }
        // Created only after checkRecord is final for this launch, because the record's recordId
        // and the check_group layout are passed in. recordId!! throws if the record has no id.
        checkItemManager =
            CheckItemManager.getInstance(this, checkRecord!!.recordId!!, findViewById(R.id.check_group))
        checkItemManager!!.setItemBackgroundResource(ThemeUtils.getCheckItemBackground(themeExtra))
        checkItemManager!!.setDataCallback(object : CheckItemManager.DataCallback {
            override fun saveDataCallback(
                updateModifyTime: Boolean,
                items: List<CheckItem>?
            ) {
                // Drops a save report while another save is marked in progress. Otherwise it runs
                // saveRecordCheck on the main dispatcher with the manager's flag and item list.
                if (isDataSaving) {
                    return
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    saveRecordCheck(updateModifyTime, items)
                }
            }

            // Hides the add rows only in view mode. In edit mode they stay visible.
            override fun showCheckItemViewCallback() {
                if (isRecyclerBinShow) {
                    return
                }
                if (isInEditModel) {
                    return
                }
                findViewById<LinearLayout>(R.id.add_top).visibility = View.GONE
                findViewById<LinearLayout>(R.id.add_bottom).visibility = View.GONE
            }

            // Shows the add rows again in any mode except the recycler-bin view.
            override fun hideCheckItemViewCallback() {
                if (isRecyclerBinShow) {
                    return
                }
                findViewById<LinearLayout>(R.id.add_top).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.add_bottom).visibility = View.VISIBLE
            }
        })
        checkItemManager!!.setOnDeleteListener(object : OnDeleteListener {
            // Deleting an item asks for confirmation only in view mode and never from the recycler
            // bin. Otherwise the call is ignored.
            override fun onDelete(checkItem: CheckItem) {
                if (isRecyclerBinShow) {
                    return
                }
                if (isInEditModel) {
                    return
                }
                initDeletePopup(checkItem)
                deletePopup!!.showDialogAtCenterWithBackground(R.style.dialog_anim_center)
            }
        })
        // The reminder icon reopens the reminder dialog for the current record without checking
        // that it is saved.
        findViewById<View>(R.id.remind_tips_view).setOnClickListener {
            showCalendarRemindDialog(checkRecord!!)
        }
        // Applies the starting mode and loads items asynchronously. isHasEdit then copies the
        // mode, so a screen opened in edit mode saves on pause even before any change.
        updateView(isEditMode, sourceFile)
        isHasEdit = isInEditModel
    }

    /**
     * Forwards to the manager, adding at the top for the upper add row and at the bottom
     * otherwise.
     */
    fun addNewCheck(toTop: Boolean = false) {
        if (toTop) {
            checkItemManager!!.addTopView()
        } else {
            checkItemManager!!.addBottomView()
        }
    }

    /**
     * In edit mode, a checklist with no title whose items the manager reports as unchanged is
     * closed straight away without saving. Anything else first switches to view mode and then
     * finishes through runFinishCheck on Dispatchers.IO. In view mode it closes at once.
     */
    fun finishCheck(intent: Intent?, code: Int) {
        if (isInEditModel) {
            if (TextUtils.isEmpty(checkRecordTitle)) {
                val isChangeForData = checkItemManager!!.isChangedForData()
                if (!isChangeForData) {
                    setMainActivity(isWidgetToThis)
                    finish(intent, code)
                    return
                }
            }
            isInEditModel = false
            setIsEditModel(isInEditModel)
            lifecycleScope.launch(Dispatchers.IO) {
                runFinishCheck(intent, code)
            }
        } else {
            setMainActivity(isWidgetToThis)
            finish(intent, code)
        }
    }

    /**
     * Lets the gesture detector see every touch first, then dispatches normally. The detector's
     * result never consumes the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Built when the activity object is constructed, with the application context. Property
     * initialisers run before any touch can arrive, so dispatchTouchEvent can use it even though
     * it is declared below.
     */
    private val gestureDetector = GestureDetector(RecordApplication.getAppContext(), NewCheckListGestureListener(this))

    /**
     * Hides the soft keyboard using the window token of the checklist container, whichever view
     * has focus.
     */
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) {
            imm.hideSoftInputFromWindow(findViewById<DragLinearLayout>(R.id.check_group).windowToken, 0)
        }
    }

    /**
     * Keeps at most one wait dialog. A second call while one is shown does nothing, and the dialog
     * cannot be cancelled by the user.
     */
    fun showWaitDialog() {
        if (waitDialogFragment == null) {
            waitDialogFragment = WaitDialogFragment()
            waitDialogFragment!!.isCancelable = false
            waitDialogFragment!!.show(supportFragmentManager, "wait_dialog")
        }
    }

    /**
     * dismissAllowingStateLoss allows dismissal after the activity state has been saved. Clearing
     * the field lets the next showWaitDialog create a new dialog.
     */
    fun dismissWaitDialog() {
        if (waitDialogFragment != null) {
            waitDialogFragment!!.dismissAllowingStateLoss()
            waitDialogFragment = null
        }
    }

    /**
     * Returns null for a URL with no dot, and for any exception, including one from an
     * uninitialised userHttpService or a null body. execute() is a blocking call, so this must run
     * off the main thread.
     */
    fun getUserHeadImageFile(headUrl: String): Bitmap? {
        try {
            if (headUrl.lastIndexOf(".") <= -1) {
                return null
            }
            val body = userHttpService.getUserHeadImage(headUrl).execute().body()
            return BitmapFactory.decodeStream(body!!.byteStream())
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * The four sort constants are plain codes numbered 0 to 3. The two string keys are shared
     * names and are not read in the code shown here.
     */
    companion object {
        const val DEFAULT_SORT = 0
        const val FILE_SORT = 1
        const val CREATE_SORT = 2
        const val CHECKED_SORT = 3
        const val EDIT_MODE = "edit_mode"
        const val EDIT_BY_ID = "edit_by_id"
    }

    /**
     * Migrates legacy checklist text into CheckItem rows. The content comes from sourceFile when
     * that file exists, and the file is deleted after reading; otherwise it comes from the
     * record's textContent. Unfinished items come first, then finished ones, each group sorted by
     * its comparator. The rows are inserted, and the new ids are written back into the items.
     */
    suspend fun initLastVersionData(sourceFile: String?, startTime: String?) {
        val checkList = mutableListOf<Check>()
        val checkItems = mutableListOf<CheckItem>()
        var sourceContent = ""
        var file: File? = null
        if (!TextUtils.isEmpty(sourceFile)) {
            file = File(sourceFile!!)
        }
        if (file != null && file.exists()) {
            sourceContent =
                NoteUtils.getCurCharFormat(file)
            // The source file is deleted before parsing, so content that fails to parse cannot be
            // read from that file again.
            file.delete()
        } else {
            if (!TextUtils.isEmpty(checkRecord!!.textContent)) {
                sourceContent = checkRecord!!.textContent!!
            }
        }
        // textContent is cleared in memory even when nothing parses. Whether the cleared value
        // reaches the database depends on a later save.
        checkRecord!!.textContent = ""
        try {
            // A JSONException is only printed, which leaves checkList empty and makes the function
            // return early below.
            checkList.addAll(Check.getItemList(sourceContent))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val achievedList = mutableListOf<CheckItem>()
        val notAchievedList = mutableListOf<CheckItem>()
        for (check in checkList) {
            val checkItem =
                CheckItem(0L, check.checkContent, 0, 0L, 0L, 0L, check.id, startTime!!)
            // A date that does not match the pattern throws ParseException out of this suspend
            // function, and no rows are inserted.
            var date = simpleDateFormat1.parse(check.createDate + " " + check.createTime)
            checkItem.createTime = date.time
            date = simpleDateFormat2.parse(check.modifyTime.replace(' ', '/').replace(':', '/')) // CheckListModel writes yyyy/MM/dd HH:mm:ss
            checkItem.modifyTime = date.time
            // This temporary order is overwritten below by the item's position after sorting.
            checkItem.createOrder = check.id
            if (check.isAchieved) {
                checkItem.achieved = 1
                achievedList.add(checkItem)
            } else {
                checkItem.achieved = 0
                notAchievedList.add(checkItem)
            }
        }
        achievedList.sortWith(AchievedCheckItemComparator)
        notAchievedList.sortWith(UnachievedCheckItemComparator)
        // Unfinished items go before finished ones, so a list like done A, open B, open C becomes
        // B, C, A.
        checkItems.addAll(notAchievedList)
        checkItems.addAll(achievedList)
        if (checkItems.size <= 0) {
            return
        }
        val size = checkItems.size
        var unCheck = 0
        var checked = 0
        // Renumbers createOrder from 0 in the final order and counts both states. With B, C, A the
        // orders are 0, 1, 2, with unCheck 2 and checked 1.
        for (i in 0 until size) {
            checkItems[i].createOrder = i
            if (checkItems[i].achieved == 1) {
                checked++
            } else {
                unCheck++
            }
        }
        checkRecord!!.unCheckCount = unCheck
        checkRecord!!.checkedCount = checked
        // insertIds is read by index, on the assumption that it is parallel to checkItems, so
        // checkItems[i] receives insertIds[i].
        val insertIds: List<Long> = homeViewModel.addCheckItems(checkItems)
        for (i in 0 until size) { //保存后恢复id，方便之后获取id
            checkItems[i].checkId = insertIds[i]
        }

        // The finish step runs in a new IO coroutine after the inserts, so this function returns
        // before it completes.
        lifecycleScope.launch(Dispatchers.IO) {
           initLastVersionFinish(this@NewCheckListActivity)
        }
    }

    /**
     * Skips the save while isDataSaving is set. Otherwise saveCheckRecordTask runs on
     * Dispatchers.IO, and isTip decides whether it gives feedback.
     */
    private fun saveCheckRecord(isTip: Boolean) {
        if (isDataSaving) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            saveCheckRecordTask(isTip)
        }
    }

    /**
     * Creates a new popup on every call, so items that an earlier caller made visible do not carry
     * over. Callers show only the items they want after this returns. The widget item and both
     * dividers are always shown.
     */
    private fun initTextNoteMenuPopup() {
        textNoteMenuPopup = TextNoteMenuPopup(this)
        textNoteMenuPopup!!.showWidgetItem()
        textNoteMenuPopup!!.showBottomDivider()
        textNoteMenuPopup!!.showTopDivider()
        textNoteMenuPopup!!.setSaveAsListener { textNoteMenuPopup!!.dismissDialog(); showSaveAsDialog() }
        textNoteMenuPopup!!.setPropertyListener { textNoteMenuPopup!!.dismissDialog(); showPropertyInfo() }
        textNoteMenuPopup!!.setShareListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                textNoteMenuPopup!!.dismissDialog()
                shareAction()
            }
        })

        textNoteMenuPopup!!.setTagListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                textNoteMenuPopup!!.dismissDialog()
                showTagChooseListView()
            }
        })

        // The sort item opens the property/tag popup rather than sorting directly.
        textNoteMenuPopup!!.setSortListener { textNoteMenuPopup!!.dismissDialog(); showPropertyAndTagPopup() }

        textNoteMenuPopup!!.setRemindListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reminders need a saved record. A null id means the checklist has not been
                // written yet.
                if (checkRecord == null || checkRecord!!.id == null) {
                    showTopToast("请先保存待办", Toast.LENGTH_LONG)
                } else {
                    showCalendarRemindDialog(checkRecord!!)
                }
            }
        })

        textNoteMenuPopup!!.setWidgetListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (checkRecord == null || checkRecord!!.id == null) {
                    showTopToast("请先保存待办", Toast.LENGTH_LONG)
                } else {
                    showWidgetDialog()
                }
            }
        })

        // A null tag shows an empty label rather than a placeholder.
        if (checkTag == null) {
            textNoteMenuPopup!!.setTagText("")
        } else {
            textNoteMenuPopup!!.setTagText(checkTag!!.name)
        }
    }

    /**
     * The popup is created once, but its callback and theme are set again on each call.
     * loadTagModels then fills it on Dispatchers.IO.
     */
    fun showTagChooseListView() {
        mainTagMenuPopup ?: let {
            mainTagMenuPopup = MainTagMenuPopup(this)
        }
        mainTagMenuPopup!!.setMenuClickCallback(TagChooseMenuCallback(this))
        mainTagMenuPopup!!.setTheme(mTheme)
        lifecycleScope.launch(Dispatchers.IO) {
             loadTagModels()
        }
    }

    /**
     * When k_2.a returns false for the two calendar permissions, the reminder opens only from the
     * e_2 callback, and only if isAllGranted is true. When it returns true, the reminder opens at
     * once.
     */
    fun showCalendarRemindDialog(noteRecord: Record) {
        if (!k_2.a(
                this,
                arrayOf(
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR
                )
            )
        ) {
            val permissionRequest = k_2.b(this)
            permissionRequest.a(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR))
            permissionRequest.a(object : e_2 {
                override fun onGranted(grantedList: MutableList<String>, isAllGranted: Boolean) {
                    if (isAllGranted) {
                        showCalendarRemind(noteRecord)
                    }
                }
            })
        } else {
            showCalendarRemind(noteRecord)
        }
    }

    /**
     * Places the toast at the top, offset downward by one sixth of the display height; for
     * example, 2400 px gives an offset of 400 px.
     */
    fun showTopToast(currentHint: String?, duration: Int) {
        val toast = Toast.makeText(this, currentHint, duration)
        toast.setGravity(Gravity.TOP, 0, ScreenUtils.getDisplayHeight(this) / 6)
        toast.show()
    }

    /**
     * Confirming saves the record without a tip. The icon check then reads noteRecord, which
     * callers pass as checkRecord itself. A nonzero calendarRemindId on it shows the reminder
     * icon.
     */
    private fun showCalendarRemind(noteRecord: Record?) {
        val remindDialogFragment = RemindDialogFragment()
        remindDialogFragment.setTheme(mTheme)
        remindDialogFragment.setRecord(noteRecord)
        remindDialogFragment.setOnConfirmListener(object :
            RemindDialogFragment.OnConfirmListener {
            override fun onConfirm(record: Record) {
                saveCheckRecord(false)
                if (noteRecord != null) {
                    if (noteRecord.calendarRemindId != 0L) {
                        findViewById<ImageView>(R.id.remind_tips_view).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.remind_tips_view).setImageResource(
                            ThemeUtils.getRemindTipsIcon(
                                mTheme
                            )
                        )
                    }
                }
            }
        })
        remindDialogFragment.show(supportFragmentManager, "remind")
    }

    /**
     * Title and content are set once, when the popup is first built. The confirm listener is
     * replaced on every call, so it always targets the item being deleted now.
     */
    private fun initDeletePopup(checkItem: CheckItem) {
        if (deletePopup == null) {
            this.deletePopup = HintPopup(this)
            deletePopup!!.setTitle(resources.getString(R.string.delete))
            deletePopup!!.setContent(resources.getString(R.string.delete_checklist))
        }
        deletePopup!!.setTheme(mTheme)
        deletePopup!!.setConfirmButton(resources.getString(R.string.ok), DeleteCheckItemClickListener(this, checkItem))
        deletePopup!!.setCancelButton(resources.getString(R.string.cancel), object : View.OnClickListener {
            override fun onClick(v: View?) {
                deletePopup!!.dismissDialog()
            }
        })
    }

    /**
     * The single place that switches modes. It updates the add rows, the bottom icons and the
     * manager's item views. Entering edit mode sets isHasEdit; leaving it hides the keyboard. The
     * right button shows the same icon in both modes.
     */
    private fun setIsEditModel(isEdit: Boolean) {
        isInEditModel = isEdit
        if (isEdit) {
            findViewById<LinearLayout>(R.id.add_top).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.add_bottom).visibility = View.VISIBLE
            isHasEdit = true
            findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnIcon(
                ThemeUtils.getSaveIcon(
                    mTheme
                )
            )
            findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnIcon(
                ThemeUtils.getMoreIcon(
                    mTheme
                )
            )
        } else {
            hideKeyboard()
            findViewById<LinearLayout>(R.id.add_top).visibility = View.GONE
            findViewById<LinearLayout>(R.id.add_bottom).visibility = View.GONE
            findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnIcon(
                ThemeUtils.getEditIcon(
                    mTheme
                )
            )
            findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnIcon(
                ThemeUtils.getMoreIcon(
                    mTheme
                )
            )
        }
        checkItemManager?.updateCheckItemViewEditModel(isEdit)
    }

    /**
     * Builds the text for sharing from the views currently in check_group, one line per item, with
     * a done or unfinished prefix. Every child's tag must be a CheckItem, or the cast throws.
     */
    private fun getPictureText(): String {
        val stringBuffer = StringBuilder()
        val checkViewGroup = findViewById<DragLinearLayout>(R.id.check_group)
        for (child in checkViewGroup.children) {
            val checkItem = child.tag as CheckItem
            if (checkItem.achieved == 1) {
                stringBuffer.append("[")
                stringBuffer.append(resources.getString(R.string.done))
                stringBuffer.append("] ")
            } else {
                stringBuffer.append("[未完成] ")
            }
            stringBuffer.append(checkItem.checkContent)
            stringBuffer.append("\n")
        }
        return stringBuffer.toString()
    }

    /**
     * Refuses to share when both counts are zero, and those counts come from the last
     * saveRecordCheck or migration. When called in edit mode, it switches to view mode and saves
     * before showing the popup.
     */
    private fun shareAction() {
        if (checkRecord == null || (checkRecord!!.unCheckCount!! <= 0 && checkRecord!!.checkedCount!! <= 0)) {
            showTopToast("未添加待办事项", Toast.LENGTH_SHORT)
            return
        }
        if (isInEditModel) {
            isInEditModel = false
            setIsEditModel(isInEditModel)
            saveCheckRecord(false)
        }
        // The popup and its listener are created once; the listener reads the list's text at each
        // share.
        if (sharePopup == null) {
            sharePopup = SharePopup(this)
            sharePopup!!.setShareListener(object : ShareListener {
                override fun shareTo(shareAppInfo: ShareAppInfo) {
                    NoteUtils.shareText(this@NewCheckListActivity, getPictureText(), shareAppInfo)
                    logAction("share to:" + shareAppInfo.getAppName())
                }
            })
            sharePopup!!.setCancelListener { sharePopup!!.dismissDialog() }
            sharePopup!!.loadShareApps()
        }
        sharePopup!!.showDialogAtBottom(R.style.share_popup_anim)
    }

    /**
     * Sends the file at path through an explicit ACTION_SEND aimed at the chosen app's component.
     * FLAG_ACTIVITY_NEW_TASK lets it start from any Context passed in.
     */
    private fun sharePicToApp(
        context: Context, path: String,
        shareAppInfo: ShareAppInfo
    ) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_SEND)
        intent.component = ComponentName(shareAppInfo.getPackageName(), shareAppInfo.getClassName())
        intent.type = "image/plain"
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        logAction("share to:" + shareAppInfo.getAppName())
    }

    /**
     * Replaces every stored item of this record: all rows under the recordId are deleted, then the
     * whole list is inserted again. Only items without an id (checkId 0) take the new id at the
     * same index, and items that had one keep their old value in memory.
     */
    internal suspend fun saveCheckList(checkItems: List<CheckItem>) {
        homeViewModel.deleteCheckItemById(checkRecord!!.recordId!!)
        val insertIds: List<Long> = homeViewModel.addCheckItems(checkItems)
        val size = checkItems.size
        for (i in 0 until size) { //保存后恢复id，方便之后获取id
            if (checkItems[i].checkId == 0L) {
                checkItems[i].checkId = insertIds[i]
            }
        }
    }

    /**
     * Writes the record first, then the items, using the manager's current list.
     */
    internal suspend fun saveLastCheckRecord() {
        val checkItems = checkItemManager!!.checkItems
        saveRecordCheck(true, checkItems)
        saveCheckList(checkItems)
    }

    /**
     * Recomputes the counts and achieveState from the items. Any unfinished item makes the state
     * 0; an empty or null list gives 1 with both counts 0. It also fills empty title, date, time
     * and modify fields. It then updates an existing record or inserts a new one.
     */
    suspend fun saveRecordCheck(updateModifyTime: Boolean, checkItems: List<CheckItem>?) {
        var checkedCount = 0
        var unCheckCount = 0
        var achieveState = 1
        if (checkItems != null) {
            for (checkItem in checkItems) {
                if (checkItem.achieved == 0) {
                    unCheckCount++
                    achieveState = 0
                } else {
                    checkedCount++
                }
            }
        }
        // An empty stored title gets a generated "新清单-" plus 14-digit timestamp. The next line
        // writes checkRecordTitle in every case, so a non-empty stored title is still replaced by
        // checkRecordTitle.
        if (TextUtils.isEmpty(checkRecord!!.title)) {
            checkRecordTitle = "新清单-" + simpleDateFormat.format(Date(System.currentTimeMillis()))
        }
        checkRecord!!.title = checkRecordTitle
        if (TextUtils.isEmpty(checkRecord!!.time)) {
            checkRecord!!.time = DateUtils.getTimeString(0)
        }
        if (TextUtils.isEmpty(checkRecord!!.date)) {
            checkRecord!!.date = DateUtils.getDateString(0)
        }
        if (TextUtils.isEmpty(checkRecord!!.modifyTime)) {
            checkRecord!!.modifyTime = DateUtils.getModifyTimeString(0)
        }
        // Without the flag, modifyTime changes only when it was empty.
        if (updateModifyTime) {
            checkRecord!!.modifyTime = DateUtils.getModifyTimeString(0)
        }
        // 3 is the note type used for checklist records.
        checkRecord!!.noteType = 3
        checkRecord!!.locationData = LocationService.getInstance(this).getLocationData(this)
        checkRecord!!.checkListAchieveState = achieveState
        checkRecord!!.checkedCount = checkedCount
        checkRecord!!.unCheckCount = unCheckCount
        // A record that already has an id is updated and keeps that id. Only records that were
        // never saved go on to get one below.
        if (checkRecord!!.id != null) {
            homeViewModel.updateRecord(checkRecord!!)
            return
        }
        // A new record gets its id as last id + 1, or 1 when no record exists; a save that gave it
        // one while this one waited for the last id wins, so the checklist is stored once.
        val lastId: Int? = homeViewModel.getLastRecordId()
        checkRecord!!.id = checkRecord!!.id ?: if (lastId != null) lastId + 1 else 1
        homeViewModel.addNoteRecord(checkRecord!!)
    }

    /**
     * Renders a share image and writes it to path as a PNG. The image holds the portrait, an
     * optional email, title, date, a capture of the scroll view, counts, a logo, the company code
     * and a watermark, all on a rounded, theme-tinted background. Returns true after writing, and
     * false after showing a toast when an IOException occurs.
     */
    fun createPicture(path: String, email: String?, userHeadBp: Bitmap?): Boolean {
        if (TextUtils.isEmpty(bgPath)) {
            bgPath = "pkg_ej_easyjoy_easynote_easy_note_assets_background:paper_default.png"
        }
        // contentHeight is the summed height of the scroll view's children. It sizes the list
        // capture and the content height estimate.
        val childCount = findViewById<OverScrollView>(R.id.scroll_view).childCount
        var contentHeight = 0
        for (i in 0 until childCount) {
            contentHeight += findViewById<OverScrollView>(R.id.scroll_view).getChildAt(i).height
        }

        val margin = ScreenUtils.dp2px(this, 10f)
        val padding = ScreenUtils.dp2px(this, 10f)
        // The picture is the scroll view width plus a 10 dp margin on each side.
        val layoutW = findViewById<OverScrollView>(R.id.scroll_view).width + 2 * margin

        var background: Bitmap? = null

        try {
            // Asset backgrounds lose their prefix, and a default one is swapped for the theme's
            // share background. Other paths are decoded as RGB_565 files. If any step fails or
            // yields null, the theme background is used.
            if (DbService.isAssetBackground(bgPath)) {
                bgPath = bgPath.replace("pkg_ej_easyjoy_easynote_easy_note_assets_background:", "")
                if (bgPath.contains("default")) {
                    bgPath = ThemeUtils.getSharePictureBg(mTheme)
                }
                background = ImageUtils.getAssetBitmap(this, bgPath)
            } else {
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565
                background = BitmapFactory.decodeFile(bgPath, options)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (background == null) {
            background = ImageUtils.getAssetBitmap(this, ThemeUtils.getSharePictureBg(mTheme))
        }

        var userPortrait = BitmapFactory.decodeResource(resources, R.mipmap.shared_head_icon)
        val logo = BitmapFactory.decodeResource(resources, ThemeUtils.getShareLogo(this, mTheme))
        val companyCode =
            BitmapFactory.decodeResource(resources, R.mipmap.share_picture_company_code_icon)
        val newW = layoutW
        // Keeps the background's aspect ratio at the new width. For example, a 720 x 1280 image
        // scaled to width 1100 gives 1100 * 1280 / 720 = 1955 with integer division.
        val newH = newW * background!!.height / background.width
        var bg = ImageUtils.scaleBitmap(background, newW, newH)
        // A fetched head image is scaled to the default portrait's width, with its own aspect
        // ratio setting the height.
        if (userHeadBp != null) {
            val newWidth = userPortrait.width
            val newHeight = newWidth * userHeadBp.height / userHeadBp.width
            userPortrait = ImageUtils.scaleBitmap(userHeadBp, newWidth, newHeight)
        }

        val bgHeight = bg.height

        val waterMark = BitmapFactory.decodeResource(resources, ThemeUtils.getWaterMark(this, mTheme))

        val paint = TextPaint()
        paint.isAntiAlias = true
        // Screens narrower than 1080 px get the smaller text size. The same split applies to the
        // date, count and email paints below.
        if (ScreenUtils.getScreenWidth(this) < 1080) {
            paint.textSize = 40f //设置字号
        } else {
            paint.textSize = 55f //设置字号
        }
        paint.color = fontColor!!
        var layout = TextLayout(
            checkRecord!!.title,
            paint,
            findViewById<OverScrollView>(R.id.scroll_view).width,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0f,
            true
        )
        val titleBitmap = Bitmap.createBitmap(
            layout.width, layout.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(titleBitmap)
        layout.draw(canvas)
        canvas.save()

        val datePaint = TextPaint()
        datePaint.isAntiAlias = true
        if (ScreenUtils.getScreenWidth(this) < 1080) {
            datePaint.textSize = 25f //设置字号
        } else {
            datePaint.textSize = 40f //设置字号
        }
        datePaint.color = resources.getColor(R.color.main_text_dark_color)
        val dateString = checkRecord!!.date + " " + checkRecord!!.time
        layout = TextLayout(
            dateString,
            datePaint,
            findViewById<OverScrollView>(R.id.scroll_view).width,
            Layout.Alignment.ALIGN_NORMAL,
            1.3f,
            0f,
            true
        )
        val dateTextBitmap = Bitmap.createBitmap(
            layout.width, layout.height,
            Bitmap.Config.ARGB_8888
        )
        val dateCanvas = Canvas(dateTextBitmap)
        layout.draw(dateCanvas)
        dateCanvas.save()

        val countPaint = TextPaint()
        countPaint.isAntiAlias = true
        if (ScreenUtils.getScreenWidth(this) < 1080) {
            countPaint.textSize = 25f //设置字号
        } else {
            countPaint.textSize = 40f //设置字号
        }
        countPaint.color = resources.getColor(R.color.main_text_light_color)
        // For example, 3 done and 2 open produce "全部 5 | 已完成3 | 未完成 2"; the count text is laid out
        // at its measured width so it can be centred.
        val countText = "全部 " + (checkRecord!!.checkedCount!! + checkRecord!!.unCheckCount!!) + " | " +
                "已完成" + checkRecord!!.checkedCount.toString() + " | 未完成 " + checkRecord!!.unCheckCount
        val countWidth = countPaint.measureText(countText).toInt()
        layout = TextLayout(
            countText,
            countPaint,
            countWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0f,
            true
        )
        val countTextBitmap = Bitmap.createBitmap(
            layout.width, layout.height,
            Bitmap.Config.ARGB_8888
        )
        val countCanvas = Canvas(countTextBitmap)
        layout.draw(countCanvas)
        countCanvas.save()

        var emailLayout: TextLayout? = null
        var emailTextBitmap: Bitmap? = null
        if (!TextUtils.isEmpty(email)) {
            val emailPaint = TextPaint()
            emailPaint.isAntiAlias = true
            if (ScreenUtils.getScreenWidth(this) < 1080) {
                emailPaint.textSize = 20f //设置字号
            } else {
                emailPaint.textSize = 30f //设置字号
            }

            emailPaint.color = resources.getColor(ej.easyjoy.common.R.color.white)
            var emailStr = email

            // An email wider than the portrait width plus 80 px is clipped to that width, and its
            // width is measured again after clipping.
            var emailTextLength = NoteUtils.getTextWidth(emailPaint, emailStr.toString())
            if (emailTextLength > userPortrait.width + 80) {
                emailStr = NoteUtils.clipText(emailPaint, emailStr.toString(), userPortrait.width + 80)
                emailTextLength = NoteUtils.getTextWidth(emailPaint, emailStr)
            }

            emailLayout = TextLayout(
                emailStr,
                emailPaint,
                emailTextLength,
                Layout.Alignment.ALIGN_NORMAL,
                1.3f,
                0f,
                true
            )
            emailTextBitmap = Bitmap.createBitmap(
                emailLayout.width, emailLayout.height,
                Bitmap.Config.ARGB_8888
            )
            val emailCanvas = Canvas(emailTextBitmap)
            emailLayout.draw(emailCanvas)
            emailCanvas.save()
        }

        val emailHeight = emailLayout?.height ?: 0
        // Estimates the height the content needs: half the portrait, the email, the title, the
        // padding, the list, the counts and the logo, with margins between them.
        var contentH = margin + userPortrait.height / 2 + emailHeight
        contentH += (titleBitmap.height + padding + contentHeight + margin)
        contentH += (countTextBitmap.height + margin)
        contentH += logo.height + margin

        val realH: Int

        // A background shorter than the estimate is merged with an RGB_565 copy of itself times +
        // 1 times. For example, contentH 2500 and bgHeight 1000 give times 2, so three merges
        // happen.
        if (bgHeight < contentH) {
            val bgBp = bg.copy(Bitmap.Config.RGB_565, true)
            val times = contentH / bgHeight
            for (i in 0..times) {
                bg = ImageUtils.mergeBitmap(bg, bgBp, true)
            }
            bgBp.recycle()
        }
        // The height is capped at contentH + 200. It is then raised toward three quarters of the
        // screen height, but never beyond the background's height.
        realH = if (bg.height > contentH + 200) {
            contentH + 200
        } else {
            bg.height
        }
        val minHeight = ScreenUtils.getScreenHeight(this) * 3 / 4
        val mBgH = if (realH < minHeight) {
            minHeight
        } else {
            realH
        }
        // For example, with contentH 1500, a bg height of 3000 and a 2400 px screen, realH is 1700
        // and minHeight 1800. mBgH is therefore 1800, and the crop takes min(1800, 3000) = 1800
        // rows.
        val temp = Bitmap.createBitmap(bg, 0, 0, bg.width, minOf(mBgH, bg.height))

        //创建一个空白的bitmap作为底板,并且使它能基于此bitmap生成画布
        val bitmap = Bitmap.createBitmap(
            temp.width + 80, temp.height + 120 + userPortrait.width,
            Bitmap.Config.ARGB_8888
        )

        val canvas1 = Canvas(bitmap)
        val paint1 = Paint()
        val src = Rect(0, 0, temp.width, temp.height)
        val dst = Rect(0, 0, temp.width, temp.height)
        val rectF = RectF(dst)
        paint1.isAntiAlias = true

        val bgBpBitmap = Bitmap.createBitmap(temp.width, temp.height, Bitmap.Config.ARGB_8888)
        val bgCanvas = Canvas(bgBpBitmap)
        bgCanvas.drawARGB(0, 0, 0, 0)

        paint1.color = resources.getColor(ThemeUtils.getShareTitleColor(mTheme))
        val radius = 40f
        // The rounded rectangle acts as a mask. With SRC_IN set next, the background that follows
        // keeps only the pixels inside the 40 px rounded corners.
        bgCanvas.drawRoundRect(rectF, radius, radius, paint1)
        //设置交集模式
        paint1.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        bgCanvas.drawBitmap(temp, src, dst, paint1)
        bgCanvas.save()

        //首先为需要截取的图片预先创建一个纯色的bitmap作为图片的底板
        val paintHead = Paint()
        paintHead.isAntiAlias = true
        val headBmCanvas =
            Bitmap.createBitmap(userPortrait.width, userPortrait.height, Bitmap.Config.ARGB_8888)
        val headCanvas = Canvas(headBmCanvas)

        headCanvas.drawARGB(0, 0, 0, 0)
        // The circle is the portrait mask. userPortrait is drawn with paint1, which already
        // carries SRC_IN from the background step, so only the pixels over the circle remain.
        headCanvas.drawCircle(
            (userPortrait.width / 2).toFloat(), (userPortrait.height / 2).toFloat(),
            (userPortrait.width / 2).toFloat(), paintHead
        )
        //设置交集模式
        paintHead.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        headCanvas.drawBitmap(userPortrait, 0f, 0f, paint1)
        headCanvas.save()

        val paintDst = Paint()
        paintDst.isAntiAlias = true
        paintDst.color = resources.getColor(ThemeUtils.getShareBgColor(mTheme))

        val bgBitmapSrc = Rect(0, 0, bitmap.width, bitmap.height)
        // Spans 40 px to width minus 40 px, which is exactly temp's width. Vertically it runs from
        // half the head height plus 60 to the same distance from the bottom. For a square portrait
        // that is exactly temp's height, so src maps without scaling.
        val bgDst = Rect(
            40,
            headBmCanvas.height / 2 + 40 * 1 + 20,
            bitmap.width - 40,
            bitmap.height - 40 * 1 - 20 - headBmCanvas.height / 2
        )
        canvas1.drawRect(bgBitmapSrc, paintDst)
        canvas1.drawBitmap(bgBpBitmap, src, bgDst, paintDst)

        var screenShotBitmap: Bitmap? = null
        // An empty list has contentHeight 0, so no capture is made; Bitmap.createBitmap would
        // reject a zero height.
        if (contentHeight > 0) {
            screenShotBitmap = Bitmap.createBitmap(
                findViewById<OverScrollView>(R.id.scroll_view).width, contentHeight,
                Bitmap.Config.ARGB_8888
            )

            val shotCanvas = Canvas(screenShotBitmap)
            val shotPaint = Paint()
            shotPaint.color = resources.getColor(R.color.gray2)
            findViewById<OverScrollView>(R.id.scroll_view).draw(shotCanvas)
            shotCanvas.save()
        }

        val borderPaint = Paint()
        borderPaint.isAntiAlias = true
        borderPaint.strokeWidth = 2.0f
        if (isVip) {
            borderPaint.color = resources.getColor(R.color.vip_color)
        } else {
            borderPaint.color = resources.getColor(ej.easyjoy.common.R.color.white)
        }
        val left = margin + 40
        // The border circle is 4 px wider in radius than the portrait and shares its centre, so it
        // shows as a ring around the portrait drawn next.
        canvas1.drawCircle(
            (headBmCanvas.width / 2 + left).toFloat(),
            (headBmCanvas.height / 2 + 40).toFloat(),
            (headBmCanvas.height / 2 + 4).toFloat(),
            borderPaint
        )

        canvas1.drawBitmap(headBmCanvas, left.toFloat(), 40f, paint)

        emailTextBitmap?.apply {
            canvas1.drawBitmap(
                emailTextBitmap,
                (headBmCanvas.width + left + 20).toFloat(),
                (headBmCanvas.height / 2 + 60 - emailLayout!!.height).toFloat(),
                paint
            )
        }

        // Title, date and capture stack downward from the portrait width plus the margin plus 60.
        // Each one starts where the one above it ends, and the capture also gets the padding.
        canvas1.drawBitmap(
            titleBitmap,
            left.toFloat(),
            (margin + headBmCanvas.width + 60).toFloat(),
            paint
        )
        canvas1.drawBitmap(
            dateTextBitmap, left.toFloat(),
            (titleBitmap.height + margin + headBmCanvas.width + 60).toFloat(), paint
        )

        screenShotBitmap?.apply {
            canvas1.drawBitmap(
                screenShotBitmap, left.toFloat(),
                (titleBitmap.height + dateTextBitmap.height + margin + padding + headBmCanvas.width + 60).toFloat(),
                paint
            )
        }

        canvas1.drawBitmap(
            countTextBitmap,
            ((bitmap.width - countTextBitmap.width) / 2).toFloat(),
            (bitmap.height - 60 - margin - countTextBitmap.height - headBmCanvas.height - logo.height / 2 - companyCode.height / 2 - margin).toFloat(),
            paint
        )

        // The divider line sits above the logo row, and the count text is placed above the
        // divider.
        canvas1.drawLine(
            40f,
            (bitmap.height - 60 - headBmCanvas.height - logo.height / 2 - companyCode.height / 2 - margin).toFloat(),
            (bitmap.width - 40f),
            (bitmap.height - 60 - headBmCanvas.height - logo.height / 2 - companyCode.height / 2 - margin).toFloat(),
            datePaint
        )

        canvas1.drawBitmap(
            logo,
            left.toFloat(),
            (bitmap.height - 40 - headBmCanvas.height - logo.height).toFloat(),
            null
        )
        canvas1.drawBitmap(
            companyCode,
            (bitmap.width - left - companyCode.width).toFloat(),
            (bitmap.height - 40 - headBmCanvas.height - logo.height / 2 - companyCode.height / 2).toFloat(),
            null
        )
        canvas1.drawBitmap(
            waterMark,
            ((bitmap.width - waterMark.width) / 2).toFloat(),
            (bitmap.height - (headBmCanvas.width / 2 + 60 - waterMark.height) / 2 - waterMark.height).toFloat(),
            null
        )
        canvas1.save()

        try {
            val file = File(path)

            // FileOutputStream truncates an existing file, so an older picture at the same path is
            // overwritten.
            if (!file.exists()) {
                file.createNewFile()
            }
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)

            out.flush()
            out.close()
            val uri = Uri.parse("file://$path")
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new picture so
            // that galleries can list it.
            val localBroadcastIntent =
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            sendBroadcast(localBroadcastIntent)

            return true
        } catch (e: IOException) {
            showTopToast(e.message, Toast.LENGTH_LONG)
        }
        return false
    }

    /**
     * The popup is created once, but the share callback is rebuilt each time so it captures the
     * current picPath. A FileNotFoundException is only printed.
     */
    private fun showPictureSharePopup(picPath: String) {
        if (pictureSharePopup == null) {
            pictureSharePopup = PictureSharePopup(this)
            pictureSharePopup!!.setPicClickListener { }
        }
        pictureSharePopup!!.sharePicTo(object : PictureSharePopup.ShareCall {
            override fun shareTo() {
                try {
                    ImageUtils.sharePictureToApp(
                        this@NewCheckListActivity, picPath,
                        ShareAppInfo()
                    )
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        })
        pictureSharePopup!!.setShowCallback { }
        pictureSharePopup!!.showDialog(picPath)
    }

    /**
     * Sends an update broadcast to both checklist widget providers. The action string depends on
     * which application package is running.
     */
    fun updateWidgetView() {
        val intent = Intent(
            this,
            CheckWidgetProvider::class.java
        )
        if (packageName == "ej.easyjoy.easychecker.cn") {
            intent.action = "easynote_action_check_widget_update"
        } else {
            intent.action = "easynote_pro_action_check_widget_update"
        }
        val intent1 = Intent(
            this,
            CheckWidgetProvider1::class.java
        )
        if (packageName == "ej.easyjoy.easychecker.cn") {
            intent1.action = "easynote_action_check_widget_update"
        } else {
            intent1.action = "easynote_pro_action_check_widget_update"
        }
        sendBroadcast(intent)
        sendBroadcast(intent1)
    }

    /**
     * The popup and its fixed items are built once, and the indicators and tag text are refreshed
     * on every call. A widgetState of 2 shows the widget marker, and a positive calendarRemindId
     * shows the reminder marker.
     */
    private fun showPropertyAndTagPopup() {
        if (propertyAndTagPopup == null) {
            propertyAndTagPopup = PropertyAndTagPopup(this)
            propertyAndTagPopup!!.setSortViewVisible(true)
            propertyAndTagPopup!!.setSaveAsViewVisible(true)
            propertyAndTagPopup!!.setCalendarRemindViewVisible()
            propertyAndTagPopup!!.setWidgetViewVisible()
            propertyAndTagPopup!!.setRenameViewVisible(View.VISIBLE)
            propertyAndTagPopup!!.setMenuClickCallback(PropertyAndTagMenuCallback(this))
        }
        if (checkRecord!!.widgetState == 2) {
            propertyAndTagPopup!!.setWidgetTipsImageViewVisible(View.VISIBLE)
        } else {
            propertyAndTagPopup!!.setWidgetTipsImageViewVisible(View.GONE)
        }

        if (checkRecord!!.calendarRemindId > 0) {
            propertyAndTagPopup!!.setCalendarRemindTipsImageViewVisible(View.VISIBLE)
        } else {
            propertyAndTagPopup!!.setCalendarRemindTipsImageViewVisible(View.GONE)
        }
        if (checkTag == null) {
            propertyAndTagPopup!!.setTagText("")
        } else {
            propertyAndTagPopup!!.setTagText(checkTag!!.name)
        }
        val y =
            resources.getDimension(ej.easyjoy.common.R.dimen.title_height).toInt() + NoteUtils.getStatusBarHeight(this) + 10
        var w: Int = propertyAndTagPopup!!.width
        // With no tag name, w ends up as dip2px(60), because w - (w - 60 dp) leaves just the 60 dp
        // width in pixels.
        if (TextUtils.isEmpty(checkTag?.name)) {
            w -= w - NoteUtils.dip2px(this, 60f)
        }

        // The delete entry is made visible once the record has an id. This call never hides it
        // again.
        if (checkRecord?.id != null) {
            propertyAndTagPopup!!.setDeleteViewVisible(View.VISIBLE)
        }
        val x = NoteUtils.getScreenWidth(this) - w - 30
        propertyAndTagPopup!!.showDialog(
            x,
            y,
            R.style.dialog_anim_right_top
        )
        propertyAndTagPopup!!.showDialog()
    }

    /**
     * The confirm logic is in widgetConfirmListener, which receives the dialog so it can act on
     * it.
     */
    fun showWidgetDialog() {
        val widgetDialogFragment = WidgetDialogFragment()
        widgetDialogFragment.setTheme(mTheme)
        widgetDialogFragment.setOnConfirmListener(widgetConfirmListener(this, widgetDialogFragment))
        widgetDialogFragment.show(supportFragmentManager, "add_weight")
    }

    fun showDeleteView() {
        val tipsDialogFragment = TipsDialogFragment()
        tipsDialogFragment.setTheme(mTheme)
        tipsDialogFragment.setOnConfirmListener(DeleteConfirmListener(this))
        tipsDialogFragment.show(supportFragmentManager, "delete")
    }

    /**
     * Proposes a fresh "新清单-" plus timestamp name. saveAsConfirmListener handles the copy when the
     * user confirms.
     */
    internal fun showSaveAsDialog() {
        val saveAsDialogFragment = SaveAsDialogFragment()
        saveAsDialogFragment.setMessage("新清单-" + simpleDateFormat.format(System.currentTimeMillis()))
        saveAsDialogFragment.setTips("将本条复制并保存为以下名称：")
        saveAsDialogFragment.setTheme(mTheme)
        saveAsDialogFragment.setOnConfirmListener(saveAsConfirmListener(this, saveAsDialogFragment))
        saveAsDialogFragment.show(supportFragmentManager, "save_as")
    }

    internal fun showPropertyInfo() {
        val recordDetailsDialogFragment = RecordDetailsDialogFragment()
        recordDetailsDialogFragment.setTheme(mTheme)
        recordDetailsDialogFragment.setRecord(checkRecord!!)
        recordDetailsDialogFragment.show(supportFragmentManager, "record_details")
    }

    /**
     * Sorts the manager's list in place with the given mode and direction, then asks the manager
     * to reorder the views. Collections.sort is stable, so items that compare as equal keep their
     * current order.
     */
    fun showCheckItemsBySort(sort: Int, isDown: Boolean) {
        val checkItems = checkItemManager!!.checkItems
        Collections.sort(
            checkItems,
            CheckItemComparator(sort, isDown)
        )
        checkItemManager!!.updateCheckItemSort(checkItems)
    }

    /**
     * Draws the background 200 ms later on the main looper. The bitmap is checked again inside run
     * because onDestroy may have recycled and cleared it by then.
     */
    internal fun initBackground() {
        if (backgroundBp != null) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (backgroundBp != null) {
                        showBackground(findViewById<FrameLayout>(R.id.background_layout), backgroundBp)
                    }
                }
            }, 200)
        }
    }

    /**
     * Stores the theme first so that later icon lookups in this class use it. The left bottom icon
     * follows isInEditModel at the moment of the call.
     */
    override fun updateViewByTheme(theme: String) {
        super.updateViewByTheme(theme)
        mTheme = theme

        StatusBarUtils.setStatusBarColor(this, ThemeUtils.getTitleBarBackground(theme))
        findViewById<LinearLayout>(R.id.title_bar).setBackgroundResource(ThemeUtils.getTitleBarBackground(theme))
        findViewById<LinearLayout>(R.id.root).setBackgroundResource(ThemeUtils.getRootBackground(theme))
        findViewById<CheckListAddItem>(R.id.add_top).setTheme(theme)
        findViewById<CheckListAddItem>(R.id.add_bottom).setTheme(theme)

        findViewById<CommonBottomView>(R.id.common_bottombar).setTheme(theme)
        if (isInEditModel) {
            findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnIcon(
                ThemeUtils.getSaveIcon(
                    theme
                )
            )
        } else {
            findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnIcon(
                ThemeUtils.getEditIcon(
                    theme
                )
            )
        }
        findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnIcon(
            ThemeUtils.getMoreIcon(
                theme
            )
        )
    }

    /**
     * recordUserId!! and title!! throw if the record lacks either value. A missing recordId is
     * rebuilt from userId and the current milliseconds before the manager needs it. The markers
     * appear only when a reminder id is nonzero or widgetState is 2.
     */
    fun updateViewByData(data: Record) {
        checkRecord = data
        userId = checkRecord!!.recordUserId!!
        if (TextUtils.isEmpty(checkRecord!!.recordId)) {
            checkRecord!!.recordId = userId + System.currentTimeMillis().toString()
        }
        isNewNote = false
        checkRecordTitle = checkRecord!!.title!!

        // A shallow copy of the record as loaded, kept separate from the checkRecord that edits
        // change.
        backupRecord = checkRecord!!.copy()

        findViewById<TextView>(R.id.title_name_view).text = data.title
        if (checkRecord!!.calendarRemindId != 0L) {
            findViewById<ImageView>(R.id.remind_tips_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.remind_tips_view).setImageResource(ThemeUtils.getRemindTipsIcon(mTheme))
        }
        if (checkRecord!!.widgetState == 2) {
            findViewById<ImageView>(R.id.widget_tips_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.widget_tips_view).setImageResource(ThemeUtils.getWidgetTipsIcon(mTheme))
        }
    }

    /**
     * Deletes this record's items through the view model, keyed by recordId and the given content
     * argument.
     */
    suspend fun deleteCheckList() {
        homeViewModel.deleteCheckItemByContent(checkRecord!!.recordId!!, "")
    }

    /**
     * setIsEditModel already updates the manager's item views, so the extra call in edit mode
     * applies true a second time. Loading then runs on Dispatchers.IO.
     */
    internal fun updateView(isEditModel: Boolean, sourceFile: String?) {
        setIsEditModel(isEditModel)
        if (isInEditModel) {
            checkItemManager?.updateCheckItemViewEditModel(true)
        }
        lifecycleScope.launch(Dispatchers.IO) {
            loadCheckListData(sourceFile)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back closes an open delete confirmation first; otherwise it finishes like the title
            // back button. The key is always consumed.
            KeyEvent.KEYCODE_BACK -> {
                if (deletePopup != null && deletePopup!!.isShowing) {//如果删除的提示窗口可见，关闭提示窗口
                    deletePopup!!.dismissDialog()
                } else {
                    finishCheck(null, 10009)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Saves without a tip on every pause once editing has happened, including pauses caused by
     * leaving the screen.
     */
    override fun onPause() {
        super.onPause()
        if (isHasEdit) {
            saveCheckRecord(false)
        }
    }

    /**
     * Unregisters from the application, then recycles the background bitmap after super.onDestroy.
     */
    override fun onDestroy() {
        val application = application as RecordApplication
        application.removeActivity(this)
        super.onDestroy()
        if (backgroundBp != null) {
            backgroundBp!!.recycle()
            backgroundBp = null
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val newRecord = it.getParcelableExtra<Record>("check_record_key")

            val isSaveAs = it.getBooleanExtra("is_save_as", false)
            // A null record, or one equal to the current one according to Record.equals, leaves
            // the screen unchanged.
            if (newRecord == null || newRecord == checkRecord) {
                return
            }
            if (checkRecord != null) {
                val checkItems = checkItemManager!!.checkItems
                // When the current checklist has items, the wait dialog covers the switch, and
                // handleNewIntent decides on Dispatchers.IO how to save and replace the record.
                if (checkItems != null && checkItems.size > 0) {
                    showWaitDialog()
                    lifecycleScope.launch(Dispatchers.IO) {
                        handleNewIntent(isSaveAs, newRecord, it)
                    }
                    return
                }
            }

            // An empty current checklist is replaced straight away, using the same steps onCreate
            // takes for a record passed in the intent.
            checkRecord = newRecord
            val newUserId = it.getStringExtra("note_user_id_key")
            if (newUserId != null) {
                userId = newUserId
            }
            val isEditMode = it.getBooleanExtra("check_record_model_key", true)
            val sourceFile = checkRecord!!.fileName
            updateViewByData(newRecord)
            updateView(isEditMode, sourceFile)
        }
    }
}
