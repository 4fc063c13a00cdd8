/*
 * Runs the screen for one checklist note, kept as two vertical lists of CheckListItem views:
 * pending entries in check_list_layout_unchecked and done entries in check_list_layout_checked.
 * The item views themselves hold the list state. saveCheckList reads both containers in order,
 * serializes every non-blank entry to a JSON array and stores it in checkRecord, persisting
 * through HomeViewModel and PathUtils. An edit mode flag decides what taps, long presses and menu
 * buttons do. In edit mode a tap opens an item for typing. Outside it a tap toggles the item's
 * done state. onCreate must inflate the layout and set edit mode before a passed-in record is
 * loaded into the two lists.
 */
package ej.xnote.ui.easynote.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.EditTextUtils
import ej.easyfone.easynote.Utils.ImageUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.Utils.StatusBarUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.model.CheckListModel as CheckItemData
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.BasePopup
import ej.easyfone.easynote.popup.CommonPopup
import ej.easyfone.easynote.popup.HintPopup
import ej.easyfone.easynote.popup.PropertyNotePopup
import ej.easyfone.easynote.popup.ShareListener
import ej.easyfone.easynote.popup.SharePopup
import ej.easyfone.easynote.popup.TextNoteMenuPopup
import ej.easyfone.easynote.service.LocationService
import ej.easyfone.easynote.view.CheckListAddItem
import ej.easyfone.easynote.view.CheckListItem
import ej.easyfone.easynote.view.CommonBottomView
import ej.easyjoy.easynote.cn.R
import ej.xnote.RecordApplication
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.vo.Record
import ej.easyfone.easynote.activity.RenameDialog
import ej.xnote.weight.PropertyAndTagPopup
import ej.xnote.weight.TagChoosePopup
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

/**
 * Screen for creating, editing, sharing and tagging one checklist record. Most actions end in
 * saveCheckList, which rebuilds the stored content from the current item views.
 */
class CheckListActivity: BaseCheckFingerPrintActivity() {

    /**
     * Record being edited. For a new note it stays null until the first save or rename creates it.
     * shareAction treats null as having nothing to share.
     */
    var checkRecord: Record? = null
    /**
     * Copy of the record passed in through the intent, taken in onCreate before any edits.
     */
    var backupRecord: Record? = null
    var tagChoosePopup: TagChoosePopup? = null
    var textNoteMenuPopup: TextNoteMenuPopup? = null

    private var commonPopup: CommonPopup? = null
    private var deletePopup: HintPopup? = null
    private var propertyNotePopup: PropertyNotePopup? = null
    private var sharePopup: SharePopup? = null
    private var propertyAndTagPopup: PropertyAndTagPopup? = null

    /**
     * The single item currently open for typing. Code that opens another item first turns this
     * one's edit state off, so at most one item is editable at a time.
     */
    private var currentEditItem: CheckListItem? = null
    /**
     * Id of the item picked for deletion by a long press. It is set to -1 once the delete dialog's
     * OK or cancel runs.
     */
    private var readyDeleteId = 0
    val homeViewModel by viewModels<HomeViewModel> { viewModelFactory }

    /**
     * True for a fresh note, and also for a record opened with the edit flag. finishCheck uses it
     * to decide whether back leaves edit mode or closes the screen.
     */
    private var isNewNote = true

    var isInEditModel = true
    /**
     * Background bitmap for this screen. onDestroy recycles it and clears the reference.
     */
    var backgroundBp: Bitmap? = null
    var checkRecordTitle = ""
    var checkTag = ""
    /**
     * Background path handed to NoteUtils.createTextBitmap when the list is rendered as an image.
     */
    var bgPath = ""
    var mTheme = ""
    /**
     * Next id for a new item. onCreate raises it above every loaded id so new items never reuse an
     * existing one.
     */
    private var easyCheckId = 0
    /**
     * Main-thread handler, so the delayed re-insertion in addDelay runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Formats the current time as yyyyMMddHHmmss. The result is the suffix of the default title
     * used when no title has been set.
     */
    var simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")

    /**
     * Re-adds an item at the top of the pending list. The check runs again every 50 ms until the
     * view has no parent. addView on a view that is still attached to another parent would throw.
     * Only the isAchieve=true path does work: it renumbers, clears the done styling and saves with
     * a new modify time.
     */
    private fun addDelay(isAchieve: Boolean, checkListItem: CheckListItem) {
        handler.postDelayed({
            if (checkListItem.parent == null) {
                if (isAchieve) {
                    findViewById<LinearLayout>(R.id.check_list_layout_unchecked).addView(checkListItem, 0)
                    setIndex()
                    checkListItem.setItemAchievedWithColor(false)
                    saveCheckList(true)
                }
            } else {
                addDelay(isAchieve, checkListItem)
            }
        }, 50)
    }

    /**
     * Closes the item being edited, then builds an empty item with the next id and opens it for
     * typing. The theme is applied asynchronously from the THEME_STYLE setting, or "" when that
     * setting is missing. The item is inserted at index 0 or after the last child, and the list is
     * renumbered.
     */
    private fun createEditCheckListItem(isTop: Boolean) {
        if (currentEditItem != null) {
            currentEditItem!!.setItemEdit(false)
        }
        val checkerItemData = CheckItemData(getCheckerIdIncrease(), "")
        val checkerItem = CheckListItem(this)
        checkerItem.setData(checkerItemData)
        checkerItem.setItemEdit(true)
        lifecycleScope.launch {
            val style = homeViewModel.getSettingByKey("", "THEME_STYLE")?.value ?: ""
            checkerItem.setItemTheme(style)
        }
        setCheckerItemListener(checkerItem)
        if (isTop) {
            findViewById<LinearLayout>(R.id.check_list_layout_unchecked).addView(checkerItem, 0)
        } else {
            findViewById<LinearLayout>(R.id.check_list_layout_unchecked).addView(checkerItem, findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount)
        }
        currentEditItem = checkerItem
        setIndex()
    }

    /**
     * Back and title-left both come here. An existing note still in edit mode only drops out of
     * edit mode. In every other case setMainActivity runs and the base class finishes with the
     * given intent and result code.
     */
    private fun finishCheck(intent: Intent?, resultCode: Int) {
        if (!isNewNote && isInEditModel) {
            setEditModel(false)
        } else {
            setMainActivity()
            super.finish(intent, resultCode)
        }
    }

    /**
     * Post-increment: returns the current value and then advances it. With easyCheckId at 6, the
     * call returns 6 and leaves 7 for the next item.
     */
    private fun getCheckerIdIncrease(): Int {
        return this.easyCheckId++
    }

    /**
     * Builds the plain text used for sharing and for saved images. Pending items come first, then
     * done items, one line each. Example: pending "milk" and done "eggs" give "[ ] milk\n[<done
     * text>] eggs\n". Unlike saveCheckList, blank items are not skipped.
     */
    private fun getPictureText(): String {
        val sb = java.lang.StringBuilder()
        val datas = ArrayList<CheckItemData>()
        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount) {
            datas.add(((findViewById<LinearLayout>(R.id.check_list_layout_unchecked)).getChildAt(i) as CheckListItem).itemData)
        }
        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount) {
            datas.add(((findViewById<LinearLayout>(R.id.check_list_layout_checked)).getChildAt(i) as CheckListItem).itemData)
        }

        for(data in datas) {
            if (data.isAchieved) {
                sb.append("[").append(resources.getString(R.string.done)).append("] ")
            } else {
                sb.append("[ ] ")
            }
            sb.append(data.checkContent).append("\n")
        }
        return sb.toString()
    }

    /**
     * Loads the background inside the lifecycle scope, so the work is tied to this activity's
     * lifecycle.
     */
    private fun initBackground() {
        lifecycleScope.launch {
            loadBackground()
        }
    }

    /**
     * Fills slot 1 of the long-press popup before it is shown. In edit mode the slot is Delete,
     * which records the item id and opens the confirmation dialog. Otherwise it is a toggle
     * labelled by the item's current state: "not done" for a done item, "done" for a pending one.
     */
    private fun initCommonPopup(checkListItem: CheckListItem) {
        if (isInEditModel) {
            commonPopup!!.addItem(1, resources.getString(R.string.delete)) {
                initDeletePopup()
                readyDeleteId = checkListItem.itemDataId
                commonPopup!!.dismissDialog()
                deletePopup!!.showDialogAtCenterWithBackground(R.style.dialog_anim_center)
            }
        }
        else{
            var achievedText: String
            if(checkListItem.itemDataIsAchieved){
                achievedText = resources.getString(R.string.check_item_not)
            }
            else{
                achievedText = resources.getString(R.string.check_item_ok)
            }
            commonPopup!!.addItem(1, achievedText) {
                setAchievedState(checkListItem)
                commonPopup!!.dismissDialog()
            }
        }
    }

    /**
     * The dialog is built only once. Its OK handler reads readyDeleteId when the button is
     * clicked, not when the dialog is built. That is why initCommonPopup may set the id after
     * calling this method.
     */
    private fun initDeletePopup() {
        if (deletePopup == null) {
            deletePopup = HintPopup(this)
            deletePopup!!.setTitle(resources.getString(R.string.delete))

            deletePopup!!.setContent(resources.getString(R.string.delete_checklist))

            deletePopup!!.setOkButton(resources.getString(R.string.ok)) {
                // 删除清单页内待办事项
                for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount) {
                    val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_unchecked)).getChildAt(i) as CheckListItem
                    if (readyDeleteId == itemView.itemDataId) {
                        findViewById<LinearLayout>(R.id.check_list_layout_unchecked).removeView(itemView)
                        break
                    }
                }

                for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount) {
                    val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_checked)).getChildAt(i) as CheckListItem
                    if (readyDeleteId == itemView.itemDataId) {
                        findViewById<LinearLayout>(R.id.check_list_layout_checked).removeView(itemView)
                        break
                    }
                }

                // Renumbers the items that remain, then saves, so the stored list and the visible
                // numbering both lose the deleted entry.
                setIndex()
                readyDeleteId = -1
                deletePopup!!.dismissDialog()

                saveCheckList(true)
            }
            deletePopup!!.setCancelButton(resources.getString(R.string.cancel)) {
                readyDeleteId = -1
                deletePopup!!.dismissDialog()
            }
        }
    }

    /**
     * A new menu popup is built on every call, with all of its listeners attached. Callers then
     * choose which entries to show before calling showDialog.
     */
    private fun initTextNoteMenuPopup() {
        textNoteMenuPopup = TextNoteMenuPopup(this)
        textNoteMenuPopup!!.initMenu()
        textNoteMenuPopup!!.initItems()
        textNoteMenuPopup!!.initView()
        textNoteMenuPopup!!.setFirstItemListener(textNoteMenuListener1())
        textNoteMenuPopup!!.setSecondItemListener(textNoteMenuListener2())
        textNoteMenuPopup!!.setShareListener {
            textNoteMenuPopup!!.dismissDialog()
            shareAction()
        }
        textNoteMenuPopup!!.setTagListener {
            textNoteMenuPopup!!.dismissDialog()
            showTagChooseListView()
        }
        textNoteMenuPopup!!.setRenameListener(RenameClickListener(this))
        // Renders the checklist text onto the note background with no title or annotation. The PNG
        // is written under ROOT_PATH with a timestamped name. Only if the write succeeds is a
        // media-scan broadcast sent, so other apps can find the file, and a toast shown. A failed
        // write gives no feedback.
        textNoteMenuPopup!!.setSavePicListener {
            textNoteMenuPopup!!.dismissDialog()

            val picText = getPictureText()

            val annotationText = ""
            val picTextPaint = TextPaint()
            picTextPaint.color = Color.BLACK
            val textImagePath = PathUtils.ROOT_PATH + "easynote" + DateUtils.getTimeStamp() + ".png"
            val annotationTitle = ""
            val annotationBp:Bitmap? = null
            val picTitle = ""
            val saveTitleViewText = false
            val saveBp = NoteUtils.createTextBitmap(this, annotationText, saveTitleViewText, picTitle, annotationBp, annotationTitle, "", picText, picTextPaint, this.bgPath)

            val saveSuccess = ImageUtils.saveBitmap(textImagePath, saveBp)

            if (saveSuccess) {
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://$textImagePath")))
                Toast.makeText(applicationContext, resources.getString(R.string.save_as_pic_already), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * First menu entry: closes the menu and shows the record's properties.
     */
    private fun textNoteMenuListener1() = View.OnClickListener {
        textNoteMenuPopup!!.dismissDialog()
        showPropertyInfo()
    }

    /**
     * Second menu entry: closes the menu and saves with a new modify time.
     */
    private fun textNoteMenuListener2() = View.OnClickListener {
        textNoteMenuPopup!!.dismissDialog()
        saveCheckList(true)
    }

    /**
     * Asks every item in both lists to restore its text color. It runs when the user enters edit
     * mode, after items may have been drawn with a search-key highlight.
     */
    private fun recoverSearchTextColor() {
        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount) {
            val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_unchecked)).getChildAt(i) as CheckListItem

            itemView.recoverTextColor()
        }

        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount) {
            val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_checked)).getChildAt(i) as CheckListItem

            itemView.recoverTextColor()
        }
    }

    /**
     * Rebuilds checkRecord from the item views and persists it. With both lists empty, a record is
     * created if needed and stored with empty content and achieve state 0. Otherwise only items
     * whose text is non-blank after trimming are serialized, pending before done. If every item is
     * blank, the method returns without saving anything. changeModifiedTime false keeps the
     * previous modify time of an existing record.
     */
    fun saveCheckList(changeModifiedTime: Boolean) {
        if (findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount <= 0 && findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount <= 0) {
            if (findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount == 0 && findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount == 0) {
                if (checkRecord == null) {
                    checkRecord = Record()
                    if (TextUtils.isEmpty(checkRecordTitle)) {
                        // Default title: a fixed prefix plus the current time, for example the
                        // suffix 20240102030405. The result is stored in checkRecordTitle, so
                        // later saves reuse it.
                        checkRecordTitle = "新清单-" + simpleDateFormat.format(Date(System.currentTimeMillis()))
                    }
                    checkRecord!!.title = checkRecordTitle
                    checkRecord!!.time = DateUtils.getTime(0)
                    checkRecord!!.date = DateUtils.getDate(0)
                    checkRecord!!.noteType = 3
                    // The data file name is built from a timestamp when the record is created, and
                    // it is reused by every later save of that record.
                    val fileName = PathUtils.DATA_PATH + "Checklist" + DateUtils.getTimeStamp() + ".dat"
                    checkRecord!!.fileName = fileName
                }
                if (TextUtils.isEmpty(checkRecord!!.title)) {
                    var title = checkRecordTitle
                    if (TextUtils.isEmpty(checkRecordTitle)) {
                        title = "新清单-" + simpleDateFormat.format(Date(System.currentTimeMillis()))
                    }
                    checkRecord!!.title = title
                }
                checkRecord!!.textContent = ""
                checkRecord!!.noteType = 3
                if (changeModifiedTime) {
                    checkRecord!!.modifyTime = DateUtils.getModifyTime(0)
                }
                checkRecord!!.checkListAchieveState = 0
            }
        } else {
            // Blank items do not count toward completion. Example: done "eggs" plus a blank
            // pending item gives one JSON entry and achieve state 1. Pending "milk" plus done
            // "eggs" gives two entries and state 0.
            var isAllAchieved = true
            val jsonArray = JSONArray()
            for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount) {
                val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_unchecked)).getChildAt(i) as CheckListItem

                val checkerItemData = itemView.itemData

                if (checkerItemData.checkContent.trim().isNotEmpty()) {
                    jsonArray.put(checkerItemData.getJsonObj())

                    if (!checkerItemData.isAchieved) {
                        isAllAchieved = false
                    }
                }
            }

            for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount) {
                val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_checked)).getChildAt(i) as CheckListItem

                val checkerItemData = itemView.itemData

                if (checkerItemData.checkContent.trim().isNotEmpty()) {
                    jsonArray.put(checkerItemData.getJsonObj())

                    if (!checkerItemData.isAchieved) {
                        isAllAchieved = false
                    }
                }
            }
            // Reached when every item is blank. Nothing is written and no record is created.
            if (jsonArray.length() == 0) {
                return
            }
            if (checkRecord == null) {
                checkRecord = Record()
                if (TextUtils.isEmpty(checkRecordTitle)) {
                    checkRecordTitle = "新清单-" + simpleDateFormat.format(Date(System.currentTimeMillis()))
                }
                checkRecord!!.title = checkRecordTitle
                checkRecord!!.time = DateUtils.getTime(0)
                checkRecord!!.date = DateUtils.getDate(0)
                checkRecord!!.noteType = 3
                checkRecord!!.modifyTime = DateUtils.getModifyTime(0)
                checkRecord!!.checkListAchieveState = if (isAllAchieved) 1 else 0
                val fileName = PathUtils.DATA_PATH + "Checklist" + DateUtils.getTimeStamp() + ".dat"
                checkRecord!!.textContent = jsonArray.toString()
                checkRecord!!.fileName = fileName
            } else {
                if (jsonArray.length() == 0) {
                    checkRecord!!.textContent = ""
                } else {
                    checkRecord!!.textContent = jsonArray.toString()
                }
                checkRecord!!.noteType = 3
                if (changeModifiedTime) {
                    checkRecord!!.modifyTime = DateUtils.getModifyTime(0)
                }
                checkRecord!!.checkListAchieveState = if (isAllAchieved) 1 else 0
            }
        }
        // Every save path that reaches this point attaches the current location from
        // LocationService before persisting.
        checkRecord!!.locationData = LocationService.getInstance(this).getLocationData(this)

        // A record without an id takes the last stored id plus one: 41 gives 42, and no stored
        // record gives 1. The tag chosen on this screen is copied onto the record here, so a tag
        // picked in edit mode takes effect on the next save.
        lifecycleScope.launch {
            if(checkRecord!!.id == null) {
                val lastId = homeViewModel.getLastRecordId()
                checkRecord!!.id = (lastId ?: 0) + 1
            }
            checkRecord!!.noteTag = checkTag
            homeViewModel.addNoteRecord(checkRecord!!)
        }
        // Also writes the record through PathUtils, next to the database write started above.
        PathUtils.saveRecord(checkRecord)
    }

    /**
     * Toggles the done state. A done item is removed from both lists and re-inserted at the top of
     * the unchecked list by addDelay. A pending item only gets the done styling here. Moving it
     * into the checked list is left to the listener (SetAchievedStateListener).
     */
    private fun setAchievedState(clickItem: CheckListItem) {

        // The item's checker listener is replaced on every toggle. The item's data flag is updated
        // last, after the view has been moved or restyled.
        clickItem.setCheckerListener(SetAchievedStateListener(this))
        var achieved = true
        if (clickItem.itemDataIsAchieved) {

            findViewById<LinearLayout>(R.id.check_list_layout_checked).removeView(clickItem)
            findViewById<LinearLayout>(R.id.check_list_layout_unchecked).removeView(clickItem)

            addDelay(true, clickItem)
            achieved = false
        } else {
            clickItem.setItemAchievedWithColor(true)
        }
        val checkerItemData = clickItem.itemData
        checkerItemData.isAchieved = achieved
    }

    /**
     * Leaves every item's edit state and drops items whose text is blank after trimming. The blank
     * views are collected first and removed after each loop, because removing them inside the
     * index loop would skip the next child. The list is renumbered at the end.
     */
    private fun setAllCheckerEditFalse() {
        val removeViewList = ArrayList<View>()
        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount) {
            val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_unchecked)).getChildAt(i) as CheckListItem

            val checkerItemData = itemView.itemData
            if (checkerItemData.checkContent.trim { it <= ' ' }.isEmpty()) {
                removeViewList.add(itemView)
            } else {
                itemView.setItemEdit(false)
            }
        }
        for (v in removeViewList) {
            findViewById<LinearLayout>(R.id.check_list_layout_unchecked).removeView(v)
        }

        removeViewList.clear()
        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount) {
            val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_checked)).getChildAt(i) as CheckListItem

            val checkerItemData = itemView.itemData
            if (checkerItemData.checkContent.trim().isEmpty()) {
                removeViewList.add(itemView)
            } else {
                itemView.setItemEdit(false)
            }
        }
        for (v in removeViewList) {
            findViewById<LinearLayout>(R.id.check_list_layout_checked).removeView(v)
        }

        setIndex()
    }

    /**
     * Turns off the current editor, then opens the item with the matching id in either list and
     * makes it current. If no item matches, currentEditItem still points to the closed item.
     */
    private fun setCheckerEditById(clickId: Int) {
        if (currentEditItem != null) {
            currentEditItem!!.setItemEdit(false)
        }
        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount) {
            val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_unchecked)).getChildAt(i) as CheckListItem

            if (clickId == itemView.itemDataId) {
                itemView.setItemEdit(true)
                currentEditItem = itemView
            }
        }

        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount) {
            val itemView = (findViewById<LinearLayout>(R.id.check_list_layout_checked)).getChildAt(i) as CheckListItem

            if (clickId == itemView.itemDataId) {
                itemView.setItemEdit(true)
                currentEditItem = itemView
            }
        }
    }

    /**
     * Each item gets its own listener, which holds a reference to that item. onReadySave therefore
     * writes into the item it was registered on.
     */
    private fun setCheckerItemListener(checkListItem: CheckListItem) {
        checkListItem.setCheckerItemListener(object : CheckListItem.CheckerItemListener {

            // A tap edits the item in edit mode and toggles its done state otherwise.
            override fun onItemClickListener(clickItem: CheckListItem, clickId: Int) {
                if (isInEditModel) {
                    setCheckerEditById(clickItem.itemData.id)
                } else {
                    setAchievedState(clickItem)
                }
            }

            // Slots 1 and 2 are hidden in both modes, then initCommonPopup adds slot 1 for the
            // current mode. The popup is positioned at the touch point, limited to the screen
            // width and to the screen height minus 40dp. It always returns 0.
            override fun longClick(clickItem: CheckItemData, x: Int, y: Int): Int {
                if (isInEditModel) {
                    commonPopup!!.setItemVisibility(1, View.GONE)
                    commonPopup!!.setItemVisibility(2, View.GONE)
                }
                else{
                    commonPopup!!.setItemVisibility(1, View.GONE)
                    commonPopup!!.setItemVisibility(2, View.GONE)
                }

                initCommonPopup(checkListItem)
                commonPopup!!.setItemId(clickItem.id)
                //删除的y坐标
                val yWithoutBottomHeight = NoteUtils.getScreenHeight(this@CheckListActivity) - NoteUtils.dipToPx(this@CheckListActivity,40f)
                val xWithoutRightWidth = NoteUtils.getScreenWidth(this@CheckListActivity)
                commonPopup!!.commonShowPopup(x, y, xWithoutRightWidth, yWithoutBottomHeight)

                return 0
            }

            // New text is copied into the item data only when it differs. The list is saved in
            // both cases, with a new modify time.
            override fun onReadySave(editItem: CheckItemData, oldText: String, newText: String): Int {
                if(oldText != newText){
                    checkListItem.itemData?.checkContent = newText
                }

                saveCheckList(true)
                return 0
            }
        })
    }

    /**
     * Switches the whole screen. Edit mode hides the banner, shows the two add rows and uses the
     * save icon. Leaving edit mode shows the banner, hides the add rows, uses the edit icon and
     * drops blank items through setAllCheckerEditFalse.
     */
    private fun setEditModel(isEdit: Boolean) {
        isInEditModel = isEdit
        if (isEdit) {
            findViewById<LinearLayout>(R.id.banner_ad_view).visibility = View.GONE
            findViewById<CheckListAddItem>(R.id.add_top).visibility = View.VISIBLE
            findViewById<CheckListAddItem>(R.id.add_bottom).visibility = View.VISIBLE
            findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnIcon(R.mipmap.save_icon)
            findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnIcon(R.mipmap.note_check_more_menu)
        } else {
            findViewById<LinearLayout>(R.id.banner_ad_view).visibility = View.VISIBLE
            findViewById<CheckListAddItem>(R.id.add_top).visibility = View.GONE
            findViewById<CheckListAddItem>(R.id.add_bottom).visibility = View.GONE
            findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnIcon(R.mipmap.edit_icon_gray)
            setAllCheckerEditFalse()
            findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnIcon(R.mipmap.note_check_more_menu)
        }
    }

    /**
     * Sharing is offered only once a record exists. The list is saved first without changing the
     * modify time. The share popup and its two listeners are built once and reused.
     */
    private fun shareAction() {
        if (checkRecord != null) {
            saveCheckList(false)

            if (sharePopup == null) {
                sharePopup = SharePopup(this)
                sharePopup!!.setShareListener(object : ShareListener {
                    override fun shareTo(shareAppInfo: ShareAppInfo) {
                        NoteUtils.shareText(this@CheckListActivity, getPictureText(), shareAppInfo)
                        logAction("share to:${shareAppInfo.name}")
                    }
                })
                sharePopup!!.setSharePicListener(object : ShareListener {
                    // Renders the list text onto the background, writes it to the fixed share
                    // image path and passes that path to ImageUtils.shareImageTo for the chosen
                    // app. Each image share overwrites the same file.
                    override fun shareTo(shareAppInfo: ShareAppInfo) {
                        val annotationText = ""
                        val picTextPaint = TextPaint()
                        picTextPaint.color = Color.BLACK
                        val annotationTitle = ""
                        val annotationBp:Bitmap? = null
                        val picTitle = ""
                        val saveTitleViewText = false

                        val saveBp = NoteUtils.createTextBitmap(this@CheckListActivity,
                            annotationText, saveTitleViewText, picTitle, annotationBp, annotationTitle, "",
                            getPictureText(), picTextPaint, bgPath)
                        ImageUtils.saveBitmap(PathUtils.SHARE_IMAGE_NAME + ".png", saveBp)
                        ImageUtils.shareImageTo(this@CheckListActivity, PathUtils.SHARE_IMAGE_NAME + ".png", shareAppInfo)

                        sharePopup!!.dismissDialog()
                    }
                })
                sharePopup!!.initView()
            }
            sharePopup!!.showDialogAtBottom(R.style.share_popup_anim)
        } else {
            Toast.makeText(this, "未添加待办事项", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends a file Uri for picPath to the component of the chosen app, launched in a new task, and
     * logs the target app's name.
     */
    private fun sharePicToApp(context: Context, picPath: String, appInfo: ShareAppInfo) {
        val imageFile = File(picPath)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.component = ComponentName(appInfo.packageName, appInfo.className)
        shareIntent.type = "image/plain"
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile))
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(shareIntent)
        logAction("share to:${appInfo.name}")
    }
    
    /**
     * The popup is created once. Its tag text is refreshed on each call. With no tag set, the
     * width used for placement becomes exactly 60dp: a 300px popup and a 180px 60dp give an offset
     * of 120, so 180 remains. It is right-aligned 30px from the screen edge, just below the status
     * bar and title bar.
     */
    private fun showPropertyAndTagPopup() {
        if (propertyAndTagPopup == null) {
            propertyAndTagPopup = PropertyAndTagPopup(this)
            propertyAndTagPopup!!.setMenuClickCallback(propertyTagMenuListener())
        }
        propertyAndTagPopup!!.setTagText(checkTag)
        val yDistance = NoteUtils.getStatusBarHeight(this) + resources.getDimension(ej.easyjoy.common.R.dimen.title_height).toInt() + 10
        var popupWidth = propertyAndTagPopup!!.getWidth()
        if(TextUtils.isEmpty(checkTag)) {
            val offset = popupWidth - NoteUtils.dipToPx(this, 60f)
            popupWidth -= offset
        }
        propertyAndTagPopup!!.showDialog(NoteUtils.getScreenWidth(this) - popupWidth - 30, yDistance, R.style.dialog_anim_right_top)
        propertyAndTagPopup!!.showDialog()
    }

    private fun propertyTagMenuListener() = PropertyTagCallback(this)

    /**
     * Reuses a single properties popup and hands it the current checkRecord, which is null for a
     * note that has never been saved.
     */
    fun showPropertyInfo() {
        if (propertyNotePopup == null) {
            propertyNotePopup = PropertyNotePopup(this)
        }
        propertyNotePopup!!.setRecord(checkRecord)
        propertyNotePopup!!.showDialogAtCenter(R.style.dialog_anim_center)
    }


    /**
     * The popup is built once, with the theme known at that moment and the tag listener. The tag
     * list comes from the TAG_LIST_STR setting. If that setting is missing, the popup is not
     * shown. The current tag is preselected.
     */
    fun showTagChooseListView() {
        if (tagChoosePopup == null) {
            tagChoosePopup = TagChoosePopup(this)
            tagChoosePopup!!.setTheme(mTheme)
            tagChoosePopup!!.setOnTagChooseListener(tagChooseListener())
        }

        lifecycleScope.launch {
            val setting = homeViewModel.getSettingByKey("", "TAG_LIST_STR")
            if(setting != null) {
                val tagStr = setting.value!!
                tagChoosePopup!!.setTagData(tagChoosePopup!!.getTagList(tagStr))
                tagChoosePopup!!.setChooseTag(checkTag, false)
                tagChoosePopup!!.showDialogAtCenter(R.style.dialog_anim_center)
            }
        }
    }

    private fun tagChooseListener() = TagChooseListener(this)

    /**
     * The activity registers with the application before super.onCreate. Edit mode is switched on
     * before any record is loaded, so the add rows and icons start in the editing layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as RecordApplication).addActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_list)
        
        checkRecordTitle = ""
        backupRecord = null
        checkTag = ""
        initBackground()

        // Back from the title bar follows the same path as the hardware back key, including the
        // result code.
        findViewById<LinearLayout>(R.id.title_left_button).setOnClickListener {
            finishCheck(null, 10009)
        }
        // In edit mode the title menu shows share, properties and save-as-image, placed top-right
        // below the title bar. Outside edit mode the property/tag popup is shown instead.
        findViewById<FrameLayout>(R.id.title_right_button).setOnClickListener {
            if (isInEditModel) {
                initTextNoteMenuPopup()
                textNoteMenuPopup!!.showShareItem()
                textNoteMenuPopup!!.showFirstItem()
                textNoteMenuPopup!!.showSavePicItem()
                val popupylength = resources.getDimension(ej.easyjoy.common.R.dimen.title_height).toInt() + NoteUtils.getStatusBarHeight(this) + 15
                val popupwidth = textNoteMenuPopup!!.width
                textNoteMenuPopup!!.showDialog(NoteUtils.getScreenWidth(this) - popupwidth - 15, popupylength, R.style.dialog_anim_right_top)
            } else {
                showPropertyAndTagPopup()
            }
        }
        
        val nameTv = findViewById<TextView>(R.id.title_name_view)
        nameTv.text = "新清单"

        commonPopup = CommonPopup(this)

        // Both add rows create an empty item and open it for typing: one at the top of the pending
        // list, one at the bottom.
        findViewById<CheckListAddItem>(R.id.add_top).setOnClickListener {
            createEditCheckListItem(true)
        }

        findViewById<CheckListAddItem>(R.id.add_bottom).setOnClickListener {
            createEditCheckListItem(false) }

        // In edit mode this commits the open item's text, saves, leaves edit mode and confirms
        // with a toast. Otherwise it re-enters edit mode and restores item text colors.
        findViewById<CommonBottomView>(R.id.common_bottombar).setLeftBtnListener {
            // 保存checklist
            if (isInEditModel) {
                if (currentEditItem != null) {
                    currentEditItem!!.finishEdit()
                }
                saveCheckList(true)
                setEditModel(false)
                Toast.makeText(this@CheckListActivity, resources.getString(R.string.already_save), Toast.LENGTH_SHORT).show()
            } else {
                setEditModel(true)
                recoverSearchTextColor()
            }
        }
        // Both modes show the bottom menu just above the bottom bar, right-aligned 15px from the
        // screen edge. Edit mode shows tag, save and save-as-image. Otherwise it shows save,
        // properties and tag.
        findViewById<CommonBottomView>(R.id.common_bottombar).setRightBtnListener {
            if(isInEditModel) {
                initTextNoteMenuPopup()
                textNoteMenuPopup!!.showTagItem()
                textNoteMenuPopup!!.showSecondItem()
                textNoteMenuPopup!!.showSavePicItem()
                val popupheight = NoteUtils.getScreenHeight(this) - resources.getDimension(R.dimen.bottom_height).toInt() - textNoteMenuPopup!!.height - 15
                val popupwidth = textNoteMenuPopup!!.width
                textNoteMenuPopup!!.showDialog(NoteUtils.getScreenWidth(this) - popupwidth - 15, popupheight, R.style.dialog_anim_right_bottom)
            }
            else{
                initTextNoteMenuPopup()
                textNoteMenuPopup!!.showSecondItem()
                textNoteMenuPopup!!.showFirstItem()
                textNoteMenuPopup!!.showTagItem()
                val popupheight = NoteUtils.getScreenHeight(this) - resources.getDimension(R.dimen.bottom_height).toInt() - textNoteMenuPopup!!.height - 15
                val popupwidth = textNoteMenuPopup!!.width
                textNoteMenuPopup!!.showDialog(NoteUtils.getScreenWidth(this) - popupwidth - 15, popupheight, R.style.dialog_anim_right_bottom)
            }
        }

        // Makes sure the data directory exists, since new records are given file names inside it.
        val path = PathUtils.DATA_PATH
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        setEditModel(true)

        // An existing record arrives in the intent under check_record_key. The boolean extra
        // chooses whether it opens for editing.
        val record = intent.getParcelableExtra<Record>("check_record_key")
        val isEdit = intent.getBooleanExtra("check_record_model_key", false)

        if (record != null) {

            checkRecord = record
            isNewNote = false
            backupRecord = record.copy()

            nameTv.text = checkRecord!!.title

            // Content is read from the record's data file when that file exists, and otherwise
            // from textContent, falling back to "". A JSONException is only logged, so the screen
            // opens with whatever items were parsed, possibly none.
            val file = File(checkRecord!!.fileName)
            val itemDatas: MutableList<CheckItemData> = ArrayList()

            var content: String?
            if (file.exists()) {
                content = NoteUtils.getCurCharFormat(file)
                try {
                    itemDatas.addAll(CheckItemData.getItemList(content))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                content = if (!TextUtils.isEmpty(checkRecord!!.textContent)) checkRecord!!.textContent else ""
                try {
                    itemDatas.addAll(CheckItemData.getItemList(content))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            for (checkItemData in itemDatas) {
                val checkListItem = CheckListItem(this)
                checkListItem.setData(checkItemData)
                lifecycleScope.launch {
                    val themeStyle = homeViewModel.getSettingByKey("", "THEME_STYLE")?.value ?: ""
                    checkListItem.setItemTheme(themeStyle)
                }
                checkListItem.setSearchKeyLight(EditTextUtils.getSearchKey(intent))
                setCheckerItemListener(checkListItem)
                // Each item is placed by its stored done flag. easyCheckId ends one above the
                // largest loaded id: ids 0, 3 and 5 leave it at 6.
                if (checkItemData.isAchieved) {
                    findViewById<LinearLayout>(R.id.check_list_layout_checked).addView(checkListItem)
                } else {
                    findViewById<LinearLayout>(R.id.check_list_layout_unchecked).addView(checkListItem)
                }
                if (checkItemData.id >= easyCheckId) {
                    easyCheckId = checkItemData.id + 1
                }
            }
            setIndex()

            // A record opened for editing is marked new, so back from edit mode closes the screen
            // instead of only leaving edit mode.
            setEditModel(isEdit)

            if (isEdit) {
                isNewNote = true
            }
        }
        else{
            // Only a new note starts the location service here. Loaded records already carry their
            // location data.
            LocationService.startService(this)
        }
    }

    /**
     * The bitmap is recycled after the base class teardown, and the field is cleared so it is not
     * used again.
     */
    override fun onDestroy() {
        (application as RecordApplication).removeActivity(this)
        super.onDestroy()
        if (backgroundBp != null) {
            backgroundBp!!.recycle()
            backgroundBp = null
        }
    }

    /**
     * Back is always consumed. It closes an open delete dialog first, and otherwise follows the
     * title-bar back path.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (deletePopup != null && deletePopup!!.isShowing) {
                deletePopup!!.dismissDialog()
            } else {
                finishCheck(null, 10009)
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    @Synchronized
    fun setIndex() {
        var itemView: CheckListItem
        var itemIndex = 1
        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount) {
            itemView = findViewById<LinearLayout>(R.id.check_list_layout_unchecked).getChildAt(i) as CheckListItem
            itemView.setIndex(itemIndex)
            itemIndex++
        }

        for (i in 0 until findViewById<LinearLayout>(R.id.check_list_layout_checked).childCount) {
            itemView = findViewById<LinearLayout>(R.id.check_list_layout_checked).getChildAt(i) as CheckListItem
            itemView.setIndex(itemIndex)
            itemIndex++
        }
    }

    /**
     * Applies the theme to the title bar, status bar, root view and add rows. It is stored in
     * mTheme so a tag popup created later uses it, and passed at once to a tag popup that already
     * exists.
     */
    override fun updateViewByTheme(theme: String) {
        super.updateViewByTheme(theme)
        mTheme = theme
        findViewById<LinearLayout>(R.id.title_bar).setBackgroundResource(ThemeUtils.getTitleBarBackground(theme))
        StatusBarUtils.setStatusBarColor(this, ThemeUtils.getTitleBarBackground(theme))
        findViewById<LinearLayout>(R.id.root).setBackgroundResource(ThemeUtils.getRootBackground(theme))

        findViewById<CheckListAddItem>(R.id.add_top).setTheme(theme)
        findViewById<CheckListAddItem>(R.id.add_bottom).setTheme(theme)

        if (tagChoosePopup != null) {
            tagChoosePopup!!.setTheme(mTheme)
        }
    }

    companion object {
        const val EDIT_MODE = "edit_mode"
        const val EDIT_BY_ID = "edit_by_id"
    }

    /**
     * Handles the property/tag popup's menu: type 0 shows properties, type 1 the tag chooser, and
     * any other value opens rename.
     */
    private class PropertyTagCallback(private val activity: CheckListActivity): PropertyAndTagPopup.MenuClickCallback {
        override fun clickType(type: Int) {
            if (type == 0) {
                activity.showPropertyInfo()
            } else if (type == 1) {
                activity.showTagChooseListView()
            } else {
                val titleView = activity.findViewById<TextView>(R.id.title_name_view)
                // Renaming saves the record right away, even in edit mode. A new note gets a
                // record with empty content and, if the trimmed name is blank, the default
                // timestamped title. For an existing record the trimmed name, even an empty one,
                // replaces the title. The record then gets location and tag, is stored, and the
                // title view is updated.
                activity.initRenamePopupShow(titleView.text.toString(), activity.mTheme ,object: RenameDialog.NameChangeListener {
                    override fun nameChange(name:String) {
                        activity.checkRecordTitle = name.trim();
                        if (activity.checkRecord == null) {
                            activity.checkRecord = Record(null, null, null, null, null, null, null, null, null, null, null, 0L,
                                0, 0, 0L, null, null, null, null, null, 0,
                                0, null, 0, "", "", "", 0L, 0,
                                0L, 0L, 0L, 0L, "", null, null, 0L, 0)
                            if (TextUtils.isEmpty(activity.checkRecordTitle)) {
                                activity.checkRecordTitle = "新清单-" + activity.simpleDateFormat.format(Date(System.currentTimeMillis()))
                            }
                            activity.checkRecord!!.title = activity.checkRecordTitle
                            activity.checkRecord!!.time = DateUtils.getTime(0)
                            activity.checkRecord!!.date = DateUtils.getDate(0)
                            activity.checkRecord!!.noteType = 3
                            activity.checkRecord!!.modifyTime = DateUtils.getModifyTime(0)
                            val fileName = PathUtils.dataDir + "Checklist" + DateUtils.getTimestamp() + ".dat"
                            activity.checkRecord!!.fileName = fileName
                        }
                        activity.checkRecord!!.title = activity.checkRecordTitle
                        activity.checkRecord!!.locationData = LocationService.getInstance(activity).getLocationData(activity)

                        activity.lifecycleScope.launch {
                            // a record without id gets the one after the last stored record
                            if (activity.checkRecord!!.id == null) {
                                activity.checkRecord!!.id = (activity.homeViewModel.getLastRecordId() ?: 0) + 1
                            }
                            activity.checkRecord!!.noteTag = activity.checkTag
                            activity.homeViewModel.addNoteRecord(activity.checkRecord!!)
                        }
                        PathUtils.saveRecord(activity.checkRecord)
                        val titleView = activity.findViewById<TextView>(R.id.title_name_view)
                        titleView.text = activity.checkRecordTitle
                    }
                });
            }
        }
    }

    /**
     * Tag selection always updates checkTag. Outside edit mode an existing record gets the tag and
     * is stored at once, taking a new id if it has none. In edit mode the tag waits for the next
     * saveCheckList. A toast shows the chosen tag in every case.
     */
    private class TagChooseListener(private val activity: CheckListActivity): TagChoosePopup.OnTagChooseListener {
        override fun onTagChoose(tag: String) {
            activity.tagChoosePopup!!.dismissDialog();
            activity.checkTag = tag;
            if (!activity.isInEditModel) {
                if (activity.checkRecord != null) {
                    activity.checkRecord!!.noteTag = activity.checkTag
                    activity.lifecycleScope.launch {
                        if (activity.checkRecord!!.id == null) {
                            activity.checkRecord!!.id = (activity.homeViewModel.getLastRecordId() ?: 0) + 1
                        }
                        activity.homeViewModel.addNoteRecord(activity.checkRecord!!)
                    }
                }
            }
            Toast.makeText(activity, "当前标签为\"" + tag + "\"", Toast.LENGTH_SHORT).show()
        }
    }
}
