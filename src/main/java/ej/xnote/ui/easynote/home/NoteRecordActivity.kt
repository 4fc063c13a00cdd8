/*
 * Displays one text note read-only: either a Record passed in the "note_record_key" extra, or a
 * plain-text file or shared text that is first stored as a new record. onCreate tries the record
 * extra first, then the text intent, and calls the base finish(null, 10003) when neither yields a
 * note; it then starts loadNote on the IO dispatcher. The bottom bar, title bar and a long press
 * on the blank area open popups that are built on first use and kept in fields. Those popups share
 * noteRecord, mTheme and noteTag. The nested confirm listeners write changes through homeViewModel
 * on the IO dispatcher. A screen-dim wake lock is held from onResume to onPause.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import e.c.a.e_2
import e.c.a.k_2

import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.EditTextUtils
import ej.easyfone.easynote.Utils.ImageUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.Utils.StatusBarUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.ChangeTextSizePopup
import ej.easyfone.easynote.popup.PropertyNotePopup
import ej.easyfone.easynote.popup.ShareListener
import ej.easyfone.easynote.popup.SharePopup
import ej.easyfone.easynote.popup.TextNoteMenuPopup
import ej.easyfone.easynote.popup.TextTouchPopup
import ej.easyfone.easynote.service.LocationService
import ej.easyfone.easynote.view.CommonBottomView
import ej.easyfone.easynote.view.TextNoteEditText1
import ej.easyjoy.easynote.cn.R
import ej.xnote.RecordApplication
import ej.xnote.net.UserHttpService
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.vo.Record
import ej.xnote.vo.Setting
import ej.xnote.vo.Tag
import ej.xnote.weight.MainTagMenuPopup
import ej.xnote.weight.PictureSharePopup
import ej.xnote.weight.PropertyAndTagPopup
import ej.xnote.weight.RecordDetailsDialogFragment
import ej.xnote.weight.RemindDialogFragment
import ej.xnote.weight.SaveAsDialogFragment
import ej.xnote.weight.TipsDialogFragment
import ej.xnote.weight.WidgetDialogFragment
import ej.xnote.weight.WordCountDialogFragment

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteRecordActivity : BaseCheckFingerPrintActivity() {

    /**
     * The note on screen. It stays null until an intent supplies one; for an imported text it is
     * set later from an IO coroutine, so touch handling and share callbacks check it for null
     * first.
     */
    var noteRecord: Record? = null
    val homeViewModel by viewModels<HomeViewModel> { getViewModelFactory() }
    var textNoteMenuPopup: TextNoteMenuPopup? = null
    var textTouchPopup: TextTouchPopup? = null
    /**
     * Main-looper handler, so runnables posted by hideDelay run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Theme key passed to the bottom bar, to every dialog fragment and to the picture renderer; it
     * starts empty.
     */
    var mTheme = ""
    var mainTagMenuPopup: MainTagMenuPopup? = null
    var sharePopup: SharePopup? = null
    /**
     * Background image path handed to NoteUtils.createTextPicture when a picture of the note is
     * generated.
     */
    var bgPath = ""
    /**
     * Created in onCreate but only acquired in onResume and released in onPause, so the screen is
     * kept dim-awake only while this screen is in front.
     */
    private var mWakeLock: PowerManager.WakeLock? = null
    var changeNoteTextSizePopup: ChangeTextSizePopup? = null
    private var propertyNotePopup: PropertyNotePopup? = null
    private var pictureSharePopup: PictureSharePopup? = null
    private var propertyAndTagPopup: PropertyAndTagPopup? = null
    /**
     * Recycled in onDestroy after super.onDestroy, so it must not be used once the activity is
     * destroyed.
     */
    var backgroundBp: Bitmap? = null
    lateinit var userHttpService: UserHttpService
    var fontSizeSetting: Setting? = null
    /**
     * Set to true in getTextNotePicture when a matching goods entry is found, and never set back
     * to false here.
     */
    private var isVip = false
    var noteTag: Tag? = null
    var userId = ""
    /**
     * Built with the application context. dispatchTouchEvent feeds it only while a note is loaded.
     */
    private var gestureDetector: GestureDetector = GestureDetector(
        RecordApplication.getAppContext(),
        GestureListener(this)
    )
    /**
     * Read only when the property popup is first built; a later change does not alter the cached
     * popup's visible items.
     */
    var isRecyclerBinShow = false
    private var isLoadingNote = false

    /**
     * Looks up the edit text on every call and returns what it shows now, which may differ from
     * noteRecord.textContent. Search, copy and picture generation all use it.
     */
    private fun getEditTextContent(): String {
        val editText = findViewById<TextNoteEditText1>(R.id.note_text_edit_text)
        return editText.text.toString()
    }

    /**
     * Returns true only if noteRecord is non-null after the extra is read. In onCreate the field
     * starts null, so this means the intent carried a Record. updateView fills the views before
     * returning.
     */
    private fun getIntentDataAndInit(): Boolean {
        val intent = intent
        val recordNote = intent.getParcelableExtra<Record>("note_record_key")
        if (recordNote != null) {
            noteRecord = recordNote
        }
        if (noteRecord != null) {
            updateView()
            return true
        }
        return false
    }

    /**
     * Accepts two text/plain intents. ACTION_VIEW must point to a .txt file of at most 1024 * 500
     * = 512000 bytes. ACTION_SEND supplies EXTRA_TEXT. A 600 KB file is 614400 bytes, so it gets
     * the size toast and false, and onCreate then finishes. A missing file or a different
     * extension finishes here with 10003. Any non-empty content becomes a new record.
     */
    private fun getIntentTxtData(): Boolean {
        var goodStatus = false
        val intent = intent
        val action = intent.action
        val type = intent.type
        var fileContent: String? = ""
        var title: String? = ""
        if (action != null && action == Intent.ACTION_VIEW) {
            if (type != null && type == "text/plain") {
                // Without a data Uri this returns false without finishing; the check in onCreate
                // then closes the screen.
                val uri = intent.data ?: return false
                val filePath = PathUtils.getPath(this, uri)
                val file = File(filePath)
                if (!file.exists()) {
                    finish(null, 10003)
                    return false
                }
                // Only all-lowercase or all-uppercase extensions pass. A name ending in ".Txt"
                // falls to the else branch and finishes.
                if (filePath.endsWith(".txt") || filePath.endsWith(".TXT")) {
                    if (file.length() <= 1024 * 500) {
                        fileContent = NoteUtils.readTextFile(file)
                        title = NoteUtils.getFileTitle(file)
                    } else {
                        Toast.makeText(this, getString(R.string.text_read_file_size_str), Toast.LENGTH_SHORT).show()
                        return false
                    }
                } else {
                    finish(null, 10003)
                    return false
                }
            }
        }
        if (action != null && action == Intent.ACTION_SEND) {
            if (type != null && type == "text/plain") {
                fileContent = intent.getStringExtra(Intent.EXTRA_TEXT)
            }
        }
        // The title comes from the file when ACTION_VIEW produced one. Otherwise it is the content
        // up to NoteUtils.findTitleEnd, or the whole content when that returns -1. ACTION_SEND
        // leaves title empty, so shared text always gets a derived title.
        if (fileContent != null && !TextUtils.isEmpty(fileContent)) {
            val content = fileContent
            if (!TextUtils.isEmpty(title)) {
                findViewById<TextView>(R.id.title_name_view).text = title
            } else {
                val end = NoteUtils.findTitleEnd(content)
                title = if (end > -1) {
                    content.substring(0, end)
                } else {
                    content
                }
                findViewById<TextView>(R.id.title_name_view).text = title
            }
            findViewById<TextNoteEditText1>(R.id.note_text_edit_text).setText(content)
            findViewById<TextNoteEditText1>(R.id.note_text_edit_text).isCursorVisible = false
            goodStatus = true
            setUpdateAndNoNeedCheckFingerprint(true)
            // The new id is the last record id plus one, or 1 when there is none; a last id of 41
            // gives 42. The record is built and stored on the IO dispatcher after the views are
            // already filled. userId is still its initial empty string on this path, so the second
            // user string is just the millisecond timestamp.
            lifecycleScope.launch(Dispatchers.IO) {
                val lastId = homeViewModel.getLastRecordId()
                noteRecord = Record(
                    if (lastId == null) 1 else lastId + 1,
                    title,
                    DateUtils.getDate(0),
                    DateUtils.getTime(0),
                    1,
                    DateUtils.getWeek(0),
                    null, "", content, null, null, 0L, 0,
                    0, 0L, null, null, null, null, null,
                    0, 0, null, 0,
                    userId,
                    userId + System.currentTimeMillis().toString(),
                    "",
                    0L, 0, 0L, 0L, 0L, 0L, "", null, null, 0L, 0
                ).apply {
                    // Location is looked up on this IO coroutine, before addNoteRecord, so the
                    // stored record already carries it.
                    locationData = LocationService.getInstance(this@NoteRecordActivity).getLocationData(this@NoteRecordActivity)
                }
                homeViewModel.addNoteRecord(noteRecord!!)
            }
        }
        return goodStatus
    }

    /**
     * Returns null for blank content (after trimming) or content over 1000 characters; 1001
     * characters shows the toast on Main and returns null. Otherwise it reads the user token from
     * default preferences, marks VIP from the user's goods, fetches nickname and head image, and
     * renders the current title, text, the record's date and time, and the edit text's Paint.
     * Requires noteRecord to be non-null.
     */
    suspend fun getTextNotePicture(): Bitmap? {
        val contentText = getEditTextContent().trim()
        if (TextUtils.isEmpty(contentText)) return null
        if (contentText.length > 1000) {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@NoteRecordActivity, "生成图片功能暂时只支持1000字以下的内容。", Toast.LENGTH_LONG
                ).show()
            }
            return null
        }
        val title = findViewById<TextView>(R.id.title_name_view).text.toString()
        val date = noteRecord!!.date + " " + noteRecord!!.time
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@NoteRecordActivity)
        // getString with a default of "" is non-null unless a null was stored, which the later !!
        // relies on.
        val usertoken = sharedPreferences.getString("note_user_token_key", "")

        // An active goods entry of type 8 marks the user as VIP
        val userGoodsList = homeViewModel.getUserGoodsByToken(usertoken!!)
        for (userGoods in userGoodsList) {
            if (userGoods.status == 1 && userGoods.goodsTypeId == 8) {
                isVip = true
            }
        }
        val user = homeViewModel.getUserByToken(usertoken)

        val nick = user?.nickname
        val headUrl = user?.headImg
        // The head image is downloaded only when the user has a non-empty head URL; otherwise the
        // picture is built with a null bitmap.
        var bp: Bitmap? = null
        if (!TextUtils.isEmpty(headUrl)) {
            bp = getUserHeadImageFile(headUrl!!)
        }
        val theme = mTheme
        // isVip is only ever raised, so once one check finds a match, every later picture is built
        // with showWater true.
        val showWater = isVip
        val editPaint = findViewById<TextNoteEditText1>(R.id.note_text_edit_text).paint
        return NoteUtils.createTextPicture(
            this@NoteRecordActivity,
            theme,
            showWater,
            nick,
            bp,
            title,
            contentText,
            date,
            editPaint,
            bgPath
        )

    }

    /**
     * Requests the image only when the URL contains a dot. Call.execute() blocks the calling
     * thread. Any exception, including a null body hitting the !!, ends in the catch and the
     * method returns null.
     */
    private fun getUserHeadImageFile(headUrl: String): Bitmap? {
        try {
            if (headUrl.indexOf(".") > -1) {
                val response = userHttpService.getUserHeadImage(headUrl).execute()
                val responseBody = response.body()
                return BitmapFactory.decodeStream(responseBody!!.byteStream())
            }
        } catch (exception: Exception) {
            // a failed download leaves the picture without a head image
        }
        return null
    }

    /**
     * Finishes with result 10003 after 600 ms, on the main looper.
     */
    private fun hideDelay() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                finish(null, 10003)
            }
        }, 600)
    }

    /**
     * Returning false reports the long click as unconsumed to the view system after the touch
     * popup is shown.
     */
    private fun initBlankClick() {
        findViewById<FrameLayout>(R.id.blank_area).setOnLongClickListener {
            initTextTouchPopup()
            textTouchPopup!!.showDialogAtCenter(R.style.dialog_anim_center)
            return@setOnLongClickListener false
        }
    }

    /**
     * Built once and cached. Text sharing sends noteRecord.textContent, the stored text rather
     * than the edit text. File sharing calls prepareRecordFile, then copies the record's file into
     * PathUtils.shareDirPath as "<title>.txt", using a fixed name when the title is empty. If the
     * file still does not exist, nothing is shared and no message is shown.
     */
    private fun initSharePopup() {
        if (sharePopup == null) {
            sharePopup = SharePopup(this)
            sharePopup!!.setShareListener(object : ShareListener {
                override fun shareTo(shareAppInfo: ShareAppInfo) {
                    if (noteRecord != null) {
                        NoteUtils.shareText(this@NoteRecordActivity, noteRecord!!.textContent, shareAppInfo)
                        this@NoteRecordActivity.logAction("share to:" + shareAppInfo.appName)
                    }
                }
            })
            sharePopup!!.setFileShareListener(object : ShareListener {
                override fun shareTo(shareAppInfo: ShareAppInfo) {
                    if (noteRecord != null) {
                        var fileName = noteRecord!!.title
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = "share_easynote_text"
                        }
                        PathUtils.prepareRecordFile(noteRecord)
                        val path = noteRecord!!.fileName
                        val file = File(path)
                        if (file.exists()) {
                            val targetPath = PathUtils.shareDirPath + fileName + ".txt"
                            PathUtils.copyFile(noteRecord!!.fileName, targetPath)
                            NoteUtils.shareFile(this@NoteRecordActivity, File(targetPath), shareAppInfo, 1)
                            this@NoteRecordActivity.logAction("share to:" + shareAppInfo.appName)
                        }
                    }
                }
            })
            sharePopup!!.setSharePicListener(SharePopupShareListener(this))
            sharePopup!!.setShowCallback(ShareShowCallback(this))
        }
    }

    /**
     * Built once. The setup calls run in a fixed order before items and listeners are added, and
     * each later show reuses this instance.
     */
    private fun initTextMenuPopup() {
        if (textNoteMenuPopup == null) {
            textNoteMenuPopup = TextNoteMenuPopup(this)
            textNoteMenuPopup!!.setupViews()
            textNoteMenuPopup!!.setupTheme()
            textNoteMenuPopup!!.setupClicks()
            textNoteMenuPopup!!.setupLayout()
            textNoteMenuPopup!!.reset()
            textNoteMenuPopup!!.addItem(resources.getString(R.string.search))
            textNoteMenuPopup!!.setSearchClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val editText = getEditTextContent()
                    val selectionStart = findViewById<TextNoteEditText1>(R.id.note_text_edit_text).selectionStart
                    val selectionEnd = findViewById<TextNoteEditText1>(R.id.note_text_edit_text).selectionEnd
                    if (selectionStart != selectionEnd) {
                        // A selection can run backwards, so min and max keep the substring range
                        // valid: start 10 and end 4 search the text from 4 to 10.
                        val keyword = editText.substring(minOf(selectionStart, selectionEnd), maxOf(selectionStart, selectionEnd))
                        EditTextUtils.search(this@NoteRecordActivity, keyword)
                    } else {
                        // With no selection, the search uses EditTextUtils.getAllText applied to
                        // the whole note text.
                        EditTextUtils.search(this@NoteRecordActivity, EditTextUtils.getAllText(editText))
                    }
                }
            })
            textNoteMenuPopup!!.setFontSizeTitle(resources.getString(R.string.theme_font_size))
            textNoteMenuPopup!!.setFontSizeClickListener(FontSizeClickListener(this))
            textNoteMenuPopup!!.setShareImageListener(TextMenuClickListener(this))
            textNoteMenuPopup!!.setShareClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    textNoteMenuPopup!!.dismissDialog()
                    initSharePopup()
                    sharePopup!!.showDialogAtBottom(R.style.share_popup_anim)
                }
            })
            textNoteMenuPopup!!.setShowCallback(TextMenuShowCallback(this))
            textNoteMenuPopup!!.setCopyClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    textNoteMenuPopup!!.dismissDialog()
                    EditTextUtils.copy(this@NoteRecordActivity, getEditTextContent())
                }
            })
        }
    }

    private fun initTextTouchPopup() {
        if (textTouchPopup == null) {
            textTouchPopup = TextTouchPopup(this)
            textTouchPopup!!.setShareClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    textTouchPopup!!.dismissDialog()
                    initSharePopup()
                    sharePopup!!.showDialogAtBottom(R.style.share_popup_anim)
                }
            })
            textTouchPopup!!.setCopyClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    textTouchPopup!!.dismissDialog()
                    EditTextUtils.copy(this@NoteRecordActivity, getEditTextContent())
                }
            })
            textTouchPopup!!.setSaveAsClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    textTouchPopup!!.dismissDialog()
                    showSaveAsDialog()
                }
            })
            textTouchPopup!!.setWordCountClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    textTouchPopup!!.dismissDialog()
                    showWordCountDialog()
                }
            })
            textTouchPopup!!.setSavePicClickListener(TextTouchClickListener(this))
            textTouchPopup!!.setShowCallback(TouchShowCallback(this))
        }
    }

    fun initView() {
        findViewById<CommonBottomView>(R.id.common_bottom_bar).setTheme(mTheme)
        findViewById<CommonBottomView>(R.id.common_bottom_bar).setLeftBtnIcon(ThemeUtils.getLeftBtnIcon(mTheme))
        // Opens NoteEditActivity with the record, the "is_back_preview" flag and the theme, then
        // finishes this screen so the editor replaces it. Nothing happens when no note is loaded.
        findViewById<CommonBottomView>(R.id.common_bottom_bar).setLeftBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (noteRecord != null) {
                    val intent = Intent(this@NoteRecordActivity, NoteEditActivity::class.java)
                    intent.putExtra("note_record_key", noteRecord!!)
                    intent.putExtra("is_back_preview", true)
                    intent.putExtra("theme_key", mTheme)
                    startActivityForResult(intent, 10003)
                    finish()
                }
            }
        })
        findViewById<CommonBottomView>(R.id.common_bottom_bar).setRightBtnIcon(ThemeUtils.getRightBtnIcon(mTheme))
        findViewById<CommonBottomView>(R.id.common_bottom_bar).setRightBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initTextMenuPopup()
                // Anchors the menu to the bottom-right corner, above the bottom bar, with a 15 px
                // margin. A 2000 px screen, a 150 px bar and a 400 px menu give y = 2000 - 150 -
                // 400 - 15 = 1435.
                val menuY = NoteUtils.getScreenHeight(
                    this@NoteRecordActivity
                ) - this@NoteRecordActivity.resources.getDimension(R.dimen.bottom_height).toInt() - textNoteMenuPopup!!.height - 15
                val menuX = NoteUtils.getScreenWidth(
                    this@NoteRecordActivity
                ) - textNoteMenuPopup!!.width - 15
                textNoteMenuPopup!!.showDialog(menuX, menuY, R.style.dialog_anim_right_bottom)
            }
        })
        // Same exit path as the back key: setMainActivity runs first, then the screen finishes
        // with 10003.
        findViewById<LinearLayout>(R.id.title_left_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setMainActivity()
                finish(null, 10003)
            }
        })
        findViewById<FrameLayout>(R.id.title_right_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPropertyAndTagPopup()
            }
        })
        initBlankClick()
        // View data is loaded off the main thread after all listeners are set.
        lifecycleScope.launch(Dispatchers.IO) {
            loadViewData(this@NoteRecordActivity)
        }
    }

    private fun showCalendarRemind(record: Record) {
        val remindDialogFragment = RemindDialogFragment()
        remindDialogFragment.setTheme(mTheme)
        remindDialogFragment.setRecord(record)
        remindDialogFragment.setOnConfirmListener(CalendarRemindConfirmListener(this))
        remindDialogFragment.show(supportFragmentManager, "remind")
    }

    /**
     * When the two-permission check passes, the reminder dialog opens at once. Otherwise a request
     * is built for the same two permissions, and the dialog opens only if onGranted reports
     * allGranted. Denial adds nothing beyond the default callback. Requires noteRecord to be
     * non-null.
     */
    fun showCalendarRemindDialog() {
        val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        if (k_2.a(
                this@NoteRecordActivity,
                permissions
            )
        ) {
            showCalendarRemind(noteRecord!!)
        } else {
            val permissionRequest = k_2.b(this)
            permissionRequest.a(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR))
            permissionRequest.a(object : e_2 {
                override fun onGranted(permissionList: List<String>, allGranted: Boolean) {
                    if (allGranted) {
                        showCalendarRemind(noteRecord!!)
                    }
                }

                override fun onDenied(permissionList: List<String>, allGranted: Boolean) {
                    super.onDenied(permissionList, allGranted)
                }
            })
        }
    }

    /**
     * Confirming this dialog runs DeleteConfirmListener, which updates the record and closes the
     * screen.
     */
    fun showDeleteView() {
        val tipsDialogFragment = TipsDialogFragment()
        tipsDialogFragment.setTheme(mTheme)
        tipsDialogFragment.setOnConfirmListener(DeleteConfirmListener(this))
        tipsDialogFragment.show(supportFragmentManager, "delete")
    }

    /**
     * The share action uses the picPath from the latest call. Later calls reuse that popup and
     * replace both the path shown and the path shared.
     */
    private fun showPictureSharePopup(picPath: String) {
        if (pictureSharePopup == null) {
            pictureSharePopup = PictureSharePopup(this)
            pictureSharePopup!!.setPicClickListener(PictureClickListener())
        }
        pictureSharePopup!!.sharePicTo(object : PictureSharePopup.ShareCall {
            override fun shareTo() {
                try {
                    ImageUtils.shareImage(this@NoteRecordActivity, picPath, ShareAppInfo())
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        })
        pictureSharePopup!!.setShowCallback(PictureShowCallback())
        pictureSharePopup!!.showDialog(picPath)
    }

    /**
     * The item set is fixed when the popup is first built, from isRecyclerBinShow at that moment.
     * In the recycle-bin case, rename, tag and delete are hidden, and calendar, widget and save-as
     * are not enabled. Tag text is refreshed on every call. y sits 10 px below the status bar plus
     * title. x leaves 30 px on the right and shrinks the width by 50 dp when there is no tag name.
     * Example: a 1080 px screen, a 600 px popup, no tag and density 3 give a width of 450 and x =
     * 1080 - 450 - 30 = 600.
     */
    private fun showPropertyAndTagPopup() {
        if (propertyAndTagPopup == null) {
            propertyAndTagPopup = PropertyAndTagPopup(this)
            propertyAndTagPopup!!.setWordCountViewVisible(true)
            if (!isRecyclerBinShow) {
                propertyAndTagPopup!!.setCalendarRemindViewVisible()
                propertyAndTagPopup!!.setWidgetViewVisible()
                propertyAndTagPopup!!.setSaveAsViewVisible(true)
                propertyAndTagPopup!!.setRenameViewVisible(View.VISIBLE)
                propertyAndTagPopup!!.setTagViewVisible(View.VISIBLE)
                propertyAndTagPopup!!.setDeleteViewVisible(View.VISIBLE)
            } else {
                propertyAndTagPopup!!.setRenameViewVisible(View.GONE)
                propertyAndTagPopup!!.setTagViewVisible(View.GONE)
                propertyAndTagPopup!!.setDeleteViewVisible(View.GONE)
            }
            propertyAndTagPopup!!.setMenuClickCallback(PropertyMenuClickCallback(this))
        }
        if (noteTag == null) {
            propertyAndTagPopup!!.setTagText("")
        } else {
            propertyAndTagPopup!!.setTagText(noteTag!!.name)
        }
        val y = NoteUtils.getStatusBarHeight(this@NoteRecordActivity) + this@NoteRecordActivity.resources.getDimension(ej.easyjoy.common.R.dimen.title_height).toInt() + 10
        var popupWidth = propertyAndTagPopup!!.width
        if (TextUtils.isEmpty(noteTag?.name)) {
            popupWidth -= NoteUtils.dip2px(this, 50f)
        }
        val x = NoteUtils.getScreenWidth(
            this@NoteRecordActivity
        ) - popupWidth - 30
        propertyAndTagPopup!!.showDialog(x, y, R.style.dialog_anim_right_top)
        propertyAndTagPopup!!.showDialog()
    }

    /**
     * Requires noteRecord to be non-null; the dialog receives the record object itself.
     */
    fun showPropertyInfo() {
        val recordDetailsDialogFragment = RecordDetailsDialogFragment()
        recordDetailsDialogFragment.setTheme(mTheme)
        recordDetailsDialogFragment.setRecord(noteRecord!!)
        recordDetailsDialogFragment.show(supportFragmentManager, "record_details")
    }

    /**
     * The name field is prefilled with the current title, and the !! requires that title to be
     * non-null. Confirming runs SaveAsConfirmListener.
     */
    fun showSaveAsDialog() {
        val saveAsDialogFragment = SaveAsDialogFragment()
        saveAsDialogFragment.setMessage(noteRecord!!.title!!)
        saveAsDialogFragment.setTips("将本文档复制并保存为以下名称：")
        saveAsDialogFragment.setTheme(mTheme)
        saveAsDialogFragment.setOnConfirmListener(SaveAsConfirmListener(this, saveAsDialogFragment))
        saveAsDialogFragment.show(supportFragmentManager, "save_as")
    }

    /**
     * The popup is kept, but its callback and theme are set again on each call. The tag list is
     * loaded on the IO dispatcher by loadTagChooseList.
     */
    fun showTagChooseListView() {
        if (mainTagMenuPopup == null) {
            mainTagMenuPopup = MainTagMenuPopup(this)
        }
        mainTagMenuPopup!!.setMenuClickCallback(TagMenuClickCallback(this))
        mainTagMenuPopup!!.setTheme(mTheme)
        lifecycleScope.launch(Dispatchers.IO) {
            loadTagChooseList(this@NoteRecordActivity)
        }
    }

    fun showWidgetDialog() {
        val widgetDialogFragment = WidgetDialogFragment()
        widgetDialogFragment.setTheme(mTheme)
        widgetDialogFragment.setOnConfirmListener(WidgetConfirmListener(this, widgetDialogFragment))
        widgetDialogFragment.show(supportFragmentManager, "add_weight")
    }

    /**
     * Counts the text shown in the edit text, not the stored content. The dialog cannot be
     * dismissed by tapping outside or pressing back.
     */
    fun showWordCountDialog() {
        val wordCountDialogFragment = WordCountDialogFragment()
        wordCountDialogFragment.isCancelable = false
        wordCountDialogFragment.setTheme(mTheme)
        wordCountDialogFragment.setWord(findViewById<TextNoteEditText1>(R.id.note_text_edit_text).text.toString())
        wordCountDialogFragment.show(supportFragmentManager, "word_count")
    }

    /**
     * Takes userId from the record, which must have a non-null recordUserId. Only noteType 1 is
     * rendered; any other type leaves the views untouched. The tag is fetched asynchronously, so
     * noteTag can still be null for a short time. Content comes from the record's file if it
     * exists, otherwise from textContent. The intent keyword is highlighted in note_blue. Any
     * exception finishes the screen with 10003.
     */
    private fun updateView() {
        userId = noteRecord!!.recordUserId!!
        if (noteRecord!!.noteType != null && noteRecord!!.noteType == 1) {
            if (noteRecord!!.noteTagId > 0) {
                lifecycleScope.launch(Dispatchers.IO) {
                    noteTag = homeViewModel.getTagById(
                        noteRecord!!.recordUserId!!,
                        noteRecord!!.noteTagId
                    )
                }
            }
            try {
                val keyword = EditTextUtils.getKeyword(intent)
                val file = File(noteRecord!!.fileName)
                var content = if (file.exists()) {
                    NoteUtils.readTextFile(file)
                } else {
                    noteRecord!!.textContent
                }
                findViewById<TextNoteEditText1>(R.id.note_text_edit_text).movementMethod =
                    LinkMovementMethod.getInstance()
                val textNote: TextNoteEditText1 = findViewById(R.id.note_text_edit_text)
                textNote.setText(content)
                NoteUtils.highlightText(
                    findViewById(R.id.note_text_edit_text),
                    keyword,
                    resources.getColor(R.color.note_blue)
                )
                findViewById<TextView>(R.id.title_name_view).text = noteRecord!!.title
                findViewById<TextNoteEditText1>(R.id.note_text_edit_text).isCursorVisible = false
                textNote.showContextMenu()
            } catch (exception: Exception) {
                exception.printStackTrace()
                finish(null, 10003)
            }
        }
    }

    /**
     * Sends the same update action to both widget provider classes. The action string is chosen by
     * comparing packageName with one fixed id.
     */
    fun updateWidgetView() {
        val intent = Intent(
            this,
            TextWidgetProvider::class.java
        )
        if (packageName == "ej.easyjoy.easynote.text.cn") {
            intent.action = "easynote_action_text_widget_update"
        } else {
            intent.action = "easynote_pro_action_text_widget_update"
        }
        val intent1 = Intent(
            this,
            TextWidgetProvider1::class.java
        )
        if (packageName == "ej.easyjoy.easynote.text.cn") {
            intent1.action = "easynote_action_text_widget_update"
        } else {
            intent1.action = "easynote_pro_action_text_widget_update"
        }
        sendBroadcast(intent)
        sendBroadcast(intent1)
    }

    /**
     * Touches are passed to the gesture detector only while a note is loaded. The event always
     * goes on to super, so normal view handling continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && noteRecord != null) gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Registers with the application before super.onCreate. The wake lock is created here but not
     * acquired. A Record extra takes priority and the text intent is only a fallback. loadNote is
     * launched even when finish was requested, and it receives whether the note came from imported
     * text.
     */
    @SuppressLint("InvalidWakeLockTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as RecordApplication).addActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_record)
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NOTE")
        val getDataAndRefresh = getIntentDataAndInit()
        var getTxtDataAndRefresh = false
        if (!getDataAndRefresh) {
            getTxtDataAndRefresh = getIntentTxtData()
        }
        if (!getDataAndRefresh && !getTxtDataAndRefresh) {
            finish(null, 10003)
        }
        lifecycleScope.launch(Dispatchers.IO) {
            loadNote(this@NoteRecordActivity, getTxtDataAndRefresh)
        }
    }

    /**
     * The background bitmap is recycled after super.onDestroy, once views are torn down.
     */
    override fun onDestroy() {
        (application as RecordApplication).removeActivity(this)
        super.onDestroy()
        backgroundBp?.recycle()
    }

    /**
     * Back is consumed here and takes the same path as the title's left button; other keys use the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setMainActivity()
            finish(null, 10003)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Replaces the note only when one is already shown and the incoming record has a null id or a
     * different id. updateView reads its highlight keyword from getIntent(), which stays the
     * launching intent because setIntent is not called here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val recordNote = intent?.getParcelableExtra<Record>("note_record_key")
        if (noteRecord != null && recordNote != null) {
            val oldId = noteRecord!!.id!!
            val id = recordNote.id
            if (id == null || oldId != id) {
                this.noteRecord = recordNote
                updateView()
            }
        }
    }

    /**
     * Pairs with the acquire in onResume. acquire() without a timeout holds the lock until this
     * release.
     */
    override fun onPause() {
        super.onPause()
        if (mWakeLock != null) {
            mWakeLock!!.release()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mWakeLock != null) {
            mWakeLock!!.acquire()
        }
    }

    /**
     * Empties the bundle after super has filled it, so a recreated activity receives no saved view
     * or fragment state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /**
     * Adds the theme's status bar colour to the base theme update.
     */
    override fun updateViewByTheme(theme: String) {
        super.updateViewByTheme(theme)
        StatusBarUtils.setStatusBarColor(this@NoteRecordActivity, ThemeUtils.getStatusBarColor(theme))
    }

    /** Save as: a copy of the note under the name typed. */
    class SaveAsConfirmListener(
        private val activity: NoteRecordActivity,
        private val dialog: SaveAsDialogFragment
    ) : SaveAsDialogFragment.OnConfirmListener {
        /**
         * Does nothing without a loaded note, and refuses an empty name with a toast. The copy
         * takes the text currently in the edit text, then confirms the new name on Main once
         * saveRecordAsCopy returns.
         */
        override fun onConfirm(name: String) {
            val record = activity.noteRecord ?: return
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(activity, "标题不能为空", Toast.LENGTH_SHORT).show()
                return
            }
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.homeViewModel.saveRecordAsCopy(record, name, activity.findViewById<TextNoteEditText1>(R.id.note_text_edit_text).text.toString())
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, "已另存为：$name", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /** The reminder is in the calendar: the note keeps the event's id. */
    class CalendarRemindConfirmListener(private val activity: NoteRecordActivity) : RemindDialogFragment.OnConfirmListener {
        override fun onConfirm(record: Record) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // Stores the record returned by the dialog, not necessarily the activity's
                // noteRecord instance.
                activity.homeViewModel.updateRecord(record)
            }
        }
    }

    /**
     * Deletion updates the record rather than removing it: deleteState becomes 1, top is cleared
     * and modifyTime is stamped, then the screen finishes. Requires noteRecord to be non-null.
     */
    class DeleteConfirmListener(
        private val activity: NoteRecordActivity
    ) : TipsDialogFragment.OnConfirmListener {
        override fun onConfirm() {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.noteRecord!!.deleteState = 1
                activity.noteRecord!!.top = 0
                activity.noteRecord!!.modifyTime = DateUtils.getCurrentTime(0)
                activity.homeViewModel.updateRecord(activity.noteRecord!!)
                activity.finish(null, 10003)
            }
        }
    }

    /**
     * Keeps at most one widget record per user here. Any record of the same user with widgetState
     * 1 is reset to 0 and saved before this note is saved with 1. The field is set on the calling
     * thread before the query runs. Widgets are then refreshed and the dialog dismissed on Main.
     */
    class WidgetConfirmListener constructor(
        private val activity: NoteRecordActivity, private val weightDialogFragment: WidgetDialogFragment
    ) : WidgetDialogFragment.OnConfirmListener {
        override fun onConfirm() {
            activity.noteRecord!!.widgetState = 1
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val widgetRecord: Record? = activity.homeViewModel
                    .getRecordByWidgetState(activity.noteRecord!!.recordUserId!!, 1)
                if (widgetRecord != null) {
                    widgetRecord.widgetState = 0
                    activity.homeViewModel.updateRecord(widgetRecord)
                }
                activity.homeViewModel.updateRecord(activity.noteRecord!!)
                withContext(Dispatchers.Main) {
                    activity.updateWidgetView()
                    weightDialogFragment.dismiss()
                }
            }
        }
    }
}
