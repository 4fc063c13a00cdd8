/*
 * Runs the voice note screen for .amr notes. It either records a new note or plays an existing
 * one, and it moves from recording to playback when RecordManager reports a finished recording.
 * onCreate reads the intent extras and wires the buttons to the shared RecordManager and
 * RecordVoiceManager instances. It then picks the mode from the record's file. A non-empty file
 * plays at once. A missing file is fetched from the cloud drive when a user id is known, and
 * otherwise the screen closes. Public fields such as voiceRecord, isReadModel and saveFilePath are
 * shared with the helper listener classes, which receive the activity and call back into its
 * methods. Database work runs on the IO dispatcher through homeViewModel.
 */
package ej.xnote.ui.easynote.home

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.popup.SharePopup
import ej.easyfone.easynote.service.LocationService
import ej.easyfone.easynote.view.CommonBottomView
import ej.easyjoy.easynote.cn.R
import ej.xnote.backup.BackUpUtils
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.easynote.home.listener.RecordResultListener
import ej.xnote.ui.easynote.home.listener.RecordStateListener
import ej.xnote.utils.BaiduDownloadManager
import ej.xnote.vo.Record
import ej.xnote.vo.Tag
import ej.xnote.vo.User
import ej.xnote.weight.BaiduDownloadDialogFragment
import ej.xnote.weight.CustomPermissionDialogFragment
import ej.xnote.weight.DeleteRecordDialogFragment
import ej.xnote.weight.FileTypeDialogFragment
import ej.xnote.weight.MainTagMenuPopup
import ej.xnote.weight.MainTagsMenuAdapter
import ej.xnote.weight.PropertyAndTagPopup
import ej.xnote.weight.RecordDetailsDialogFragment
import ej.xnote.weight.RecordRateDialogFragment
import ej.xnote.weight.SensitivePermissionsTipsDialogFragment
import ej.xnote.weight.WaitDialogFragment
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The .amr voice note screen, as its helpers describe it: records with AMRRecordService, plays with
 * RecordVoiceManager, shares, renames, tags, deletes, and fetches a note whose audio is only in the cloud drive.
 */
class NoteVoiceActivity : BaseCheckFingerPrintActivity(), SeekBar.OnSeekBarChangeListener {
    /**
     * Created lazily, on first use, from viewModelFactory.
     */
    internal val homeViewModel: HomeViewModel by viewModels { viewModelFactory }
    /**
     * lateinit: it must be assigned before getAudioFileDownloadUrl runs.
     */
    lateinit var baiduDownloadManager: BaiduDownloadManager
    var mTheme = ""
    var userId = ""
    /**
     * This extension is appended to new file names in saveVoice.
     */
    var recordType = ".amr"
    /**
     * The sample rate in Hz is replaced by the intent extra in onCreate, which defaults to 8000
     * when the extra is absent.
     */
    var mSampleRate: Int? = 8000
    var isVip = false
    var voiceRecord: Record? = null
    var voiceRecordTitle = ""
    var saveFilePath: String? = null
    /**
     * Set once a playable file exists. It hides the record button and shows delete in the menu.
     */
    var isReadModel = false
    /**
     * Together with isReadModel, this decides whether a chosen tag is written to the database at
     * once.
     */
    var isHasStart = false
    /**
     * Cleared after a recording finishes, which hides the file type and sample rate rows of the
     * menu.
     */
    var isShowVoiceFileTypeParams = true
    var mFileSize = 0L
    /**
     * The task id is also committed to preferences under download_task_id_key.
     */
    var downloadTaskId: Long? = null
    var sharePopup: SharePopup? = null
    var mainTagMenuPopup: MainTagMenuPopup? = null
    var mRecordVoiceManager: RecordVoiceManager? = null
    var backgroundBp: android.graphics.Bitmap? = null
    private var voiceTag: Tag? = null
    private var waitDialogFragment: WaitDialogFragment? = null
    private var propertyAndTagPopup: PropertyAndTagPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_voice)
        intent.getStringExtra("theme_key")?.let { mTheme = it }
        intent.getStringExtra("note_user_id_key")?.let { userId = it }
        isVip = intent.getBooleanExtra("subscribe_is_vip", false)
        mSampleRate = intent.getIntExtra("voice_sample_rate_key", 8000)
        // The back button calls setMainActivity and then finishes with code 10004.
        findViewById<View>(R.id.title_left_button).setOnClickListener { setMainActivity(); finish(null, 10004) }
        findViewById<View>(R.id.title_right_button).setOnClickListener { showPropertyAndTagPopup() }
        findViewById<View>(R.id.record_start_button).setOnClickListener(VoiceRecordClickListener(this))
        findViewById<View>(R.id.continue_pause_button).setOnClickListener {
            // One button toggles between resume when paused and pause otherwise.
            if (RecordManager.getInstance().state == RecordHelper.RecordState.PAUSE) RecordManager.getInstance().resume()
            else RecordManager.getInstance().pause()
        }
        findViewById<View>(R.id.stop_button).setOnClickListener { RecordManager.getInstance().stop() }
        findViewById<SeekBar>(R.id.play_progressBar).setOnSeekBarChangeListener(this)
        findViewById<View>(R.id.record_play_pause).setOnClickListener { mRecordVoiceManager?.playPauseVoice(voiceRecord!!, mTheme) }
        // The two buttons seek 5000 ms back or forward.
        findViewById<View>(R.id.play_left_button).setOnClickListener { mRecordVoiceManager?.seekToProcess(-5000) }
        findViewById<View>(R.id.play_right_button).setOnClickListener { mRecordVoiceManager?.seekToProcess(5000) }
        findViewById<View>(R.id.play_circle_view).setOnClickListener { mRecordVoiceManager?.let { it.isCirclePlay = !it.isCirclePlay } }
        // Sets each view's icon from ThemeUtils for the current mTheme.
        mapOf(R.id.record_start_button to ThemeUtils.getRecordIcon(mTheme), R.id.record_play_pause to ThemeUtils.getPlayIcon(mTheme),
            R.id.continue_pause_button to ThemeUtils.getPauseIcon(mTheme), R.id.stop_button to ThemeUtils.getStopIcon(mTheme),
            R.id.play_left_button to ThemeUtils.getPlayLeftIcon(mTheme), R.id.play_right_button to ThemeUtils.getPlayRightIcon(mTheme),
            R.id.play_circle_view to ThemeUtils.getCirclePlayOffIcon(mTheme), R.id.left_icon_view to ThemeUtils.getTitleBackIcon(mTheme),
            R.id.right_icon_view to ThemeUtils.getTitleMoreIcon(mTheme))
            .forEach { (view, icon) -> findViewById<ImageView>(view).setImageResource(icon) }
        // The record listeners are set before any recording can start.
        setRecordListener()
        val record = intent.getParcelableExtra<Record>("voice_record_key")
        // With no record in the intent, the screen waits for a new recording under a default
        // title.
        if (record == null) {
            findViewById<TextView>(R.id.title_name_view).text = "新录音"
        } else {
            voiceRecord = record
            // The record's owner replaces the intent's user id when present.
            userId = record.recordUserId ?: userId
            saveFilePath = record.fileName
            voiceRecordTitle = record.title ?: ""
            findViewById<TextView>(R.id.title_name_view).text = record.title
            // The tag loads in the background, and voiceTag stays null until the query returns.
            if (record.noteTagId > 0) lifecycleScope.launch(Dispatchers.IO) { voiceTag = homeViewModel.getTagById(userId, record.noteTagId) }
            val file = File(record.fileName!!)
            // A file of zero length counts as missing.
            if (file.exists() && file.length() > 0) {
                isReadModel = true
                initVoicePlayer()
            } else if (TextUtils.isEmpty(userId)) {
                Toast.makeText(this, "音频文件已损坏", Toast.LENGTH_SHORT).show()
                finish(null, 10003)
            } else {
                showWaitDialog()
                // The download targets temp_ plus the file name beside the expected file; for
                // example, /x/a.amr is downloaded to /x/temp_a.amr. The task gets mutable holders
                // for both paths.
                val downFile = Ref.ObjectRef<String>().apply { element = File(file.parent, "temp_" + file.name).path }
                val fileRef = Ref.ObjectRef<File>().apply { element = file }
                lifecycleScope.launch(Dispatchers.IO) { NoteVoiceAudioDownloadTask(this@NoteVoiceActivity, fileRef, downFile).run() }
            }
        }
        // The background loader runs in every case, after the mode has been chosen.
        lifecycleScope.launch(Dispatchers.IO) { NoteVoiceBackgroundLoader(this@NoteVoiceActivity).run() }
    }

    private fun setRecordListener() {
        RecordManager.getInstance().setRecordStateListener(object : RecordStateListener {
            override fun onError(error: String?) {
                Toast.makeText(this@NoteVoiceActivity, "录音失败", Toast.LENGTH_SHORT).show()
            }

            override fun onStateChange(state: RecordHelper.RecordState?) {
                // Pause counts as recording for the control layout.
                val recording = state == RecordHelper.RecordState.RECORDING || state == RecordHelper.RecordState.PAUSE
                findViewById<View>(R.id.pause_stop_layout).visibility = if (recording) View.VISIBLE else View.GONE
                findViewById<View>(R.id.record_start_button).visibility = if (recording || isReadModel) View.INVISIBLE else View.VISIBLE
                findViewById<ImageView>(R.id.continue_pause_button).setImageResource(
                    if (state == RecordHelper.RecordState.PAUSE) ThemeUtils.getRecordIcon(mTheme) else ThemeUtils.getPauseIcon(mTheme))
                // On FINISH, the recording service is stopped.
                if (state == RecordHelper.RecordState.FINISH) RecordManager.getInstance().stopService()
            }

            override fun updateRecordTime(time: Int) {
                findViewById<TextView>(R.id.play_time_show).text = DateUtils.formatTime(time)
            }
        })
        // Runs when a recording is done. The screen switches to playback, and the file type and
        // rate options are hidden from the menu.
        RecordManager.getInstance().setRecordResultListener(RecordResultListener {
            isReadModel = true
            isShowVoiceFileTypeParams = false
            // The elapsed time on screen is stored as the record's length text before the update.
            voiceRecord?.recordTime = findViewById<TextView>(R.id.play_time_show).text.toString()
            lifecycleScope.launch(Dispatchers.IO) { homeViewModel.updateRecord(voiceRecord!!) }
            initVoicePlayer()
        })
    }

    /** Saves the recording about to start as a new record (its file under today's month folder). */
    suspend fun saveVoice() {
        val date = DateUtils.getCurrentDate(0)
        // Files go under EASYNOTE_VOICE_NOTE_PATH plus a folder that BackUpUtils derives from
        // today's date, and mkdirs creates it if it is missing.
        val dir = PathUtils.EASYNOTE_VOICE_NOTE_PATH + BackUpUtils.getWebAudioPathByTime(date) + "/"
        File(dir).mkdirs()
        val name = DateUtils.createFileName()
        // For example, name N gives dir + N + ".amr".
        saveFilePath = dir + name + recordType
        // A missing title defaults to a fixed prefix followed by the file name.
        if (voiceRecordTitle.isEmpty()) voiceRecordTitle = "新录音-$name"
        // An existing voiceRecord is reused and overwritten, including a new id and recordId.
        val record = voiceRecord ?: Record()
        // The id is one past what getLastRecordId returns, and 1 when it returns null.
        record.id = (homeViewModel.getLastRecordId() ?: 0) + 1
        record.title = voiceRecordTitle
        record.date = date
        record.time = DateUtils.getTime(0)
        record.noteType = 2
        record.modifyTime = DateUtils.getCurrentDateTime(0)
        record.fileName = saveFilePath
        record.recordUserId = userId
        record.recordId = userId + System.currentTimeMillis()
        record.deleteState = 0
        record.recorderRate = mSampleRate
        record.locationData = LocationService.getInstance(this).getLocationData(this)
        // A tag chosen before recording is copied onto the record.
        voiceTag?.let { record.noteTagId = it.id; record.noteTag = it.name; record.noteTagColor = it.color }
        voiceRecord = record
        // The record is inserted when recording starts, and the result listener later stores its
        // recordTime.
        homeViewModel.addNoteRecord(record)
    }

    /** Switches to playback of voiceRecord. */
    fun initVoicePlayer() {
        // Playback mode hides the recording controls and shows the player. The bottom bar gets
        // share on the right and rename on the left.
        listOf(R.id.pause_stop_layout, R.id.voicLine, R.id.voice_type_view_1).forEach { findViewById<View>(it).visibility = View.GONE }
        findViewById<View>(R.id.record_start_button).visibility = View.INVISIBLE
        listOf(R.id.play_progressBar, R.id.total_time, R.id.voice_play_button_group, R.id.play_circle_view, R.id.voice_type_view_2)
            .forEach { findViewById<View>(it).visibility = View.VISIBLE }
        findViewById<CommonBottomView>(R.id.bottom_bar).apply {
            visibility = View.VISIBLE
            setRightBtnIcon(ThemeUtils.getBottomRightIcon(mTheme))
            setRightBtnListener(NoteVoiceShareClickListener(this@NoteVoiceActivity))
            setLeftBtnIcon(ThemeUtils.getBottomLeftIcon(mTheme))
            setLeftBtnListener(NoteVoiceRenameClickListener(this@NoteVoiceActivity))
        }
        // This is a shared instance, and the listener added here is removed again in onDestroy.
        mRecordVoiceManager = RecordVoiceManager.getInstance(this)
        mRecordVoiceManager!!.addMediaPlayerStateListener(VoicePlayListener(this))
        mRecordVoiceManager!!.initVoiceState(voiceRecord!!, mTheme)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags seek, so progress updates set by playback do not loop back into a seek.
        if (fromUser) mRecordVoiceManager?.seekToProcess1(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    private fun showPropertyAndTagPopup() {
        // The popup is built once and reused, while the rows below are refreshed on every show.
        if (propertyAndTagPopup == null) {
            propertyAndTagPopup = PropertyAndTagPopup(this)
            propertyAndTagPopup!!.setCalendarRemindViewVisible()
            propertyAndTagPopup!!.setWidgetViewVisible()
            propertyAndTagPopup!!.setMenuClickCallback(PropertyAndTagMenuClickCallback(this))
        }
        propertyAndTagPopup!!.setTagText(voiceTag?.name ?: "")
        val visible = if (isShowVoiceFileTypeParams) View.VISIBLE else View.GONE
        propertyAndTagPopup!!.setFileTypeViewVisible(visible)
        propertyAndTagPopup!!.setRecordRateViewVisible(visible)
        // Delete appears only once a playable note exists.
        propertyAndTagPopup!!.setDeleteViewVisible(if (isReadModel) View.VISIBLE else View.GONE)
        // Places the popup 30 px in from the right edge and 10 px below the status bar and title
        // bar.
        propertyAndTagPopup!!.showDialog(NoteUtils.getScreenWidth(this) - propertyAndTagPopup!!.width - 30,
            NoteUtils.getStatusBarHeight(this) + resources.getDimension(R.dimen.title_height).toInt() + 10, R.style.dialog_anim_right_top)
    }

    fun showTagChooseListView() {
        if (mainTagMenuPopup == null) mainTagMenuPopup = MainTagMenuPopup(this)
        mainTagMenuPopup!!.setTheme(mTheme)
        mainTagMenuPopup!!.setMenuClickCallback(MainTagMenuPopup.MenuClickCallback { tagModel ->
            voiceTag = Tag(tagModel.id, tagModel.name, tagModel.color, tagModel.userId, tagModel.updateTime, tagModel.deleteState)
            voiceRecord?.let { r ->
                r.noteTagId = tagModel.id; r.noteTag = tagModel.name; r.noteTagColor = tagModel.color
                // The tag is saved at once only for a note that was read or started. Otherwise it
                // stays in voiceTag, and saveVoice copies it onto the record.
                if (isReadModel || isHasStart) lifecycleScope.launch(Dispatchers.IO) { homeViewModel.addNoteRecord(r) }
            }
            mainTagMenuPopup!!.dismissDialog()
        })
        lifecycleScope.launch(Dispatchers.IO) {
            val models = Ref.ObjectRef<ArrayList<MainTagsMenuAdapter.TagModel>?>()
            // Builds one TagModel per tag with its record count, and marks the current record's
            // tag as chosen.
            models.element = ArrayList(homeViewModel.getTags(userId).map {
                MainTagsMenuAdapter.TagModel(it.id, it.name, it.color, homeViewModel.getRecordCountsByTag(userId, it.id),
                    it.id == voiceRecord?.noteTagId, it.userId, it.updateTime, it.deleteState)
            })
            // The tag menu is shown on the main thread.
            withContext(Dispatchers.Main) { showTagMenu(models) }
        }
    }

    fun showDeleteView() {
        val dialog = DeleteRecordDialogFragment()
        dialog.setTheme(mTheme)
        dialog.setMessage("是否删除所选内容？")
        dialog.setOnConfirmListener(DeleteRecordConfirmListener(this))
        dialog.show(supportFragmentManager, "delete")
    }

    fun showPropertyInfo() {
        val dialog = RecordDetailsDialogFragment()
        dialog.setTheme(mTheme)
        dialog.setRecord(voiceRecord!!)
        dialog.show(supportFragmentManager, "record_details")
    }

    fun showFileTypeDialog() {
        val dialog = FileTypeDialogFragment()
        dialog.setTheme(mTheme)
        dialog.setOnConfirmListener(NoteVoiceFileTypeConfirmListener(this, dialog))
        // The settings load in the background, and the loader receives the dialog because this
        // method does not show it.
        lifecycleScope.launch(Dispatchers.IO) { FileTypeSettingLoader(this@NoteVoiceActivity, dialog).load() }
    }

    fun showRecordRateDialog() {
        val dialog = RecordRateDialogFragment()
        dialog.setTheme(mTheme)
        dialog.setVipState(isVip)
        dialog.setRecordRate(mSampleRate)
        dialog.setOnConfirmListener(NoteVoiceRecordRateConfirmListener(this, Ref.ObjectRef<RecordRateDialogFragment>().apply { element = dialog }))
        dialog.show(supportFragmentManager, "record_rate")
    }

    /** Reminders and widgets of voice notes are set from the recorder screen (NewNoteVoiceActivity). */
    fun showCalendarRemindDialog() {
        Toast.makeText(this, "请在列表中为该录音设置提醒", Toast.LENGTH_SHORT).show()
    }

    fun showWidgetDialog() {
        Toast.makeText(this, "请在列表中将该录音添加到桌面", Toast.LENGTH_SHORT).show()
    }

    fun showCustomPermission() {
        // The dialog shows only while the preference flag is false, and nothing here sets the
        // flag.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("voice_custom_permission_show", false)) {
            CustomPermissionDialogFragment().apply { isCancelable = false; setTheme(mTheme) }.show(supportFragmentManager, "custom_permission")
        }
    }

    fun showPermissionTipsDialog() {
        SensitivePermissionsTipsDialogFragment().apply {
            setTheme(mTheme)
            setPermissions(listOf("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.NOTIFICATION_SERVICE"))
        }.show(supportFragmentManager, "sensitive_permission_tips")
    }

    fun showWaitDialog() {
        // Only one wait dialog exists at a time. dismissWaitDialog clears the field, so the next
        // call creates a new dialog.
        if (waitDialogFragment == null) {
            waitDialogFragment = WaitDialogFragment().apply { isCancelable = false }
            waitDialogFragment!!.show(supportFragmentManager, "wait_dialog")
        }
    }

    fun dismissWaitDialog() {
        waitDialogFragment?.dismissAllowingStateLoss()
        waitDialogFragment = null
    }

    suspend fun getAudioFileDownloadUrl(file: File?, user: User?): String {
        // Ensures the note's folder exists before a download targets it. Without a user, the URL
        // is empty.
        File(file!!.parent).mkdirs()
        return if (user != null) baiduDownloadManager.getAudioFileDownloadUrl(this, user, voiceRecord!!, AudioDownloadErrorListener()) else ""
    }

    /** Queues the download in the system DownloadManager to the temp_ file beside the note's file. */
    fun downloadAudioFile(url: String, localPath: String, fileName: String) {
        // The download is sent with a fixed User-Agent header and saved next to the note's file as
        // temp_ plus its name.
        val request = DownloadManager.Request(Uri.parse(url))
            .addRequestHeader("User-Agent", "pan.baidu.com")
            .setMimeType("audio/*")
            .setTitle("${getString(R.string.app_name_record)}.文件下载")
            .setDescription("${fileName}文件正在下载...")
            .setDestinationUri(Uri.fromFile(File(localPath, "temp_$fileName")))
        // enqueue returns the tracking id, which is kept in memory and committed to preferences
        // synchronously.
        downloadTaskId = (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("download_task_id_key", downloadTaskId!!).commit()
    }

    /**
     * The dialog is not cancelable, and DownloadListener receives both the note's file and the
     * download file.
     */
    fun showDownloadDialog(taskId: Long, downFile: File, file: File) {
        val dialog = BaiduDownloadDialogFragment()
        dialog.isCancelable = false
        dialog.setTheme(mTheme)
        dialog.setDownloadTaskId(taskId)
        dialog.setOnDownloadListener(DownloadListener(this, file, downFile, dialog))
        dialog.show(supportFragmentManager, "download")
    }

    /** Copies the finished download onto the note's file and deletes the download. */
    fun convertDownloadFileToVoice(downloadFile: File, voiceFile: File) {
        try {
            // Overwrites the note's file. A failed copy is only logged, and in that case the temp
            // file is not deleted.
            downloadFile.copyTo(voiceFile, true)
            downloadFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the player listener, stops the player service and recycles the background bitmap.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRecordVoiceManager?.removeMediaPlayerStateListener()
        mRecordVoiceManager?.stopService(this)
        backgroundBp?.recycle()
        backgroundBp = null
    }
}
