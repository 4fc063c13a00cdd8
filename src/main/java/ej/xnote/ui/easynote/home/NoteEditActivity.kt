/*
 * Edits one text note: it loads a Record passed in the intent, or starts blank for a new note, and
 * writes the editor text back through saveToFile. Each accepted keystroke refreshes the counter,
 * records an undo snapshot and restarts a three-second autosave on the shared main-thread handler.
 * The back key, the back button and the toolbar save button save at once with a generated title
 * and then leave. saveToFile builds a new Record whenever no stored id exists and hands it to
 * saveCreatedFileToLocal on the IO dispatcher. The menus, share, tag, save-as, widget and reminder
 * dialogs read the noteRecord, mTheme and userId fields, which onCreate fills from the intent
 * first.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.EditTextUtils
import ej.easyfone.easynote.Utils.IntentUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.Utils.ScreenUtils
import ej.easyfone.easynote.Utils.StatusBarUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.model.BackNextModel
import ej.easyfone.easynote.popup.ChangeTextSizePopup
import ej.easyfone.easynote.popup.HintPopup
import ej.easyfone.easynote.popup.SharePopup
import ej.easyfone.easynote.popup.TextNoteMenuPopup
import ej.easyfone.easynote.popup.WordCountPopup
import ej.easyfone.easynote.service.LocationService
import ej.easyjoy.easynote.cn.R
import ej.xnote.RecordApplication
import ej.xnote.net.UserHttpService
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.utils.PerformEdit
import ej.xnote.vo.Record
import ej.xnote.vo.Setting
import ej.xnote.vo.Tag
import ej.xnote.weight.MainTagMenuPopup
import ej.xnote.weight.MainTagsMenuAdapter
import ej.xnote.weight.RemindDialogFragment
import ej.xnote.weight.SaveAsDialogFragment
import ej.xnote.weight.TextEditTipsDialog
import ej.xnote.weight.WidgetDialogFragment
import ej.xnote.weight.WordCountDialogFragment

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_note_text.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteEditActivity : BaseCheckFingerPrintActivity() {

    /**
     * Created lazily with the factory from getViewModelFactory. It is called from IO coroutines
     * for user info, tags, records and copies.
     */
    val homeViewModel: HomeViewModel by viewModels {getViewModelFactory()}

    /**
     * Runs the delayed autosave runnable and the startup keyboard post. onDestroy removes all its
     * callbacks, so a pending autosave never fires after destruction.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Read only in getUserHeadImageFile, where any exception from the request ends in a null
     * bitmap.
     */
    lateinit var userHttpService: UserHttpService

    /**
     * Title used by saveToFile. It is filled from a loaded record, or on the first save that is
     * not an autosave; while it stays empty, each save stamps a time-based title.
     */
    var recordTitle = ""

    /**
     * Makes the 100000-character warning show at most once per activity instance.
     */
    private var isHasShowTextTips = false
    private var isClickBackLast = false
    var fontSizeSetting: Setting? = null
    /**
     * Undo/redo helper bound to the editor. Its default text is reset to the content after each
     * save and each load, and it is detached in onDestroy.
     */
    private var mPerformEdit: PerformEdit? = null
    /**
     * Receives a snapshot of the content after each accepted edit, each save and each loaded
     * record. It is cleared and set to null in onDestroy.
     */
    private var backNextModel: BackNextModel? = null
    var mainTagMenuPopup: MainTagMenuPopup? = null
    var bgPath: String = ""
    var backgroundBp: Bitmap? = null
    private var saveAsHintPopup: HintPopup? = null
    var sharePopup: SharePopup? = null
    var textNoteMenuPopup: TextNoteMenuPopup? = null
    private var wordCountPopup: WordCountPopup? = null
    /**
     * Copy of the record as it was loaded in updateViewByData.
     */
    var backupRecord: Record? = null
    /**
     * Id of the stored record. It is taken from a loaded record, or set on the IO thread after
     * saveCreatedFileToLocal.
     */
    var noteRecordId = 0
    var mTheme = ""
    /**
     * Fourteen digits from year down to second, appended to the generated "new note" titles.
     */
    private var simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")

    var userId = ""
    var noteRecord: Record? = null
    /**
     * Tag picked in the tag popup or looked up by id when a record loads. It is shown as the tag
     * text of the note menu.
     */
    var noteTag: Tag? = null

    var changeNoteTextSizePopup: ChangeTextSizePopup? = null

    /**
     * From the "is_back_preview" extra. When true, leaving opens NoteRecordActivity with the
     * record; otherwise setMainActivity is used.
     */
    private var isBackPreview = false

    /**
     * Becomes true once the user presses save or a stored record is loaded. Save-as is refused
     * until then.
     */
    private var isUserSave = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every tracked activity is finished before this one registers itself, so the new instance
        // is not finished along with the old task.
        if (IntentUtils.shouldClearTask(intent)) {
            RecordApplication.getInstance().finishAllActivities()
        }
        (application as RecordApplication).addActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_text)
        // A missing or empty extra leaves mTheme as an empty string, and that value is what the
        // ThemeUtils lookups below receive.
        val theme = intent.getStringExtra("theme_key")
        if (!TextUtils.isEmpty(theme)) {
            mTheme = theme ?: ""
        }
        updateViewByTheme(mTheme)

        val noteUserId = intent.getStringExtra("note_user_id_key")
        if (noteUserId != null) {
            userId = noteUserId
        }

        title_bar?.setBackgroundResource(ThemeUtils.getTitleBarBackground(mTheme))
        StatusBarUtils.setStatusBarColor(this, ThemeUtils.getTitleBarBackground(mTheme))
        root_layout?.setBackgroundResource(ThemeUtils.getRootBackground(mTheme))
        if (text_toolbar != null) {
            text_toolbar.setTheme(mTheme)
            text_toolbar.measureView()
            text_toolbar.setEditSaveIcon(ThemeUtils.getEditSaveIcon(mTheme))
        }

        left_icon_view.setImageResource(ThemeUtils.getBackIcon(mTheme))
        title_name_view.setTextColor(resources.getColor(ThemeUtils.getTitleTextColor(mTheme)))
        right_icon_view.setImageResource(ThemeUtils.getMenuIcon(mTheme))

        // The title and editor are reset, and the undo default is set to empty, before any record
        // is loaded into them.
        recordTitle = ""

        note_text_edit_text?.setText("")
        mPerformEdit = PerformEdit(note_text_edit_text)
        mPerformEdit!!.setDefaultText("")
        initView()
        // Must exist before getIntentDataAndInit, because updateViewByData calls
        // backNextModel!!.add and would throw on null.
        if (backNextModel == null) {
            backNextModel = BackNextModel()
        }
        // Returns true only when a Record arrived in the intent; false means this is a new note.
        val isSuccess = getIntentDataAndInit()
        if (!isSuccess) {
            // The path string from the extra becomes the undo default and a backNextModel entry as
            // it is; no file is read here. A missing extra adds null.
            val filePath = intent?.getStringExtra(OPEN_NOTE_BY_PATH)
            if (!TextUtils.isEmpty(filePath)) {
                mPerformEdit!!.setDefaultText(filePath)
            }
            backNextModel!!.add(filePath)

            // Location is started only for new notes. saveToFile later copies the location data
            // into the record on every save.
            LocationService.startLocation(this)
        }
        // Registered after loading, so the setText in updateViewByData does not count as an edit
        // or schedule an autosave.
        addTextChangeListener()
        // After this 100 ms post, showKeyboard waits another 100 ms, so the keyboard is requested
        // about 200 ms after onCreate.
        handler.postDelayed(
            {
                showKeyboard(note_text_edit_text, 100)
                initBottomWithSave()
            }, 100)

        // The user lookup runs on IO, and its result is applied to the views on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val theUser = homeViewModel.getMyselfUserInfo(userId)
            withContext(Dispatchers.Main) {
                updateViewByUser(theUser)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun addTextChangeListener() {  // 在输入文本时判断文本长度是否超过十万并做错误提示
        // Accepted changes update lastEditText, the counter and the undo snapshots, and restart
        // the autosave. Rejected changes put the previous text back.
        note_text_edit_text?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A change that leaves more than 150000 characters and grows the text is undone.
                // For example, pasting 10 characters into 149995 gives 150005 with count 10 and
                // before 0, so lastEditText is restored. That restoring setText passes through
                // this method again, below the limit, and takes the else branch. Deletions above
                // the limit are accepted.
                if (s.length > 150000 && count - before >= 1) {
                    note_text_edit_text?.setText(lastEditText)
                    showTextTipsDialog("重要提示", "您输入的字数已经达到最高限制，无法再添加更多内容。")
                } else {
                        // The soft warning only appears once noteRecord holds text, that is, after
                        // a load or a first save. A brand-new unsaved note gets no warning.
                        if(noteRecord?.textContent != null && s.length > 100000 && !isHasShowTextTips) {
                                isHasShowTextTips = true
                                showTextTipsDialog("重要提示", "建议您不要输入超过10万字，否则可能因为手机系统原因导致数据丢失。")
                            }

                    // Keeps the last accepted text, which the over-limit branch restores.
                    lastEditText = s.toString()
                    text_length_view?.text = "${s.length}/100000"
                    isClickBackLast = false
                    if (!isClickBackLast) {
                        if (backNextModel == null) {
                            backNextModel = BackNextModel()
                        }
                        backNextModel!!.add(getEditTextContent())
                    } else {
                        isClickBackLast = false
                    }
                    // Debounce: each accepted change cancels the pending autosave and schedules a
                    // new one, so saveToFile(true, true) runs 3000 ms after the last edit.
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, 3000)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        note_text_edit_text.linksClickable = false  // 设置超链接文本不可点击

    }

    @SuppressLint("SetTextI18n")
    private fun getIntentDataAndInit(): Boolean {
        // Read before the record check, so it is set even when no record is passed.
        isBackPreview = intent.getBooleanExtra("is_back_preview", false)

        val record: Record? = intent.getParcelableExtra("note_record_key") //从另一个页面传过来的数据
        if (record != null) {
            noteRecord = record
            updateViewByData()
            return true
        }
        return false
    }

    /**
     * Only a URL containing a dot is fetched. execute() blocks the calling thread. Any exception,
     * including a null body, returns null.
     */
    private fun getUserHeadImageFile(headImageUrl: String): Bitmap? {
        try {
            val position = headImageUrl.indexOf(".")
            if (position > -1) {
                val response = userHttpService.getUserHeadImage(headImageUrl).execute()
                return BitmapFactory.decodeStream(response.body()!!.byteStream())
            }
        } catch (ex: Exception) {
            return null
        }
        return null
    }

    private fun hideKeyboard() {
        val inputManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        try {
            // Exceptions from hiding the keyboard are swallowed, and the caller goes on to save.
            inputManager.hideSoftInputFromWindow(note_text_edit_text.windowToken, 0)
        } catch (ex: Exception) {
        }

    }

    @SuppressLint("SetTextI18n")
    private fun initBlankClick() {
        // Tapping the blank area below the text focuses the editor with the keyboard and
        // re-registers the save handler.
        blank_area?.setOnClickListener {

            showKeyboard(note_text_edit_text, 100)
            initBottomWithSave()
        }
    }

    private fun initBottomWithSave() {
        // A manual save marks isUserSave, which enables save-as. saveToFile runs synchronously up
        // to its IO launch, so the record title shown here is already the new one.
        text_toolbar?.setEditSaveListener {
            isUserSave = true
            saveToFile(true, false)
            showTopToast("已保存", Toast.LENGTH_SHORT)
            if(noteRecord != null) {
                title_name_view.text = noteRecord!!.title
            }
        }
    }

    private fun initEditTextClick() {
        // Tapping the editor re-registers the save handler and requests the keyboard.
        note_text_edit_text?.setOnClickListener {
            initBottomWithSave()
            showKeyboard(note_text_edit_text, 100)
        }
    }

    private fun initRecord(title: String?) {
        // Each new record gets its own file name under NOTE_PATH: "easynote", a timestamp and
        // ".dat".
        val fileName: String = "easynote" + DateUtils.getTimeStamp()
        val filePath = PathUtils.NOTE_PATH
        val noteFileName = filePath + fileName + ".dat"

        if (TextUtils.isEmpty(userId)) {
            userId = ""
        }

        // A new record has a null id and noteType 1, and holds the current date, time and editor
        // text. Its second user-based string is userId followed by the current milliseconds; for
        // userId "u1" and millis 123, that string is "u1123".
        noteRecord = Record(
            null,
            title,
            DateUtils.getYMD(0),
            DateUtils.getTime(0),
            1,
            DateUtils.getCurrentTime(0),
            null,
            noteFileName,
            getEditTextContent(),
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
            "${userId}${System.currentTimeMillis()}",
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
            0,
            0
        )

    }

    /**
     * record.title is dereferenced with !!, so the caller passes a saved record, whose title
     * saveToFile always sets.
     */
    private fun initSaveAsHintPopupShow(record: Record) {         //保存文件的弹框
        val saveAsDialogFragment = SaveAsDialogFragment()
        saveAsDialogFragment.setMessage(record.title!!)
        saveAsDialogFragment.setTheme(mTheme)
        saveAsDialogFragment.setOnConfirmListener(SaveAsConfirmListener(this, record, saveAsDialogFragment))
        saveAsDialogFragment.show(supportFragmentManager, "save_as")
    }

    private fun initSharePopup() {
        // The popup and its listeners are built once; each listener reads noteRecord when it is
        // clicked.
        if (sharePopup == null) {
            sharePopup = SharePopup(this@NoteEditActivity)
            sharePopup?.setShareTextListener { shareAppInfo ->
                noteRecord?.run {
                    // Shares the record's textContent. The toolbar calls saveToFile before opening
                    // this popup, so that text matches the editor.
                    NoteUtils.shareText(
                        this@NoteEditActivity,
                        textContent,
                        shareAppInfo
                    )
                    logAction("share to:${shareAppInfo.getAppName()}")
                }
            }

            sharePopup?.setShareFileListener { shareAppInfo ->

                noteRecord?.run {
                    // For file sharing, an empty title falls back to a fixed name. The record is
                    // written to its own file and copied to SHARE_PATH as "<title>.txt", for
                    // example SHARE_PATH + "Plan.txt". Nothing is shared, and no message is shown,
                    // if the record file does not exist.
                    var title = this.title
                    if (TextUtils.isEmpty(title)) {
                        title = "share_easynote_text"
                    }

                    PathUtils.saveRecordToFile(noteRecord!!)
                    val fileString = fileName
                    val file = File(fileString)
                    if (file.exists()) {
                        val savePath = PathUtils.SHARE_PATH + title + ".txt"
                        PathUtils.copyFile(noteRecord!!.fileName, savePath)
                        NoteUtils.shareFile(
                            this@NoteEditActivity,
                            File(savePath),
                            shareAppInfo,
                            1
                        )
                        logAction("share to:${shareAppInfo.getAppName()}")

                    }
                }
            }

            sharePopup?.setDismissListener(SharePopupDismissListener(this@NoteEditActivity))
        }
    }

    private fun initTextMenuPopup() {
        // The menu and its listeners are built once and then reused on later openings.
        if (textNoteMenuPopup == null) {
            textNoteMenuPopup = TextNoteMenuPopup(this@NoteEditActivity)
            textNoteMenuPopup?.initMenuView()
            textNoteMenuPopup?.initMenuItems()
            textNoteMenuPopup?.initMenuState()
            textNoteMenuPopup?.setWordCountListener{
                textNoteMenuPopup!!.dismissDialog()
                initWordCountPopup()
            }
            textNoteMenuPopup?.setRemindListener(NoteEditSaveClickListener(this))
            textNoteMenuPopup?.setShareImageListener(NoteEditSharePictureClickListener(this))
            textNoteMenuPopup?.setSaveAsListener {
                textNoteMenuPopup!!.dismissDialog()
                // Save-as needs both a record and a save by the user or a loaded record. A record
                // made by an autosave alone is not enough.
                if (noteRecord != null && isUserSave) {
                    initSaveAsHintPopupShow(noteRecord!!)
                } else {
                    Toast.makeText(this@NoteEditActivity, "请先保存记录", Toast.LENGTH_SHORT).show()
                }
            }
            textNoteMenuPopup?.setTagListener {
                textNoteMenuPopup!!.dismissDialog()
                showTagChooseListView()
            }
            textNoteMenuPopup?.setDeleteListener(NoteEditGiveUpClickListener(this))
            textNoteMenuPopup?.setRenameListener(NoteEditRenameClickListener(this))
            textNoteMenuPopup?.setWidgetListener {
                textNoteMenuPopup!!.dismissDialog()
                // The widget dialog needs a record, and WidgetConfirmListener dereferences it.
                if (noteRecord != null) {
                    showWidgetDialog()
                } else {
                    Toast.makeText(this@NoteEditActivity, "请先保存记事", Toast.LENGTH_LONG).show()
                }
            }
        }
        // The tag label is refreshed on every opening, since noteTag can change between openings.
        if(noteTag == null) {
            textNoteMenuPopup!!.setTagText("")
        } else {
            textNoteMenuPopup!!.setTagText(noteTag!!.name)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        title_name_view.text = "新记事"
        // This mirrors the back key in onKeyDown: save with a new modify time, then navigate, then
        // finish with request code 10003.
        title_left_button?.setOnClickListener {
            hideKeyboard()   // 点击按钮隐藏键盘
            saveToFile(true, false)
            if(isBackPreview) {
                val intent = Intent(this,NoteRecordActivity::class.java)
                intent.putExtra("note_record_key",noteRecord)
                intent.putExtra("theme_key",mTheme)
                startActivityForResultLeft(intent,10003)
            } else {
                setMainActivity()
            }
           finish(null,10003)
        }

        title_right_button?.setOnClickListener {
            initTextMenuPopup()   // 弹出记事菜单面板
            // y puts the popup 15 px below the title bar and the status bar. x leaves 15 px on the
            // right; for example, a 1080 px screen and a 400 px popup give x = 665.
            val y = resources.getDimension(ej.easyjoy.common.R.dimen.title_height).toInt() + NoteUtils.getStatusBarHeight(this) + 15
            val width = textNoteMenuPopup!!.width
            textNoteMenuPopup!!.showDialog(
                NoteUtils.getScreenWidth(this) - width - 15,
                y,
                R.style.dialog_anim_right_top
            )
        }

        initEditTextClick()

        text_toolbar.visibility = View.VISIBLE

        text_toolbar?.setNextListener {
            mPerformEdit!!.redo()
        }

        text_toolbar?.setLastListener {
            mPerformEdit!!.undo()
        }

        text_toolbar?.setCopyListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copy is trimmed, so leading and trailing whitespace is not placed on the
            // clipboard.
            val content = getEditTextContent().trim()
            cmb.setText(content)
            Toast.makeText(
                context, context.resources
                    .getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT
            ).show()
        }

        text_toolbar?.setSearchListener {
            EditTextUtils.searchText(this, note_text_edit_text)
        }

        text_toolbar?.setChangeTextSizeListener(ChangeTextSizeListener(this))

        text_toolbar?.setAddTimeListener {
            val dateString = DateUtils.getYMD(0)
            // Any "/" in the date from DateUtils.getYMD becomes "-", and the time is appended
            // after a space.
            val date = dateString.replace("/", "-") + " " + DateUtils.getTime(0)
            val start = note_text_edit_text.selectionStart
            // The text goes in at the cursor. A selectionStart of -1 means there is no cursor, so
            // the text is appended at the end.
            if (start > -1) {
                note_text_edit_text.text!!.insert(start, date)
            } else {
                note_text_edit_text.text!!.insert(note_text_edit_text.text!!.length, date)
            }
        }

        text_toolbar?.setPasteListener {
            val pastedText = EditTextUtils.getClipboardText(this)
            val start = note_text_edit_text.selectionStart
            if (start > -1) {
                note_text_edit_text.text!!.insert(start, pastedText)
            } else {
                note_text_edit_text.text!!.insert(note_text_edit_text.text!!.length, pastedText)
            }
        }

        text_toolbar?.setTextMenuListener {
            EditTextUtils.hideSoftInput(this, note_text_edit_text)
            // The note is saved without a new modify time, but as a non-autosave, so a title is
            // generated before sharing.
            saveToFile(false, false)

            initSharePopup()
            sharePopup!!.showDialogAtBottom(R.style.share_popup_anim);
        }

        initBlankClick()
    }

    private fun initWordCountPopup() {

        val wordCountDialogFragment = WordCountDialogFragment()
        // The dialog cannot be cancelled, and it receives the full untrimmed editor text.
        wordCountDialogFragment.setCancelable(false)
        wordCountDialogFragment.setTheme(mTheme)
        wordCountDialogFragment.setWord(note_text_edit_text.text.toString())
        wordCountDialogFragment.show(supportFragmentManager, "word_count")

    }

    private var lastEditText: String? = ""
    /**
     * Autosave: sets the modify time but skips the step that fixes recordTitle.
     */
    private val runnable = Runnable { 
        saveToFile(true, true)
    }

    fun saveToFile(modifyTime: Boolean, isAutoSave: Boolean) {
        val content = getEditTextContent()
        // A note that has no record yet and whose text is only whitespace is not saved at all.
        if (noteRecord == null && content.trim().isEmpty() && "".trim().isEmpty()) {             // 新记录内容为空则不保存
            return
        }

        var filePath = PathUtils.NOTE_PATH
        val file = File(filePath)
        // The notes directory is created with its parents on first use.
        if (!file.exists()){  // 如果文件真的不存在，则创建它
            file.mkdirs()
        }

        // Only a user-triggered save fixes recordTitle. Non-empty content yields a title from
        // EditTextUtils.checkTitle; empty content yields the time-stamped default.
        if (!isAutoSave) {  //非自动保存，而是在点击返回或者保存时，保存数据
            if(TextUtils.isEmpty(recordTitle)) {
                recordTitle = if (TextUtils.isEmpty(content)) {
                    "新记事-" + simpleDateFormat.format(Date(System.currentTimeMillis()))
                } else {
                    EditTextUtils.checkTitle("", content)
                }
            }
        }

        // During autosaves of an untitled note, each save uses a fresh time-stamped title without
        // storing it.
        var title = if (TextUtils.isEmpty(recordTitle)) {
            "新记事-" + simpleDateFormat.format(Date(System.currentTimeMillis()))
        } else {
            recordTitle
        }

        // A record with an id is updated in place. A record whose id is still null is replaced by
        // a new one from initRecord, with a new file name and key.
        if (noteRecord != null) {                                                  //如果记录存在，直接更新记录并保存
            if (noteRecord!!.id != null) {
                noteRecord!!.title = title
                noteRecord!!.textContent = content
                noteRecord!!.noteType = 1
                if (modifyTime) {
                    noteRecord!!.modifyTime = DateUtils.getCurrentTime(0)
                }
            } else {
                initRecord(title)
            }

        } else {
            initRecord(title)
        }
        // Location data is read again on each save and overwrites the record's previous value.
        noteRecord!!.locationData = LocationService.getInstance(this@NoteEditActivity).getLocationData(this)

        // The database write runs on IO. noteRecordId is only filled in after
        // saveCreatedFileToLocal returns, so callers that read it straight after saveToFile may
        // still see the old value.
        mPerformEdit?.setDefaultText(content)  // 存储文本的回退
        backNextModel?.add(content)
        // noteRecord is read when the coroutine runs. After onDestroy sets it to null, a queued
        // save does nothing.
        lifecycleScope.launch(Dispatchers.IO) {
            noteRecord?.let {
                saveCreatedFileToLocal()
                it.id?.let { id -> noteRecordId = id }
            }
        }
    }

    private fun showCalendarRemind(record: Record) {
        // The reminder dialog works on the given record with the current theme.
        val remindDialogFragment = RemindDialogFragment()
        remindDialogFragment.setTheme(mTheme)
        remindDialogFragment.setRecord(record)
        remindDialogFragment.setOnConfirmListener(RemindConfirmListener())
        remindDialogFragment.show(supportFragmentManager, "remind")
    }

    fun showCalendarRemindDialog() {   // 检查日历权限，提醒功能
        // If the two calendar permissions do not pass the check, a request for them is made. The
        // reminder opens only when the callback reports isAll. noteRecord must be non-null on
        // either path.
        if (!e.c.a.k.a(this, arrayOf(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            ))) {
            val request = e.c.a.k.b(this)
            request.a(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR))
            request.a(object : e.c.a.e {
                override fun onGranted(deniedList: List<String>, isAll: Boolean) {
                    if (isAll) {
                        showCalendarRemind(noteRecord!!)
                    }
                }
            })
        } else {
            showCalendarRemind(noteRecord!!)
        }
    }

    private fun showKeyboard(editText: EditText, time: Int) {  //显示键盘
        // This uses its own handler, so onDestroy's removeCallbacksAndMessages does not cancel it.
        Handler(Looper.getMainLooper()).postDelayed(ShowKeyboardRunnable(editText), time.toLong())
    }

    private fun showTagChooseListView() {  //弹出选择标签的弹窗
        // The popup is built once, but the click callback is set again on each call.
        if (mainTagMenuPopup == null) {
            mainTagMenuPopup = MainTagMenuPopup(this@NoteEditActivity)
        }

        mainTagMenuPopup!!.setMenuClickCallback(object : MainTagMenuPopup.MenuClickCallback {
            override fun clickType(tagModel: MainTagsMenuAdapter.TagModel) {
                // The chosen tag is held in noteTag and shown in the menu. This method writes
                // nothing to the record.
                noteTag = Tag(tagModel.id, tagModel.name, tagModel.color, tagModel.userId, tagModel.updateTime, tagModel.deleteState)
                val tagName = noteTag?.name
                Toast.makeText(this@NoteEditActivity,"当前标签为${tagName}", Toast.LENGTH_SHORT).show();
                mainTagMenuPopup!!.dismissDialog()
            }
        })
        mainTagMenuPopup!!.setTheme(mTheme)
        // The tags that are not deleted load on IO, and the popup is filled and shown, anchored to
        // the editor, on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val theTagList = homeViewModel.getAllNoDeleteTagList().toMutableList()
            withContext(Dispatchers.Main) {
                mainTagMenuPopup?.updateView(theTagList)
                mainTagMenuPopup?.showMenu(note_text_edit_text)
            }
        }
    }

    private fun showTextTipsDialog(title: String, message: String){
        val textEditTipsDialog = TextEditTipsDialog()
        textEditTipsDialog.setTitle(title)
        textEditTipsDialog.setMessage(message)
        textEditTipsDialog.setTheme(mTheme)
        // The tips dialog cannot be cancelled.
        textEditTipsDialog.setCancelable(false)
        textEditTipsDialog.show(supportFragmentManager, "text_tips")
    }

    private fun showTopToast(text: String, type: Int){
        val toast = Toast.makeText(this, text, type)
        // The toast sits one sixth of the screen height from the top; on a 2400 px screen, that is
        // 400 px.
        toast.setGravity(Gravity.TOP, 0, ScreenUtils.getScreenHeight(this) / 6)
        toast.show()
    }

    private fun showWidgetDialog() {
        val widgetDialogFragment = WidgetDialogFragment()
        widgetDialogFragment.setTheme(mTheme)
        widgetDialogFragment.setOnConfirmListener(WidgetConfirmListener(this,widgetDialogFragment))
        widgetDialogFragment.show(supportFragmentManager, "add_weight")
    }

    @SuppressLint("SetTextI18n")
    private fun updateViewByData() {

        // A loaded record counts as user-saved, so save-as is allowed straight away.
        isUserSave = true

        // Requires noteRecord, its recordUserId and its id to be non-null. These reads come before
        // the try, so a failure here is not caught by it.
        userId = noteRecord!!.recordUserId!!
        noteRecordId = noteRecord!!.id!!

        val type = noteRecord?.noteType
        noteRecord?.let {
            // Only noteType 1 is loaded into the editor; other types leave it as it is.
            if (type != null && type == 1) { //文字格式类别 的记录响应变化
                try {
                    // The tag is looked up asynchronously, so a menu opened right after loading
                    // may still show no tag.
                    lifecycleScope.launch(Dispatchers.IO) {
                        noteTag = homeViewModel.getTagById(userId,noteRecord!!.noteTagId)
                    }

                    backupRecord = noteRecord!!.copy()
                    recordTitle = noteRecord?.title!!
                    val content = noteRecord!!.textContent
                    note_text_edit_text?.setText(content)
                    if (!TextUtils.isEmpty(content)) {
                        text_length_view?.text = "${content?.length}/100000"
                        // The cursor moves to the end 200 ms later, after the text has been laid
                        // out.
                        handler.postDelayed(
                            {
                                note_text_edit_text?.setSelection(content!!.length)
                            }, 200
                        )
                        lastEditText = content
                    }
                    title_name_view.text = noteRecord!!.title
                    backNextModel!!.add(noteRecord!!.textContent)
                    mPerformEdit!!.setDefaultText(noteRecord!!.textContent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Any exception while loading ends the activity with request code 10003.
                    finish(null,10003)
                }
            }
        }
    }

    fun updateWidgetView() {
        val intent = Intent(this, TextWidgetProvider::class.java)
        // Both widget providers get the same action, and the action string depends on the app's
        // package name.
        if (packageName == "ej.easyjoy.easynote.text.cn") {
            intent.action = "easynote_action_text_widget_update"
        } else {
            intent.action = "easynote_pro_action_text_widget_update"
        }
        val intent1 = Intent(this, TextWidgetProvider1::class.java)
        if (packageName == "ej.easyjoy.easynote.text.cn") {
            intent1.action = "easynote_action_text_widget_update"
        } else {
            intent1.action = "easynote_pro_action_text_widget_update"
        }
        sendBroadcast(intent)
        sendBroadcast(intent1)
    }

    fun getEditTextContent(): String {
        return note_text_edit_text.text.toString()
    }

        @SuppressLint("SetTextI18n")
    suspend fun getTextNotePicture(): Bitmap? {
        // Returns null when there is no record, when the trimmed text is empty, or when it is
        // longer than 1000 characters. At 1001 characters, a toast is shown on the main thread
        // first.
        if (noteRecord == null) return null
        val contentText = getEditTextContent().trim()
        if (TextUtils.isEmpty(contentText)) return null
        if (contentText.length > 1000) {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@NoteEditActivity,
                    "生成图片功能暂时只支持1000字以下的内容。",
                    Toast.LENGTH_LONG
                ).show()
            }
            return null
        }
        val title = title_name_view.text.toString()
        // The date and time come from the record, not from the current clock.
        val dateTime = noteRecord!!.date + " " + noteRecord!!.time
        val userToken = PreferenceManager.getDefaultSharedPreferences(this@NoteEditActivity)
            .getString("note_user_token_key", "")!!
        val user = homeViewModel.getUserByToken(userToken)
        val userName = user?.name

        val userToken2 = PreferenceManager.getDefaultSharedPreferences(this@NoteEditActivity)
            .getString("note_user_token_key", "")!!
        val rightList = homeViewModel.getUserGoodsByToken(userToken2)
        var isVip = false
        // The user counts as VIP if any goods entry has status 1 and goodsTypeId 8.
        for (adRemove in rightList) {
            if (adRemove.status != null && adRemove.status == 1 && adRemove.goodsTypeId != null && adRemove.goodsTypeId == 8) {
                isVip = true
            }
        }

        val picture = user?.headImg
        var userHeadImage: Bitmap? = null
        if (!TextUtils.isEmpty(picture)) {
            // The head image is fetched with a blocking request, and a failed fetch leaves it
            // null.
            userHeadImage = getUserHeadImageFile(picture!!)
        }

        return NoteUtils.createNotePicture(
                this@NoteEditActivity,
                mTheme,
                isVip,
                userName,
                userHeadImage,
                title,
                contentText,
                dateTime,
                note_text_edit_text.paint,
                bgPath,
            )
    }

    override fun onDestroy() {
        (application as RecordApplication).removeActivity(this)
        super.onDestroy()
        // The background bitmap is recycled, when one was set.
        if (backgroundBp != null) {
            backgroundBp?.recycle()
        }
        mPerformEdit!!.detach()
        // This cancels any pending autosave. The back paths have already saved before finishing.
        handler.removeCallbacksAndMessages(null)
        // A null noteRecord makes queued IO saves skip their write.
        noteRecord = null
        if (backNextModel != null) {
            backNextModel?.clear()
            backNextModel = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {  //按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard()

            // An open text-size popup handles the back key first. Otherwise the note is saved and
            // the activity leaves, as with the back button.
            if (changeNoteTextSizePopup != null && changeNoteTextSizePopup!!.handleBackPressed()) {
                return true
            } else {
                saveToFile(true, false)
                if (isBackPreview) {
                    val intent = Intent(this, NoteRecordActivity::class.java)
                    intent.putExtra("note_record_key", noteRecord)
                    intent.putExtra("theme_key", mTheme)
                    startActivityForResultLeft(intent, 10003)
                } else {
                    setMainActivity()
                }
                finish(null,10003)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val record = if (intent != null) {
            intent.getParcelableExtra<Record?>("note_record_key")
        } else {
            null
        }
        // A new intent only takes effect when both records exist and their ids differ. Otherwise
        // the current note stays.
        if (noteRecord != null && record != null) {
            if (noteRecord!!.id!!!= record.id) {
                noteRecord = record
                isBackPreview = intent!!.getBooleanExtra("is_back_preview", false)
                updateViewByData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // With no record loaded and no typed text, the editor is reset on resume; text that was
        // typed but not yet autosaved is kept when the activity comes back to the foreground.
        if (noteRecord == null && TextUtils.isEmpty(getEditTextContent())) {
            note_text_edit_text?.setText("")
            mPerformEdit?.setDefaultText("")
        }
    }

    override fun updateViewByTheme(theme: String) {
        super.updateViewByTheme(theme)
        // The status bar color comes from the mTheme field, not from the parameter.
        StatusBarUtils.setStatusBarColor(this, ThemeUtils.getTitleBarBackground(mTheme))
    }

    companion object {
        /**
         * Extra read in onCreate for a new note. Its string becomes the initial undo default.
         */
        const val OPEN_NOTE_BY_PATH = "open_note_by_path"
        const val IS_EDIT_TEXT_NOTE = "is_edit_text_note"
        const val EDIT_NOTE_BY_ID = "edit_note_by_id"
    }

    /** Save as: a copy of the note under the name typed. */
    class SaveAsConfirmListener(
        private val activity: NoteEditActivity,
        private val record: Record,
        private val dialog: SaveAsDialogFragment
    ) : SaveAsDialogFragment.OnConfirmListener {
        override fun onConfirm(name: String) {
            // An empty name is rejected with a toast, and nothing is saved.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(activity, "标题不能为空", Toast.LENGTH_SHORT).show()
                return
            }
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // The copy takes the current editor text, while the other fields come from the
                // record.
                activity.homeViewModel.saveRecordAsCopy(record, name, activity.getEditTextContent())
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, "已另存为：$name", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    class WidgetConfirmListener(
        private val activity: NoteEditActivity,
        private val weightDialogFragment: WidgetDialogFragment
    ) : WidgetDialogFragment.OnConfirmListener {
        override fun onConfirm() {
            // The current record is marked 1 before the lookup. Any record already marked 1 for
            // the same user is reset to 0 and saved first. Then the current one is saved with 1,
            // so it ends as the user's widget record even if the lookup returned it.
            activity.noteRecord!!.widgetState = 1
            activity.lifecycleScope.launch(Dispatchers.IO) {
                with(activity.homeViewModel) {
                    val last = getRecordByWidgetState(activity.noteRecord!!.recordUserId!!, 1)
                    if (last != null) {
                        last.widgetState = 0
                        updateRecord(last)
                    }
                    updateRecord(activity.noteRecord!!)
                    withContext(Dispatchers.Main) {
                        // The widget update broadcast is sent and the dialog dismissed on the main
                        // thread, after both writes.
                        activity.updateWidgetView()
                        Toast.makeText(activity, "已添加桌面", Toast.LENGTH_LONG).show()
                        weightDialogFragment.dismiss()
                    }
                }
            }
        }
    }
}
