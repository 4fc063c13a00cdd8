/*
 * Records a new voice note, or opens an existing one for playback and first downloads its audio
 * when the local file is missing or empty. onCreate reads the type, sample rate, user and theme
 * from the intent and sets the RecordManager format. It then either reattaches to a recording that
 * is running or paused, or lets initDataAndView choose between playback, download and a fresh
 * recording. Recorder callbacks drive isRecording and isRecordPause, and a finished recording
 * switches to playback through changePlayRecordView, which converts .pcm to .wav before
 * initVoicePlayer. The download task id is shared with later launches through default
 * SharedPreferences.
 */
package ej.xnote.ui.easynote.home

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.ContentValues
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import e.c.a.e
import e.c.a.k
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.IntentUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.Utils.StatusBarUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.ShareListener
import ej.easyjoy.easynote.cn.R
import ej.easyfone.easynote.listener.PhoneListener
import ej.easyfone.easynote.popup.HintPopup
import ej.easyfone.easynote.popup.PropertyNotePopup
import ej.easyfone.easynote.popup.SharePopup
import ej.easyfone.easynote.service.LocationService
import ej.xnote.RecordApplication
import ej.xnote.backup.BackUpUtils
import ej.xnote.manager.GlobalInfoManager
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.easynote.home.listener.RecordResultListener
import ej.xnote.ui.easynote.home.listener.RecordStateListener
import ej.xnote.ui.easynote.home.listener.recorder.wav.WavUtils
import ej.xnote.utils.BaiduDownloadManager
import ej.xnote.utils.Tools
import ej.xnote.vo.Record
import ej.xnote.vo.Tag
import ej.xnote.vo.User
import ej.xnote.weight.BaiduDownloadDialogFragment
import ej.xnote.weight.CustomPermissionDialogFragment
import ej.xnote.weight.DeleteRecordDialogFragment
import ej.xnote.weight.FileTypeDialogFragment
import ej.xnote.weight.MainTagMenuPopup
import ej.xnote.weight.PropertyAndTagPopup
import ej.xnote.weight.RecordDetailsDialogFragment
import ej.xnote.weight.RecordRateDialogFragment
import ej.xnote.weight.RemindDialogFragment
import ej.xnote.weight.SensitivePermissionsTipsDialogFragment
import ej.xnote.weight.WaitDialogFragment
import ej.xnote.weight.WidgetDialogFragment
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_note_voice.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also serves as the SeekBar listener for play_progressBar, which initPlayProgressLayout
 * registers.
 */
class NewNoteVoiceActivity : BaseCheckFingerPrintActivity(), SeekBar.OnSeekBarChangeListener {

    /**
     * IS_NOTIFY and PLAY_NOTE_BY_ID are public intent extra keys for callers; initDataAndView
     * reads IS_NOTIFY.
     */
    companion object {
        private const val ACTION_INTENT_NOTIFICATION_PLAY_CIRCLE_CLOSE = "pro_notification_play_circle_close"
        private const val ACTION_INTENT_NOTIFICATION_PLAY_CIRCLE_OPEN = "pro_notification_play_circle_open"
        private const val ACTION_INTENT_NOTIFICATION_PLAY_END = "pro_notification_play_start_end"
        private const val ACTION_INTENT_NOTIFICATION_PLAY_LEFT = "pro_notification_play_start_left"
        private const val ACTION_INTENT_NOTIFICATION_PLAY_RIGHT = "pro_notification_play_start_right"
        private const val ACTION_INTENT_NOTIFICATION_PLAY_START_PAUSE = "pro_notification_play_start_pause"
        const val IS_NOTIFY = "is_form_notify"
        private const val NOTIFICATION_ID = 1
        private const val PLAY_LEFT_PLAY = 2
        const val PLAY_NOTE_BY_ID = "play_note_by_id"
        private const val PLAY_RIGHT_PLAY = 3
        private const val UPDATE_PLAY_OVER = 2
        private const val UPDATE_PROGRESS = 1
    }

    /**
     * Created lazily through viewModelFactory on first access. Every record, tag and setting read
     * or write below goes through it, mostly from IO coroutines.
     */
    internal val homeViewModel: HomeViewModel by viewModels {
        viewModelFactory
    }
    /**
     * Held so that showWaitDialog keeps at most one wait dialog up. dismissWaitDialog clears it,
     * so the next call creates a new one.
     */
    private var waitDialogFragment: WaitDialogFragment? = null
    lateinit var baiduDownloadManager : BaiduDownloadManager
    /**
     * checkDownloadTask sets this when the stored download is still pending or running for this
     * same file. initDataAndView then reopens the progress dialog instead of starting another
     * download.
     */
    private var isDownloadTask = false
    /**
     * Id of the DownloadManager task, read from and written to the "download_task_id_key"
     * preference; 0 means none was stored.
     */
    internal var downloadTaskId: Long? = null
    /**
     * Copy of voiceRecord, taken in initPlayView when playback opens and reset to null in
     * onCreate.
     */
    private var backupRecord: Record? = null
    /**
     * checkDownloadTask sets this when a pending or running download belongs to a different file.
     * initDataAndView then refuses to open and finishes.
     */
    private var isHasDownloading:Boolean= false
    internal var voiceTag: Tag? = null
    internal var mRecordVoiceManager: RecordVoiceManager? = null
    /**
     * Mirrors the recorder's PAUSE state. Together with isRecording, it decides what the pause and
     * stop buttons do.
     */
    private var isRecordPause = false
    /**
     * True from the RECORDING callback until IDLE, FINISH or STOP. While it is true, back
     * navigation is refused.
     */
    private var isRecording = false
    private var phoneListener: PhoneListener? = null
    /**
     * The note being played, or the note being recorded once saveVoice has run. It stays null for
     * a fresh recording until then.
     */
    internal var voiceRecord: Record? = null
    /**
     * Title used when saving. When it is empty, saveVoice builds one from its argument; the rename
     * dialog overwrites it.
     */
    internal var voiceRecordTitle: String = ""
    private var isRecyclerBinShow: Boolean = false
    private val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    internal var mTheme = ""
    internal var isVip = false
    /**
     * Path of the audio file. initDataAndView may move it into the dated voice folder, and
     * saveVoice fills it only when it is empty.
     */
    internal var saveFilePath: String? = null
    internal var mainTagMenuPopup: MainTagMenuPopup? = null
    private var propertyNotePopup: PropertyNotePopup? = null
    /**
     * Background image decoded by loadBackground; onDestroy recycles and clears it.
     */
    internal var backgroundBp: Bitmap? = null
    /**
     * File extension with its leading dot, such as ".mp3". onCreate defaults it to ".mp3", so
     * later code unwraps it with !!.
     */
    internal var recordType: String? = null
    /**
     * Sample rate handed to the rate dialog; it defaults to 22050.
     */
    internal var mSampleRate: Int? = null
    internal var userId = ""
    private var notificationPermissionPopup: HintPopup? = null
    private var propertyAndTagPopup: PropertyAndTagPopup? = null
    internal var  isHasStart = false
    /**
     * Total byte size of the queried download, which checkDownloadTask writes for each row it
     * reads.
     */
    internal var mFileSize: Long=0L
    /**
     * Prefix of the temporary download file: for "a.mp3", the download lands in "temp_a.mp3" in
     * the same folder.
     */
    private var DOWNLOAD_FILE_START_NAME  = "temp_"
    internal var sharePopup : SharePopup? = null
    /**
     * True while recording, so the menu shows the file type and rate entries. initBottomBar resets
     * it to false when playback opens.
     */
    internal var isShowVoiceFileTypeParams = false
    /**
     * True once a complete local file is open for playback or a recording has finished. Renames
     * are written to the database only in this mode.
     */
    internal var isReadModel = false
    private var listener: PhoneListener.PhoneStateCallback? = NewNoteVoiceListener()
    /**
     * Sets up the share (right) and rename (left) buttons for playback. For records in the
     * recycler bin, both buttons are disabled and shown with grey icons.
     */
    private fun initBottomBar(){
        isShowVoiceFileTypeParams = false
        bottom_bar.visibility = View.VISIBLE
        bottom_bar.setTheme(mTheme)
        bottom_bar.setRightBtnIcon(ThemeUtils.getBottomRightIcon(mTheme))
        bottom_bar.setRightBtnListener(BottomBarRightListener(this))
        bottom_bar.setLeftBtnIcon(ThemeUtils.getBottomLeftIcon(mTheme))
        bottom_bar.setLeftBtnListener(BottomBarLeftListener(this))
        if (isRecyclerBinShow) {
            bottom_bar.setLeftBtnClickable(false)
            bottom_bar.setRightBtnClickable(false)
            bottom_bar.setLeftBtnIcon(ThemeUtils.getBottomLeftDisableIcon(mTheme))
            bottom_bar.setRightBtnIcon(ThemeUtils.getBottomRightDisableIcon(mTheme))
        }
    }

    /**
     * Chooses the screen mode from the intent. A record extra whose file exists and has bytes
     * opens playback; a missing or empty file with no user id closes the screen; otherwise
     * playback is shown while the audio is fetched. With no record extra, recording is prepared,
     * and record settings load on IO only when the caller passed no record type.
     */
    private fun initDataAndView(){
        var voiceRecordFileLength: Long = 0L
        if (intent != null) {
            val isFromNotify = intent.getBooleanExtra(IS_NOTIFY, false)
            // When opened from a notification, false is passed to
            // setUpdateAndNoNeedCheckFingerprint.
            if (isFromNotify) {
                setUpdateAndNoNeedCheckFingerprint(false)
            }
            val parcelableExtra = intent.getParcelableExtra<Record>("voice_record_key")
            if (parcelableExtra != null) {
                voiceRecord = parcelableExtra
                userId = voiceRecord!!.recordUserId!!
                saveFilePath = voiceRecord!!.fileName
                var file = File(saveFilePath)
                if (file.exists()) {
                    voiceRecordFileLength = file.length()
                }
                // A zero-length file counts as missing, so a truncated file goes down the download
                // path rather than to the player.
                if (file.exists() && voiceRecordFileLength != 0L) {
                    isReadModel = true
                    initPlayView()
                }else if (TextUtils.isEmpty(userId)) {
                    val intent = Intent()
                    intent.putExtra("disable_ad", true)
                    finish(intent, 10003)
                    Toast.makeText(this, "音频文件已损坏", Toast.LENGTH_SHORT).show()
                } else {
                    // 本地音频不存在或为空
                    initPlayView()
                    var fileNamePath = file.parent
                    var date = voiceRecord!!.date
                    val childPath = BackUpUtils.getWebAudioPathByTime(date!!)
                    // The file must sit under EASYNOTE_VOICE_NOTE_PATH in the subfolder derived
                    // from the record date; otherwise only the stored path is changed and saved on
                    // IO, and no file is moved. Example: a record dated D with file /old/a.mp3
                    // gets EASYNOTE_VOICE_NOTE_PATH + getWebAudioPathByTime(D) + "/a.mp3".
                    if (!(fileNamePath.contains(childPath) && fileNamePath.contains(
                            PathUtils.EASYNOTE_VOICE_NOTE_PATH
                        ))
                    ) {
                        val parentFilePath = PathUtils.EASYNOTE_VOICE_NOTE_PATH + childPath + "/"
                        val folder = File(parentFilePath)
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }
                        val newFileName = file.name
                        file = File(parentFilePath + newFileName)
                        saveFilePath = file.path
                        lifecycleScope.launch(Dispatchers.IO) {
                            voiceRecord!!.fileName = saveFilePath
                            homeViewModel.updateRecord(voiceRecord!!)
                        }
                    }
                    // The download target sits beside the final file with the temp_ prefix, the
                    // same name that checkDownloadTask and downloadAudioFile use.
                    val downloadFileName = DOWNLOAD_FILE_START_NAME + file.name
                    val downloadFile = File(file.parent, downloadFileName)
                    // Branch order matters. checkDownloadTask sets isHasDownloading and
                    // isDownloadTask as side effects, so the flags tested below are only valid
                    // after this call.
                    if (checkDownloadTask(file.parent, file.name)) {
                        // 说明已下载好了音频资源
                        showWaitDialog()
                        // The finished download is already on disk, so searchDownloadedVoiceFile
                        // runs on IO behind the wait dialog.
                        lifecycleScope.launch(Dispatchers.IO) {
                            searchDownloadedVoiceFile(file)
                        }
                    } else if (isHasDownloading) {
                        // 已有一个下载任务正在进行
                        Toast.makeText(this, "已有一个下载任务正在进行，请稍后再进入。", Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    } else if (isDownloadTask) {// 已有一个下载任务了,但是没下载完成
                        // checkDownloadTask has just loaded downloadTaskId, so it is non-null
                        // here.
                        showDownloadDialog(downloadTaskId!!, downloadFile, file)
                    } else {
                        // 开始直接下载该录音
                        showWaitDialog()
                        // No known task exists, so fetchDownloadUrl runs on IO while the wait
                        // dialog stays up.
                        lifecycleScope.launch(Dispatchers.IO) {
                            fetchDownloadUrl(file, downloadFile)
                        }
                    }
                }
            } else {
                // For a new recording, LocationService is started here; saveVoice later reads its
                // location data.
                LocationService.startLocation(this@NewNoteVoiceActivity)
                initRecordView()
                if (intent.getStringExtra("voice_record_type_key") == null) {
                    lifecycleScope.launch(Dispatchers.IO) { loadRecordSettings(this@NewNoteVoiceActivity) }
                }
            }
        }
    }


    private  fun  initBackground(){
        lifecycleScope.launch(Dispatchers.IO){
            loadBackground(this@NewNoteVoiceActivity)
        }
    }


    /**
     * Looks up the stored DownloadManager task and reports whether its finished file is already in
     * localPath. A successful row counts only when some file there has a name containing the temp
     * name without recordType and exactly the row's total size. Pending or running rows set
     * isDownloadTask when their local URI points at this file, and isHasDownloading otherwise.
     * Both flags start false on each call.
     */
    private fun checkDownloadTask(localPath: String, fileName: String): Boolean {
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A task that was never stored reads as 0, and the query then filters on id 0.
        downloadTaskId = preferences.getLong("download_task_id_key", 0)
        isHasDownloading = false
        isDownloadTask = false
        if (downloadTaskId == 0L) {
            isHasDownloading = false
            isDownloadTask = false
        }
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val bquery = DownloadManager.Query().setFilterById(downloadTaskId!!)
        val myDownload = manager.query(bquery)
        val destFile = File(localPath, DOWNLOAD_FILE_START_NAME + fileName)
        val voiceFile = File(localPath, fileName)
        val fileUri = Uri.fromFile(destFile)
        while (myDownload.moveToNext()) {
            val status = myDownload.getInt(myDownload.getColumnIndex(DownloadManager.COLUMN_STATUS))
            val totalLength =
                myDownload.getLong(myDownload.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            mFileSize = totalLength
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                val files = File(destFile.parent).listFiles()
                for (file in files) {
                    val recordFileName = file.name
                    // recordType is removed so the match ignores the extension: for fileName a.mp3
                    // with type .mp3, temp_a.mp3 becomes temp_a.
                    val configFileName = destFile.name.replace(recordType!!, "")
                    // Requiring an equal size keeps a partial file with the right name from
                    // counting as finished.
                    if (recordFileName.contains(configFileName) && file.length() == totalLength) {
                        isHasDownloading = false
                        isDownloadTask = false
                        return true
                    }
                }
            }
            val fileAbPath = myDownload.getString(myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val isDownloading = status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
            val state = myDownload.getInt(myDownload.getColumnIndex(DownloadManager.COLUMN_REASON))
            // Only active downloads with a known local URI count. Failed or paused rows leave both
            // flags unchanged.
            if (!TextUtils.isEmpty(fileAbPath) && isDownloading) {
                // This comparison also drops recordType, so the URI of /notes/temp_a.mp3 matches
                // any local URI containing the URI text of /notes/temp_a.
                if (!fileAbPath.contains(fileUri.toString().replace(recordType!!, ""))) {
                    isHasDownloading = true
                    continue
                }
                isDownloadTask = true
            }
        }
        return false
    }

    /**
     * Wires the recording controls: the first button toggles pause and resume, the second stops.
     * Icons and flags change only when RecordManager reports the new state.
     */
    private fun initPauseStopLayout(){
        pause_stop_layout.visibility = View.GONE
        continue_pause_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // While paused, a tap resumes both the recorder and the waveform; while recording,
                // it pauses them; when neither, it does nothing.
                if (isRecordPause) {
                    RecordManager.getInstance()!!.resume()
                    voicLine.resumeAnimation()
                } else {
                    if (isRecording) {
                        RecordManager.getInstance()!!.pause()
                        voicLine.pauseAnimation()
                    }
                }
            }
        })

        stop_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isRecording || isRecordPause) {
                    RecordManager.getInstance()!!.stop()
                }
            }
        })
    }

    /**
     * Wires the playback controls, which act through mRecordVoiceManager. Play, back and forward
     * taps are ignored until initVoicePlayer sets it.
     */
    private fun initPlayProgressLayout(){
        play_progressBar.progress = 0
        play_progressBar.setOnSeekBarChangeListener(this)
        if (voiceRecord != null) {
            play_time_show.text = voiceRecord!!.recordTime
        }
        record_play_pause.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mRecordVoiceManager != null) {
                    mRecordVoiceManager!!.playPauseVoice(voiceRecord!!, mTheme)
                }
            }
        })
        play_left_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mRecordVoiceManager != null) {
                    // Moves the position by -5000 here and by +5000 in the next button, in the
                    // player's own units.
                    mRecordVoiceManager!!.seekToProcess(-5000)
                }
            }
        })
        play_right_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mRecordVoiceManager != null)
                    mRecordVoiceManager!!.seekToProcess(5000)
            }
        })

        play_circle_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The icon follows the value read before the toggle: a loop that was off turns on
                // and shows the on icon.
                val isCircle = mRecordVoiceManager!!.isCirclePlay()
                mRecordVoiceManager!!.setCirclePlay(!isCircle)
                if (!isCircle) {
                    play_circle_view.setImageResource(ThemeUtils.getCirclePlayOnIcon(mTheme))
                } else {
                    play_circle_view.setImageResource(ThemeUtils.getCirclePlayOffIcon(mTheme))
                }
            }
        })
    }

    /**
     * Prepares playback of voiceRecord: the tag loads on IO, a copy goes to backupRecord, and the
     * title fields are filled before changePlayRecordView. A null title makes the !! throw, which
     * is caught and finishes with code 10003.
     */
    private fun initPlayView(){
        if (voiceRecord!!.noteTagId > 0) {
            lifecycleScope.launch(Dispatchers.IO){
                // Assigned from IO without switching threads; showPropertyAndTagPopup reads
                // whatever value is present when it opens.
                voiceTag = homeViewModel.getTagById(userId, voiceRecord!!.noteTagId)
            }
        }
        backupRecord = voiceRecord!!.copy()
        try {
            saveFilePath = voiceRecord!!.fileName
            title_name_view.text = voiceRecord!!.title
            voiceRecordTitle = voiceRecord!!.title!!
            changePlayRecordView()
        } catch (e: Exception) {
            e.printStackTrace()
            finish(null, 10003)
        }
    }

    /**
     * The recorder listeners are registered first, so they are in place before prepareRecordConfig
     * runs on IO.
     */
    internal fun initRecordConfig() {
        initRecordListener()
        lifecycleScope.launch(Dispatchers.IO){
            prepareRecordConfig()
        }


    }

    /**
     * Connects RecordManager to this screen. State changes update the flags and buttons, time
     * ticks update play_time_show, sound levels go to SoundSizeListener, and the finished file
     * switches the screen to playback.
     */
    private fun initRecordListener(){
        RecordManager.getInstance()!!.setRecordStateListener(object : RecordStateListener {
            override fun onError(error: String?) {
                Toast.makeText(this@NewNoteVoiceActivity, "录音失败", Toast.LENGTH_SHORT).show()
            }

            // RECORDING swaps the start button for the pause/stop layout. PAUSE only changes the
            // pause flag and icon, so isRecording stays true while paused. FINISH also stops the
            // recording service.
            override fun onStateChange(state: RecordHelper.RecordState?) {
                state?.let {
                    when (it) {
                        RecordHelper.RecordState.IDLE -> {
                            Log.e("999999", "RecordHelper.RecordState.IDLE")
                            isRecordPause = false
                            isRecording = false
                        }
                        RecordHelper.RecordState.RECORDING -> {
                            Log.e("999999", "RecordHelper.RecordState.RECORDING")
                            isRecording = true
                            isRecordPause = false
                            pause_stop_layout.visibility = View.VISIBLE
                            record_start_button.visibility = View.INVISIBLE
                            continue_pause_button.setImageResource(ThemeUtils.getPauseIcon(mTheme))
                        }
                        RecordHelper.RecordState.PAUSE -> {
                            Log.e("999999", "RecordHelper.RecordState.PAUSE")
                            isRecordPause = true
                            continue_pause_button.setImageResource(ThemeUtils.getRecordIcon(mTheme))
                        }
                        RecordHelper.RecordState.FINISH -> {
                            Log.e("999999", "RecordHelper.RecordState.FINISH")
                            isRecordPause = false
                            isRecording = false
                            RecordManager.getInstance()!!.stopService()
                        }
                        RecordHelper.RecordState.STOP -> {
                            isRecordPause = false
                            isRecording = false
                            Log.e("999999", "RecordHelper.RecordState.STOP")
                        }
                        else -> {
                        }
                    }
                }
            }
            // The time shown here is what onResult and saveVoice later store as recordTime.
            override fun updateRecordTime(time: Int) {
                play_time_show.text = DateUtils.formatDuration(time)
            }
        })
        RecordManager.getInstance()!!
            .setRecordSoundSizeListener(SoundSizeListener(this@NewNoteVoiceActivity))
        RecordManager.getInstance()!!
            .setRecordResultListener(object : RecordResultListener {
                override fun onResult(result: File) {
                    GlobalInfoManager.getInstance().addEvent("New_Audio")
                    // The record was stored when recording started; its length is the time shown at the stop.
                    voiceRecord?.recordTime = play_time_show.text.toString()
                    lifecycleScope.launch(Dispatchers.IO) { homeViewModel.updateRecord(voiceRecord!!) }
                    // Switching to read mode lets later renames be written to the database.
                    isReadModel = true
                    changePlayRecordView()
                }
            })
    }

    /**
     * Wires the start button. If RecordManager is already recording or paused, it restores the
     * listeners, flags, layout and the pause/resume icon to match.
     */
    private fun initRecordView(){
        record_start_button.setOnClickListener(RecordClickListener(this@NewNoteVoiceActivity))
        val state = RecordManager.getInstance()!!.getState()
        if (state == RecordHelper.RecordState.RECORDING ||
            state == RecordHelper.RecordState.PAUSE
        ) {
            initRecordListener()
            pause_stop_layout.visibility = View.VISIBLE
            record_start_button.visibility = View.INVISIBLE
            if (RecordManager.getInstance()!!.getState() == RecordHelper.RecordState.RECORDING) {
                isRecording = true
                isRecordPause = false
                continue_pause_button.setImageResource(ThemeUtils.getPauseIcon(mTheme))
            } else {
                continue_pause_button.setImageResource(ThemeUtils.getRecordIcon(mTheme))
                isRecordPause = true
            }
        }
        // Falls back to a default title when the record is missing or untitled.
        if (TextUtils.isEmpty(voiceRecord?.title)) {
            title_name_view.text = "新录音"
        } else {
            title_name_view.text = voiceRecord?.title
        }
    }

    /**
     * Back is refused while isRecording; otherwise it runs the same exit as onBackPressed, with
     * code 10004. The right button opens the property and tag menu.
     */
    private fun initTitleBar(){
        title_left_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isRecording) {
                    Toast.makeText(this@NewNoteVoiceActivity, "正在录音,请停止后再返回", Toast.LENGTH_SHORT).show()
                } else {
                    setMainActivity()
                    setUpdateAndNoNeedCheckFingerprint(true)
                    finish(null, 10004)
                }
            }
        })
        title_right_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPropertyAndTagPopup()
            }
        })
    }


    /**
     * Binds this screen to the player. The state listener is added before initVoiceState so its
     * events reach the views, then the loop icon is set from the player's current setting.
     */
    internal fun initVoicePlayer(){
        mRecordVoiceManager = RecordVoiceManager.getInstance(this)
        addVoicePlayListener()
        mRecordVoiceManager!!.initVoiceState(voiceRecord!!, mTheme)
        if (mRecordVoiceManager!!.isCirclePlay()) {
            play_circle_view.setImageResource(ThemeUtils.getCirclePlayOnIcon(mTheme))
        } else {
            play_circle_view.setImageResource(ThemeUtils.getCirclePlayOffIcon(mTheme))
        }

    }

    /**
     * Each event carries its record, and only events matching both the recordId and fileName of
     * voiceRecord update the views. The time label counts down: with max 60000 and progress 15000,
     * it shows formatDuration(45000). Progress is applied only when it does not exceed max, except
     * on SEEK.
     */
    private fun addVoicePlayListener() {
        mRecordVoiceManager?.addMediaPlayerStateListener(object :
            RecordVoiceManager.OnMediaPlayerStateListener {
            override fun onState(
                record: Record?,
                playerState: RecordVoiceManager.PlayerState,
                progress: Int?,
                totalProcess: Int?
            ) {
                if (voiceRecord?.recordId == record?.recordId) {
                    if (voiceRecord?.fileName == record?.fileName) {
                        when (playerState) {
                            RecordVoiceManager.PlayerState.INIT -> {
                                totalProcess?.let {
                                    val totalTime = DateUtils.formatDuration(it)
                                    play_time_show.text = totalTime
                                    total_time.text = totalTime
                                    play_progressBar.progress = 0
                                    play_progressBar.max = totalProcess
                                }
                            }
                            RecordVoiceManager.PlayerState.PLAYING -> {
                                totalProcess?.let {
                                    if (play_progressBar.max != it) {
                                        play_progressBar.max = it
                                    }
                                }
                                progress?.let {
                                    play_time_show.text = DateUtils.formatDuration(play_progressBar.max - it)
                                    if (it <= play_progressBar.max) {
                                        play_progressBar.progress = it
                                    }
                                }
                                record_play_pause.setImageResource(ThemeUtils.getPauseIcon(mTheme))
                            }
                            RecordVoiceManager.PlayerState.PAUSE -> {
                                totalProcess?.let {
                                    if (play_progressBar.max != it) {
                                        play_progressBar.max = it
                                    }
                                }
                                progress?.let {
                                    play_time_show.text = DateUtils.formatDuration(play_progressBar.max - it)
                                    if (it <= play_progressBar.max) {
                                        play_progressBar.progress = it
                                    }
                                }
                                record_play_pause.setImageResource(ThemeUtils.getPlayIcon(mTheme))
                            }
                            RecordVoiceManager.PlayerState.STOP -> {
                                totalProcess?.let {
                                    if (play_progressBar.max != it) {
                                        play_progressBar.max = it
                                    }
                                }
                                // On STOP, the label resets to the full length and the bar to 0.
                                play_time_show.text = DateUtils.formatDuration(play_progressBar.max)
                                play_progressBar.progress = 0
                                record_play_pause.setImageResource(ThemeUtils.getPlayIcon(mTheme))
                            }
                            RecordVoiceManager.PlayerState.SEEK -> {
                                totalProcess?.let {
                                    if (play_progressBar.max != it) {
                                        play_progressBar.max = it
                                    }
                                }
                                progress?.let {
                                    play_time_show.text = DateUtils.formatDuration(play_progressBar.max - it)
                                    play_progressBar.progress = it
                                }
                            }
                            RecordVoiceManager.PlayerState.CIRCLE -> {
                                if (mRecordVoiceManager!!.isCirclePlay()) {
                                    play_circle_view.setImageResource(ThemeUtils.getCirclePlayOnIcon(mTheme))
                                } else {
                                    play_circle_view.setImageResource(ThemeUtils.getCirclePlayOffIcon(mTheme))
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        })
    }
    /**
     * Only drags by the user seek. Progress set by the state listener arrives with fromUser false,
     * so it does not loop back into the player.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            mRecordVoiceManager!!.seekToProcess1(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Puts the screen into playback mode: recording controls are hidden, player controls are
     * shown, and the bottom bar is rebuilt. The player starts only when saveFilePath names an
     * existing file. A .pcm file is converted on IO behind the wait dialog; any other file goes
     * straight to initVoicePlayer. With no file yet, such as during a download, only the layout
     * changes.
     */
    internal fun changePlayRecordView(){
        Log.e("kdkdffkfkfkf", "changePlayRecordView=")
        tips_view.visibility = View.GONE
        //录音状态
        pause_stop_layout.visibility = View.GONE
        record_start_button.visibility = View.INVISIBLE
        voicLine.visibility = View.GONE
        //播放录音状态
        play_circle_view.visibility = View.VISIBLE
        play_time_show.setTextColor(resources.getColor(ThemeUtils.getPlayTimeColor(mTheme)))
        total_time.visibility = View.VISIBLE
        play_progressBar.visibility = View.VISIBLE
        voice_type_view_2.visibility = View.VISIBLE
        voice_type_view_1.visibility = View.GONE
        voice_play_button_group.visibility = View.VISIBLE
        initBottomBar()
        if (!TextUtils.isEmpty(saveFilePath) && File(saveFilePath!!).exists()) {
            val pcmFilePath = saveFilePath!!
            // Any path containing ".pcm" takes the conversion route, not only one ending in that
            // extension.
            if (pcmFilePath.contains(".pcm")) {
                showWaitDialog()
                lifecycleScope.launch(Dispatchers.IO){
                    decodePcmRecord(this@NewNoteVoiceActivity, pcmFilePath)
                }
            } else{
                initVoicePlayer()
            }
        }
    }

    /**
     * Writes a WAV header for resultFile from its current length and the recorder's sample rate,
     * channel count and encoding. The length is narrowed to Int, so sizes above Int.MAX_VALUE
     * bytes wrap.
     */
    internal fun makeWav(resultFile: File) {
        val fileLength = resultFile.length()
        val fileSize = fileLength.toInt()
        val sampleRate = RecordManager.getInstance()!!.getRecordConfig().getSampleRate()
        val channelCount = RecordManager.getInstance()!!.getRecordConfig().getChannelCount()
        val fileHeader = WavUtils.generateWavFileHeader(fileSize, sampleRate, channelCount, RecordManager.getInstance()!!.getRecordConfig().getEncoding())
        WavUtils.writeHeader(resultFile, fileHeader)
    }

    /**
     * Copies file into toFile in 1 KiB chunks until read returns -1. Errors are swallowed, so
     * toFile may be left partial; the output streams are closed in finally either way.
     */
    internal fun copyToWavFile(file: File, toFile: File) {
        val buffer = ByteArray(1024)
        var outputStream: BufferedOutputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(toFile)
            outputStream = BufferedOutputStream(fileOutputStream)
            val inputStream = BufferedInputStream(FileInputStream(file))
            var readLength: Int
            while (inputStream.read(buffer).also { readLength = it } > 0) {
                outputStream.write(buffer, 0, readLength)
            }
            inputStream.close()
        } catch (e: Exception) {
            // 出错时只关闭流
        } finally {
            try {
                outputStream?.close()
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the menu once and reuses it. Rename and tag are hidden when deleteState is above 0,
     * calendar and widget appear only outside the recycler bin, and file type and rate show only
     * while recording. x = screen width − width − 30, where width shrinks by dip2px(60) without a
     * tag name. Example: screen 1080, width 600, no tag, dip2px returning 180 gives x = 1080 − 420
     * − 30 = 630.
     */
    private fun showPropertyAndTagPopup() {
        if(propertyAndTagPopup == null){
            propertyAndTagPopup = PropertyAndTagPopup(this)
            if (voiceRecord?.deleteState != null && voiceRecord!!.deleteState!! > 0) {
                propertyAndTagPopup!!.setRenameViewVisible(View.GONE)
                propertyAndTagPopup!!.setTagViewVisible(View.GONE)
            }
            if (!isRecyclerBinShow) {
                propertyAndTagPopup!!.setCalendarRemindViewVisible()
                propertyAndTagPopup!!.setWidgetViewVisible()
            }
            propertyAndTagPopup!!.setMenuClickCallback(PropertyTagMenuClickCallback(this))
        }
        if (voiceTag == null) {
            propertyAndTagPopup!!.setTagText("")
        } else {
            propertyAndTagPopup!!.setTagText(voiceTag!!.name)
        }
        // Places the popup 10 px below the status bar plus the title bar.
        val offsetY = NoteUtils.getStatusBarHeight(this) + resources.getDimension(ej.easyjoy.common.R.dimen.title_height)
            .toInt() + 10
        var popupWidth = propertyAndTagPopup!!.getWidth()
        if (TextUtils.isEmpty(voiceTag?.name)) {
            popupWidth -= NoteUtils.dip2px(this,60f)
        }
        if (isShowVoiceFileTypeParams) {
            propertyAndTagPopup!!.setFileTypeViewVisible(View.VISIBLE)
            propertyAndTagPopup!!.setRecordRateViewVisible(View.VISIBLE)
        } else {
            propertyAndTagPopup!!.setFileTypeViewVisible(View.GONE)
            propertyAndTagPopup!!.setRecordRateViewVisible(View.GONE)
        }
        // Delete is made visible only when the bottom bar shows, which is playback mode.
        if (bottom_bar.visibility == View.VISIBLE) {
            propertyAndTagPopup!!.setDeleteViewVisible(View.VISIBLE)
        }
        propertyAndTagPopup!!.showDialog(
            NoteUtils.getScreenWidth(this) - popupWidth - 30,
            offsetY,
            ej.easyjoy.easynote.cn.R.style.dialog_anim_right_top
        )
    }

    /**
     * Maps an extension to a recorder format. Anything unmatched, ".pcm" included, falls back to
     * PCM.
     */
    private fun getVoiceFileType(type: String): RecordConfig.RecordFormat {
        var recordFormat = RecordConfig.RecordFormat.PCM
        when (type) {
            ".wav" -> recordFormat = RecordConfig.RecordFormat.WAV
            ".mp3" -> recordFormat = RecordConfig.RecordFormat.MP3
            ".amr" -> recordFormat = RecordConfig.RecordFormat.AMR
        }
        return recordFormat
    }

    /**
     * The field check means repeated calls while the dialog is up add no second dialog. The user
     * cannot cancel it.
     */
    internal fun showWaitDialog(){
        if (waitDialogFragment == null)
        {
            waitDialogFragment = WaitDialogFragment()
            waitDialogFragment!!.isCancelable = false
            waitDialogFragment!!.show(supportFragmentManager, "wait_dialog")
        }
    }

    /**
     * dismissAllowingStateLoss lets this run even after onSaveInstanceState, which can happen when
     * IO work finishes while the activity is stopped.
     */
    internal fun dismissWaitDialog() {
        Log.e("3322424", "waitDialogFragment="+waitDialogFragment)
        if (waitDialogFragment != null) {
            waitDialogFragment!!.dismissAllowingStateLoss()
            waitDialogFragment  = null
        }
    }

    /**
     * k.a receives both calendar permission names. When it returns false, the object from k.b gets
     * the same names and a callback whose onGranted opens the reminder only if isAllGranted.
     * Otherwise the reminder dialog opens at once.
     */
    internal fun showCalendarRemindDialog() {
        if (!k.a(this, arrayOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"))) {
            val permissionRequest = k.b(this)
            permissionRequest.a(arrayOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"))
            permissionRequest.a(object : e {
                override fun onGranted(grantedList: List<String>, isAllGranted: Boolean) {
                    if (isAllGranted) {
                        showCalendarRemind(voiceRecord!!)
                    }
                }
            })
        } else {
            showCalendarRemind(voiceRecord!!)
        }
    }

    /**
     * Confirming runs CalendarRemindConfirmListener, which writes the calendar event and reminder.
     */
    private fun showCalendarRemind(noteRecord: Record) {
        val remindDialogFragment = RemindDialogFragment()
        remindDialogFragment.setTheme(mTheme)
        remindDialogFragment.setRecord(noteRecord)
        remindDialogFragment.setOnConfirmListener(
            CalendarRemindConfirmListener(
                this
            )
        )
        remindDialogFragment.show(getSupportFragmentManager(), "remind")
    }

    /**
     * The listener also receives the dialog so it can dismiss it after saving.
     */
    internal fun showWidgetDialog() {
        val widgetFragment = WidgetDialogFragment()
        widgetFragment.setTheme(mTheme)
        widgetFragment.record = voiceRecord
        widgetFragment.setOnConfirmListener(WidgetConfirmListener(this, widgetFragment))
        widgetFragment.show(supportFragmentManager, "add_weight")
    }

    private fun toStopService() {
        mRecordVoiceManager?.stopService(this)
    }

    /**
     * Broadcasts the current record to RecordWidgetProvider with the voice widget update action;
     * voiceRecord must be non-null.
     */
    internal fun updateWidgetView() {
        val intent = Intent(this, RecordWidgetProvider::class.java)
        intent.action = "easynote_pro_action_voice_widget_update"
        intent.putExtra("voice_record_key", voiceRecord!!)
        sendBroadcast(intent)
    }

    /**
     * Queues the file with DownloadManager into localPath under the temp_ prefix. It is visible in
     * notifications and the downloads list, and can run over Wi-Fi or mobile, including roaming.
     * The task id is committed synchronously to "download_task_id_key" so checkDownloadTask finds
     * it on a later launch. Each call replaces the stored id.
     */
    internal fun downloadAudioFile(url:String, localPath:String, fileName:String){
        Log.e("fjjfkffkflf","url="+url)
        val audioUrl = Uri.parse(url)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(audioUrl)
        request.addRequestHeader("User-Agent", "pan.baidu.com")
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE.or(DownloadManager.Request.NETWORK_WIFI))
        request.setAllowedOverRoaming(true)
        request.setMimeType("audio/*")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setTitle("${resources.getString(ej.easyjoy.easynote.cn.R.string.app_name_record)}.文件下载")
        request.setDescription("${fileName}文件正在下载...")
        request.setVisibleInDownloadsUi(true)
        request.allowScanningByMediaScanner()
        val destFile = File(localPath, DOWNLOAD_FILE_START_NAME + fileName)
        request.setDestinationUri(Uri.fromFile(destFile))
        downloadTaskId = manager.enqueue(request)
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        preferences.edit().putLong("download_task_id_key", downloadTaskId!!).commit()
    }

    /**
     * Creates the folder of file first, then asks baiduDownloadManager for the URL of voiceRecord.
     * A null user yields an empty string, and file must not be null.
     */
    internal suspend fun getAudioFileDownloadUrl(file: File?, user: User?):String{
        val parent = file!!.parent
        val parentFile = File(parent)
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        if (user != null) {
            return baiduDownloadManager.getAudioFileDownloadUrl(this,user,voiceRecord!!,AudioDownloadErrorListener())
        }
        return ""
    }

    /**
     * Copies the finished temp download into voiceFile and deletes the temp file only after the
     * full copy. On an exception, the trace is printed and the temp file stays.
     */
    internal fun convertDownloadFileToVoice(downloadFile: File, voiceFile: File) {
        try {
            val fileInputStream = FileInputStream(downloadFile)
            val fileOutputStream = FileOutputStream(voiceFile)
            val buf = ByteArray(1024)
            var readLength: Int
            while (-1 != fileInputStream.read(buf).also { readLength = it }) {
                fileOutputStream.write(buf, 0, readLength)
            }
            fileInputStream.close()
            fileOutputStream.flush()
            fileOutputStream.close()
            downloadFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Stores the recording as a new row. The folder is EASYNOTE_VOICE_NOTE_PATH plus the subfolder
     * for today's date. saveFilePath is set only if empty: argument s with type .mp3 gives folder
     * + s + ".mp3". An empty voiceRecordTitle becomes "新录音-" followed by s.
     */
    internal suspend fun saveVoice(s: String) {
        var recordTitle = s
        val saveDate: String = DateUtils.getCurrentDate(0)
        val saveTime: String = DateUtils.getTime(0)
        val downPath = PathUtils.EASYNOTE_VOICE_NOTE_PATH+ BackUpUtils.getWebAudioPathByTime(saveDate)+"/"

        if (TextUtils.isEmpty(saveFilePath)) {
            saveFilePath = downPath + recordTitle.toString() + recordType
        }

        val file = File(downPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        if (voiceRecordTitle.isEmpty()) {
            voiceRecordTitle = "新录音-$recordTitle";
        }
        // A bare Record is built only for a fresh note. Its constructor receives userId and a
        // string of userId followed by the current milliseconds.
        if (voiceRecord == null) {
            voiceRecord = Record(
                null, null, null, null, null, null, null, null, null, null, null, 0L,
                0, 0, 0L, null, null, null, null, null,
                0, 0, null, 0, userId,
                userId + System.currentTimeMillis().toString(), "", 0L,
                0, 0L, 0L, 0L,
                0L, "", null, null, 0L, 0
            )
        }
        voiceRecord?.apply {

            // id is cleared, so the check below assigns a new one: the last id + 1, or 1 when none
            // exists. For example, a last id of 41 gives 42.
            id = null
            title = voiceRecordTitle
            time = saveTime
            date = saveDate
            // The length is taken from the recording time shown on screen.
            recordTime = play_time_show.text.toString()
            noteType = 2
            modifyTime = DateUtils.getCurrentDateTime(0)
            fileName = saveFilePath
            // With a tag, its id, name and color are copied into the record's tag fields; without
            // one, those fields reset to 0, empty and 0.
            voiceTag?.apply {
                noteTagId = id
                noteTag = name
                noteTagColor = color
            }?:run{
                noteTagId = 0L
                noteTag = ""
                noteTagColor = 0
            }
            locationData = LocationService.getInstance(context).getLocationData(this@NewNoteVoiceActivity)
            if(id == null){
                val recordId = homeViewModel.getLastRecordId()
                if (recordId == null){
                    id = 1
                }else{
                    id = recordId+1
                }
            }
        }?.also {
            homeViewModel.addNoteRecord(it)

        }
    }

    /**
     * The popup is created once. Its callback and theme are refreshed on each call, and the tag
     * list loads on IO.
     */
    internal fun showTagChooseListView() {
        if (mainTagMenuPopup == null) {
            mainTagMenuPopup = MainTagMenuPopup(this)
        }
        mainTagMenuPopup!!.setMenuClickCallback(TagMenuCallback(this))
        mainTagMenuPopup!!.setTheme(mTheme)
        lifecycleScope.launch(Dispatchers.IO){
            loadTagModels()
        }
    }

    /**
     * Confirming runs DeleteConfirmListener, which marks the record deleted instead of removing
     * the row.
     */
    internal fun showDeleteView() {
        val deleteDialogListener = DeleteRecordDialogFragment()
        deleteDialogListener.setTheme(mTheme)
        deleteDialogListener.setMessage("是否删除所选内容？")
        deleteDialogListener.setOnConfirmListener(DeleteConfirmListener(this))
        deleteDialogListener.show(getSupportFragmentManager(), "delete")
    }


    internal fun showPropertyInfo() {
        val recordDetailsDialogFragment = RecordDetailsDialogFragment()
        recordDetailsDialogFragment.setTheme(mTheme)
        recordDetailsDialogFragment.setRecord(voiceRecord!!)
        recordDetailsDialogFragment.show(supportFragmentManager, "record_details")
    }

    /**
     * The dialog is handed to showFileTypeDialogWithSetting on IO instead of being shown here.
     */
    internal  fun showFileTypeDialog() {
        val fileTypeDialogFragment = FileTypeDialogFragment()
        fileTypeDialogFragment.setTheme(mTheme)
        fileTypeDialogFragment.setOnConfirmListener(
            FileTypeConfirmListener(
                this,
                fileTypeDialogFragment
            )
        )
        lifecycleScope.launch(Dispatchers.IO){
            showFileTypeDialogWithSetting(this@NewNoteVoiceActivity,fileTypeDialogFragment)
        }

    }

    /**
     * The current sample rate and VIP state are passed in before the dialog is shown.
     */
    internal fun showRecordRateDialog() {
        val recordRateDialogFragment = RecordRateDialogFragment()
        recordRateDialogFragment.setTheme(mTheme)
        recordRateDialogFragment.setVipState(isVip)
        recordRateDialogFragment.setOnConfirmListener(
            RecordRateConfirmListener(
                this,
                recordRateDialogFragment
            )
        )
        recordRateDialogFragment.setRecordRate(mSampleRate)

        recordRateDialogFragment.show(getSupportFragmentManager(), "record_rate")
    }

    /**
     * Shown while the "voice_custom_permission_show" preference is false; this method never sets
     * that preference.
     */
    internal fun showCustomPermission() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        var isFirstInto = preferences.getBoolean("voice_custom_permission_show", false)
        if (!isFirstInto) {
            val customPermissionDialogFragment = CustomPermissionDialogFragment()
            customPermissionDialogFragment.isCancelable = false
            customPermissionDialogFragment.setTheme(mTheme)
            customPermissionDialogFragment.show(getSupportFragmentManager(), "custom_permission")
        }
    }
    /**
     * The dialog cannot be cancelled. BaiduDownloadListener receives the final file, the temp file
     * and the dialog.
     */
    internal fun showDownloadDialog(taskId: Long,
                                  downFile: File, file:File) {
        val dialog = BaiduDownloadDialogFragment()
        dialog.isCancelable = false

        dialog.setTheme(mTheme)
        dialog.setDownloadTaskId(taskId)
        dialog.setOnDownloadListener(BaiduDownloadListener(this,file,downFile,dialog,))
        dialog.show(supportFragmentManager, "download")
    }
    internal fun showPermissionTipsDialog() {
        val permissionsTipsDialogFragment = SensitivePermissionsTipsDialogFragment()
        permissionsTipsDialogFragment.setTheme(mTheme)
        permissionsTipsDialogFragment.setPermissions(
            listOf(
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.NOTIFICATION_SERVICE"
            )
        )
        permissionsTipsDialogFragment.show(
            supportFragmentManager,
            "sensitive_permission_tips"
        )
    }

    /**
     * The title bar and status bar use the theme argument, while the other views read mTheme. Type
     * icons change only for .mp3, .wav and .pcm.
     */
    override fun updateViewByTheme(theme: String) {
        super.updateViewByTheme(theme)
        title_bar.setBackgroundResource(ThemeUtils.getTitleBarColor(theme))
        StatusBarUtils.setStatusBarColor(this, ThemeUtils.getTitleBarColor(theme))
        root.setBackgroundResource(ThemeUtils.getRootBackground(theme))
        stop_button.setImageResource(ThemeUtils.getStopIcon(mTheme))
        play_left_button.setImageResource(ThemeUtils.getPlayLeftIcon(mTheme))
        play_right_button.setImageResource(ThemeUtils.getPlayRightIcon(mTheme))
        record_play_pause.setImageResource(ThemeUtils.getPlayIcon(mTheme))
        record_start_button.setImageResource(ThemeUtils.getRecordIcon(mTheme))
        play_time_show.setTextColor(resources.getColor(ThemeUtils.getPlayTimeColor(mTheme)))
        play_progressBar.progressDrawable = resources.getDrawable(ThemeUtils.getSeekBarProgressDrawable(mTheme))
        play_progressBar.thumb = resources.getDrawable(ThemeUtils.getSeekBarThumb(mTheme))
        voicLine.updateTheme(mTheme, this)
        voicLine.invalidate()
        if (recordType == ".mp3") {
            voice_type_view_1.setImageResource(ThemeUtils.getMp3TypeIcon(mTheme))
            voice_type_view_2.setImageResource(ThemeUtils.getMp3TypeIcon(mTheme))
        } else if (recordType == ".wav") {
            voice_type_view_1.setImageResource(ThemeUtils.getWavTypeIcon(mTheme))
            voice_type_view_2.setImageResource(ThemeUtils.getWavTypeIcon(mTheme))
        } else if (recordType == ".pcm") {
            voice_type_view_1.setImageResource(ThemeUtils.getPcmTypeIcon(mTheme))
            voice_type_view_2.setImageResource(ThemeUtils.getPcmTypeIcon(mTheme))
        }
    }

    /**
     * Order matters here. Other activities are finished before super.onCreate when the launch
     * comes from outside, the layout is set before any view access, and RecordManager is
     * initialised before changeFormat.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (IntentUtils.isFromOutside(intent)) {
            RecordApplication.getInstance().finishAllActivities()
        }
        isHasStart = false
        (application as RecordApplication).addActivity(this)
        super.onCreate(savedInstanceState)

        setContentView(ej.easyjoy.easynote.cn.R.layout.activity_note_voice)
        // RecordManager is initialised with the application instance rather than this activity.
        RecordManager.getInstance()!!.init(RecordApplication.getInstance(), false)
        recordType = intent?.getStringExtra("voice_record_type_key")
        // getIntExtra with a default gives 22050 when the extra is missing. null comes only from a
        // null intent, which the next check covers.
        mSampleRate = intent?.getIntExtra("voice_sample_rate_key", 22050)


        if (mSampleRate == null) {
            mSampleRate = 22050
        }
        if (TextUtils.isEmpty(recordType)) {
            recordType = ".mp3"
        }
        // recordType is non-empty at this point, so the !! holds.
        RecordManager.getInstance()!!.changeFormat(getVoiceFileType(recordType!!))
        intent.getStringExtra("note_user_id_key")?.let {
            userId = it
        }
        isVip = intent.getBooleanExtra("subscribe_is_vip", false)
        val theme = intent.getStringExtra("theme_key")
        if (!TextUtils.isEmpty(theme)) {
            mTheme = theme
        }
        // Set true before a mode is chosen; playback later resets it in initBottomBar.
        isShowVoiceFileTypeParams = true
        updateViewByTheme(mTheme)

        voiceRecordTitle = ""
        backupRecord = null
        // Created here and released in onDestroy, which unwraps it with !!.
        phoneListener = PhoneListener(this)
        phoneListener!!.setPhoneStateCallback(listener)



        left_icon_view.setImageResource(ThemeUtils.getTitleBackIcon(mTheme))
        title_name_view.setTextColor(resources.getColor(ThemeUtils.getTitleTextColor(mTheme)))
        right_icon_view.setImageResource(ThemeUtils.getTitleMoreIcon(mTheme))
        initTitleBar()
        initPauseStopLayout()
        initPlayProgressLayout()

        stop_button.setImageResource(ThemeUtils.getStopIcon(mTheme))
        record_play_pause.setImageResource(ThemeUtils.getPlayIcon(mTheme))
        record_start_button.setImageResource(ThemeUtils.getRecordIcon(mTheme))
        continue_pause_button.setImageResource(ThemeUtils.getPauseIcon(mTheme))
        play_time_show.setTextColor(resources.getColor(ThemeUtils.getPlayTimeColor(mTheme)))
        play_progressBar.progressDrawable = resources.getDrawable(ThemeUtils.getSeekBarProgressDrawable(mTheme))
        play_progressBar.thumb = resources.getDrawable(ThemeUtils.getSeekBarThumb(mTheme))
        voicLine.updateTheme(mTheme, this)
        voicLine.invalidate()
        // Must be read before initDataAndView, whose bottom bar setup depends on it.
        val isRecyclerBinShow = intent?.getBooleanExtra("is_recycler_bin_show", false)
        isRecyclerBinShow?.let {
            this.isRecyclerBinShow = it
        }
        // When RecordManager already reports RECORDING or PAUSE, the record extra only supplies
        // voiceRecord and its path, the recording view is restored, and initDataAndView is
        // skipped.
        if (RecordManager.getInstance()!!.getState() == RecordHelper.RecordState.RECORDING
            ||RecordManager.getInstance()!!.getState() == RecordHelper.RecordState.PAUSE) {
            LocationService.startLocation(this)
            val model = intent.getParcelableExtra<Record>("voice_record_key")
            if (model != null) {
                voiceRecord = model
                saveFilePath = voiceRecord?.fileName
            }
            initRecordView()
        } else {
            initDataAndView()
        }
        initBackground()

        Log.e("kfkfkkgkgkg", "voiceRecord=" + voiceRecord)
    }

    override fun finish() {
        super.finish()
    }



    /**
     * Removes the activity from the application list, releases the phone listener, detaches from
     * the player, stops the player service and recycles the background bitmap.
     */
    override fun onDestroy() {
        (application as RecordApplication).removeActivity(this)
        super.onDestroy()
        phoneListener!!.release()
        listener = null
        phoneListener = null
        mRecordVoiceManager?.removeMediaPlayerStateListener()
        toStopService()
        if (this.backgroundBp != null) {
            this.backgroundBp!!.recycle()
            this.backgroundBp = null
        }
    }

    /**
     * Follows the same rule as the title back button: refused while recording, otherwise it
     * finishes with code 10004.
     */
    override fun onBackPressed() {
        if (isRecording) {
            Toast.makeText(this, "正在录音,请停止后再返回", Toast.LENGTH_SHORT).show()
        } else {
            setUpdateAndNoNeedCheckFingerprint(true)
            setMainActivity()
            finish(null, 10004)
        }
    }

    /**
     * Refreshes only the recording controls from RecordManager's state; the new intent's extras
     * are not read.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (RecordManager.getInstance()!!.getState() == RecordHelper.RecordState.RECORDING
            ||RecordManager.getInstance()!!.getState() == RecordHelper.RecordState.PAUSE)  {
            pause_stop_layout.visibility = View.VISIBLE
            record_start_button.visibility = View.INVISIBLE
            if (RecordManager.getInstance()!!.getState() == RecordHelper.RecordState.RECORDING) {
                isRecording = true
                isRecordPause = false
                continue_pause_button.setImageResource(ThemeUtils.getPauseIcon(mTheme))
            } else {
                continue_pause_button.setImageResource(ThemeUtils.getRecordIcon(mTheme))
                isRecordPause = true
            }
        }
    }

    /**
     * The tips view appears only in recording mode (bottom bar gone), for .mp3, when Tools reports
     * the accessibility service enabled and "phone_audio_record_state" is non-zero. The player
     * listener is re-added whenever no recording is active.
     */
    override fun onResume() {
        super.onResume()
        if (bottom_bar.visibility == View.GONE) {
            if (recordType == ".mp3"
                && Tools.isStartAccessibilityServiceEnable(this)
            ) {
                val preferences = PreferenceManager.getDefaultSharedPreferences(this@NewNoteVoiceActivity)
                var state = preferences.getInt("phone_audio_record_state", 0)
                if (state != 0) {
                    tips_view.visibility = View.VISIBLE
                }
            }
        }
        if (RecordManager.getInstance()!!.getState() != RecordHelper.RecordState.RECORDING
            && RecordManager.getInstance()!!.getState() != RecordHelper.RecordState.PAUSE){
            addVoicePlayListener()
        }
    }


    /**
     * Opens the share popup, which is built once. Sharing copies the file to PathUtils.recordDir
     * under the sanitized title, adding _1, _2 and so on when the name is taken (Meeting.mp3, then
     * Meeting_1.mp3). If the name is empty or the copy throws, the original file is shared.
     */
    private class BottomBarRightListener(private val activity: NewNoteVoiceActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.sharePopup == null) {
                activity.sharePopup = SharePopup(activity)
                activity.sharePopup!!.initView()
                activity.sharePopup!!.initData()
                activity.sharePopup!!.setShareListener(object : ShareListener {
                    override fun shareTo(shareAppInfo: ShareAppInfo?) {
                        if (activity.voiceRecord != null) {
                            activity.showWaitDialog()
                            var file = File(activity.voiceRecord!!.fileName)
                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                // Share a copy named after the record title, with a numeric suffix if taken.
                                try {
                                    val name = NoteUtils.sanitize(activity.voiceRecord!!.title)
                                    if (!TextUtils.isEmpty(name)) {
                                        val parentFile = File(PathUtils.recordDir)
                                        if (!parentFile.exists()) {
                                            parentFile.mkdirs()
                                        }
                                        var newFile = File(PathUtils.recordDir + name + activity.recordType)
                                        var i = 1
                                        while (newFile.exists()) {
                                            newFile = File(PathUtils.recordDir + name + "_" + i + activity.recordType)
                                            i++
                                        }
                                        NoteUtils.copyFile(file, newFile)
                                        file = newFile
                                    }
                                } catch (e: java.lang.Exception) {
                                }
                                // Returns to Main to dismiss the dialog and start the share.
                                withContext(Dispatchers.Main) {
                                    activity.dismissWaitDialog()
                                    NoteUtils.shareFile(activity, file, shareAppInfo, 2)
                                }
                            }
                        }
                    }
                })
            }
            activity.sharePopup!!.showDialogAtBottom(R.style.share_popup_anim)
        }
    }

    /**
     * Renames the note. The trimmed name always updates the title view and voiceRecordTitle, but
     * it is written to the database only in read mode; an unsaved recording picks it up in
     * saveVoice.
     */
    private class BottomBarLeftListener(private val activity: NewNoteVoiceActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.voiceRecord != null) {
                val titleTv = activity.findViewById<TextView>(R.id.title_name_view)
                activity.initRenamePopupShow(titleTv.text.toString(), activity.mTheme, object : RenameDialog.NameChangeListener {
                    override fun nameChange(name: String) {
                        activity.voiceRecordTitle = name.trim()
                        val titleTv = activity.findViewById<TextView>(R.id.title_name_view)
                        titleTv.text = name.trim()

                        if (activity.isReadModel && activity.voiceRecord != null) {
                            activity.voiceRecord!!.title = activity.voiceRecordTitle
                            activity.voiceRecord!!.modifyTime = DateUtils.currentTime(0)
                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                activity.homeViewModel.addNoteRecord(activity.voiceRecord!!)
                            }
                        }
                    }
                })
            }
        }
    }

    private class CalendarRemindConfirmListener(private val activity: NewNoteVoiceActivity) : RemindDialogFragment.OnConfirmListener {
        // The reminder goes into the calendar one hour from now, with an alert at its start.
        override fun onConfirm(record: Record) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val start = System.currentTimeMillis() + 3600_000L
                // Uses the first calendar the provider returns, falling back to id 1 when the
                // query yields none.
                val calendarId = activity.contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                    arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null }
                val values = ContentValues().apply {
                    put(CalendarContract.Events.CALENDAR_ID, calendarId ?: 1L)
                    put(CalendarContract.Events.TITLE, record.title)
                    put(CalendarContract.Events.DTSTART, start)
                    // Ends 10 minutes (600,000 ms) after the start. The alert below uses 0
                    // minutes, so it fires at the start.
                    put(CalendarContract.Events.DTEND, start + 600_000L)
                    put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().id)
                    put(CalendarContract.Events.HAS_ALARM, 1)
                }
                // If the insert fails or its URI does not end in a number, the coroutine stops
                // with no reminder and no record update.
                val eventId = activity.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)?.lastPathSegment?.toLongOrNull()
                    ?: return@launch
                activity.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                    put(CalendarContract.Reminders.EVENT_ID, eventId)
                    put(CalendarContract.Reminders.MINUTES, 0)
                    put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                })
                // The new event id is kept on the record and saved with it.
                record.calendarRemindId = eventId
                activity.homeViewModel.updateRecord(record)
            }
        }
    }

    private class WidgetConfirmListener(private val activity: NewNoteVoiceActivity, private val dialog: WidgetDialogFragment) :
        WidgetDialogFragment.OnConfirmListener {
        // The chosen widget bit moves to this record: other records of the user lose it.
        override fun onConfirm(widgetState: Int) {
            // Nothing happens without a current record.
            val record = activity.voiceRecord ?: return
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // Clears the chosen bits from every returned record, then sets them on this one.
                // With widgetState 2, a record at 6 (binary 110) becomes 4 (100), and this record
                // at 1 becomes 3.
                activity.homeViewModel.getRecordByWidgetStates(record.recordUserId ?: "")?.let { all ->
                    all.forEach { it.widgetState = it.widgetState and widgetState.inv() }
                    activity.homeViewModel.updateRecords(all)
                }
                record.widgetState = record.widgetState or widgetState
                activity.homeViewModel.updateRecord(record)
                // Returns to Main to dismiss the dialog and broadcast the widget update.
                withContext(Dispatchers.Main) {
                    dialog.dismissAllowingStateLoss()
                    activity.updateWidgetView()
                }
            }
        }
    }

    /**
     * Soft delete: the record gets deleteState 1, loses its top flag and a new modifyTime, is
     * updated on IO, and the screen finishes with code 10003.
     */
    class DeleteConfirmListener(private val activity: NewNoteVoiceActivity) :
        DeleteRecordDialogFragment.OnConfirmListener {

        override fun onConfirm() {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.voiceRecord!!.deleteState = 1
                activity.voiceRecord!!.top = 0
                activity.voiceRecord!!.modifyTime = DateUtils.getTime(0)
                activity.homeViewModel.updateRecord(activity.voiceRecord!!)
                activity.finish(null, 10003)
            }
        }
    }
}

// Converts the recorded PCM file to WAV once, then prepares the player on the main thread.
internal suspend fun decodePcmRecord(activity: NewNoteVoiceActivity, saveFilePath: String) = with(activity) {
    var playFile = ""
    // Every "pcm" in the path becomes "wav", so /notes/a.pcm maps to /notes/a.wav.
    var wavFile = saveFilePath.replace("pcm", "wav")
    val wavFileObj = File(wavFile)
    // An existing .wav is reused, so the conversion runs once per recording. The raw bytes are
    // copied first and the header is written after.
    if (!wavFileObj.exists()) {
        copyToWavFile(File(saveFilePath), wavFileObj)
        makeWav(wavFileObj)
    }
    playFile = wavFile
    withContext(Dispatchers.Main) {
        dismissWaitDialog()
        initVoicePlayer()
    }
}

/**
 * Loads the background picture stored under BACKGROUND_PATH for the user, then sets it on Main.
 * Nothing changes when the setting is missing or the bitmap is null. The bitmap stays in
 * backgroundBp for onDestroy to recycle.
 */
internal suspend fun loadBackground(activity: NewNoteVoiceActivity) = with(activity) {
    val setting = homeViewModel.getSettingByKey(userId, "BACKGROUND_PATH")
    setting?.apply {
        backgroundBp = NoteUtils.loadBitmap(activity, setting.value)
        if (backgroundBp != null) {
            withContext(Dispatchers.Main) {
                findViewById<ImageView>(R.id.background_image_view).setImageBitmap(backgroundBp)
            }
        }
    }
}
