/*
 * Turns an audio or text file opened from outside the app into a new note. On the IO dispatcher it
 * looks up the current user and theme, builds a Record and saves it through HomeViewModel, then on
 * the main thread starts the matching editor activity and finishes. Audio files are copied into a
 * dated folder before saving, while text files are read into the record itself. The
 * waitDialogFragment field is shared by showWaitDialog and dismissWaitDialog, so each call acts
 * only once.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.Utils.ScreenUtils
import ej.easyfone.easynote.service.LocationService
import ej.easyjoy.easynote.cn.R
import ej.xnote.backup.BackUpUtils
import ej.xnote.ui.base.BaseThemeActivity
import ej.xnote.vo.Record
import ej.xnote.weight.WaitDialogFragment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoiceOpenActivity : BaseThemeActivity() {

    private var waitDialogFragment: WaitDialogFragment? = null
    /**
     * Built through the base class's viewModelFactory. It serves record ids, the user lookup,
     * settings and inserts.
     */
    private val homeViewModel: HomeViewModel by viewModels { viewModelFactory }

    /**
     * Dismissing with state loss allowed avoids a throw if the activity state is already saved.
     * Clearing the field lets a later showWaitDialog create a new dialog.
     */
    private fun dismissWaitDialog() {
        waitDialogFragment?.let {
            waitDialogFragment?.dismissAllowingStateLoss()
            waitDialogFragment = null
        }
    }

    /**
     * A dialog is created only when none is held, so repeated calls don't stack dialogs. It is not
     * cancelable, so the user can't close it while the import runs.
     */
    private fun showWaitDialog() {
        if (waitDialogFragment == null) {
            waitDialogFragment = WaitDialogFragment()
            waitDialogFragment?.isCancelable = false
            waitDialogFragment?.show(supportFragmentManager, "wait_dialog")
        }
    }

    /**
     * The target is created before the source is checked, so a missing source leaves an empty
     * target file. Any exception is printed and not rethrown, so onCreate goes on to save the
     * record either way.
     */
    fun copyFile(oldPath: String, newPath: String) {
        try {
            val oldFile = File(oldPath)
            val newFile = File(newPath)
            if (!newFile.exists()) {
                newFile.createNewFile()
            }
            var byteread = 0 // 读取的字节数
            if (oldFile.exists()) { //文件存在时
                val inStream = FileInputStream(oldPath) //读入原文件
                val fs = FileOutputStream(newPath)
                val buffer = ByteArray(1028)
                // read returns -1 at the end of the stream. Each pass writes only the byteread
                // bytes actually filled, so a short last chunk adds no padding.
                while (inStream.read(buffer).also { byteread = it } != -1) {
                    fs.write(buffer, 0, byteread)
                }
                inStream.close()
                fs.close()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_open)
        showWaitDialog()
        // All database and file work runs here on IO. Every UI change switches to Main through
        // withContext.
        lifecycleScope.launch(Dispatchers.IO){
            val curId = homeViewModel.getLastRecordId()
            // The next id is the last id plus one, e.g. 41 becomes 42. With no records (null) it
            // starts at 1. Only the audio branch uses this value.
            val recordId = if (curId != null) curId + 1 else 1
            val userToken = "note_user_token_key"
            var userId = ""
            // A missing token, unknown user or null userId all land in the catch, so userId stays
            // "".
            try {
                val preferences = PreferenceManager.getDefaultSharedPreferences(this@VoiceOpenActivity)
                val token = preferences.getString(userToken, "")!!
                val user = homeViewModel.getUserByToken(token)
                userId = user?.userId!!
            } catch (e: Exception) {
                // 保留默认值
            }
            var themeStyle = ""
            try {
                // A missing setting or null value leaves themeStyle as "", and it is passed on to
                // the editor as is.
                val curTheme = homeViewModel.getSettingByKey(userId, "THEME_STYLE")
                themeStyle = curTheme?.value!!
            } catch (e: Exception) {
                // 保留默认值
            }
            var newVoiceRecord: Record? = null
            var newRecord: Record? = null
            val uri = intent
            // Only ACTION_VIEW is handled. Any other action leaves both records null, so the Main
            // block just finishes.
            if (uri.action != null && uri.action == Intent.ACTION_VIEW) {
                //要打开的uri, 判断是否是本地存储的音频文件或者本地存储的笔记文件
                val filePath = PathUtils.getPath(this@VoiceOpenActivity, uri.data)
                // An unresolved path or any other extension is rejected: the dialog closes, a
                // toast is shown, and nothing is saved. endsWith is case-sensitive here, so
                // "a.MP3" is refused just like "a.m4a".
                if (filePath.isNullOrEmpty() ||
                    !(filePath.endsWith(".mp3") || filePath.endsWith(".pcm")
                            || filePath.endsWith(".wav") || filePath.endsWith(".amr")
                            || filePath.endsWith(".txt"))
                ) {
                    withContext(Dispatchers.Main){
                        dismissWaitDialog()
                        val toast = Toast.makeText(
                            this@VoiceOpenActivity, "暂不支持打开该文件格式。",
                            Toast.LENGTH_SHORT
                        )
                        toast.setGravity(
                            Gravity.TOP,
                            0,
                            ScreenUtils.getScreenHeight(this@VoiceOpenActivity) / 6
                        )
                        toast.show()
                        finish()
                    }
                    return@launch
                }
                // Because of the check above, the final else can only be reached by ".mp3".
                var lastPath = ""
                if (filePath.endsWith(".pcm")) {
                    lastPath = ".pcm"
                } else if (filePath.endsWith(".amr")) {
                    lastPath = ".amr"
                } else if (filePath.endsWith(".wav")) {
                    lastPath = ".wav"
                } else if (filePath.endsWith(".txt")) {
                    lastPath = ".txt"
                } else {
                    lastPath = ".mp3"
                }
                if (lastPath != ".txt") {
                    // 复制文件
                    val voiceFile = File(filePath)
                    val localTime = DateUtils.getTimeStamp()
                    // The destination is the voice note base path plus a subpath derived from
                    // today's date. mkdirs creates it on first use.
                    val recordPath =
                        PathUtils.EASYNOTE_VOICE_NOTE_PATH + BackUpUtils.getWebAudioPathByTime(
                            DateUtils.getYMD(0)
                        ) + "/"
                    val recordPathDir = File(recordPath)
                    if (!recordPathDir.exists()) {
                        recordPathDir.mkdirs()
                    }
                    // The copy is named with the current timestamp plus the original extension.
                    // The source file's own name is passed to Record separately.
                    val desRecordPath = recordPath + localTime + lastPath
                    copyFile(filePath, desRecordPath)
                    newVoiceRecord = Record(
                        recordId,
                        voiceFile.name, DateUtils.getYMD(0), DateUtils.getTime(0), 2,
                        DateUtils.getModifyTime(0), null, desRecordPath, null, null, null, 0, 0, 0, 0,
                        null, null, null, null, null, 0, 0,
                        LocationService.getInstance(this@VoiceOpenActivity.context).getLocationData(this@VoiceOpenActivity), 0, userId, userId + System.currentTimeMillis(),
                        "", 0, 0, 0, 0, 0, 0, "", null, null, 0, 0)
                    // The record is stored before the Main block launches the editor with it.
                    homeViewModel.addNoteRecord(newVoiceRecord)
                } else {
                    val txtFile = File(filePath)
                    // 内容不超过500KB
                    if (txtFile.length() > 50 * 1024 * 10) {
                        withContext(Dispatchers.Main){
                            dismissWaitDialog()
                            val toast = Toast.makeText(
                                this@VoiceOpenActivity, "文件太大，无法打开。",
                                Toast.LENGTH_SHORT
                            )
                            toast.setGravity(
                                Gravity.TOP,
                                0,
                                ScreenUtils.getScreenHeight(this@VoiceOpenActivity) / 6
                            )
                            toast.show()
                            finish()
                        }
                        return@launch
                    }
                    val titleText = NoteUtils.getCurCharFormat(txtFile)
                    var title = NoteUtils.getCurTxtTitle(txtFile)
                    if (title.isNullOrEmpty()) {
                        val titleEndIndex = NoteUtils.findTitleEnd(titleText)
                        // When getCurTxtTitle returns nothing, the title is cut from the text. An
                        // end index of 8 keeps the first 8 characters, while -1 uses the whole
                        // text.
                        title = if (titleEndIndex > -1) titleText!!.substring(0, titleEndIndex) else titleText
                    }
                    val lastIdNew = homeViewModel.getLastRecordId()
                    // The id is queried again here instead of reusing recordId. The same +1 rule
                    // and start at 1 apply.
                    val recordIdNew = if (lastIdNew != null) lastIdNew + 1 else 1
                    newRecord = Record(
                        recordIdNew,
                        title, DateUtils.getYMD(0), DateUtils.getTime(0), 1,
                        DateUtils.getModifyTime(0), null, "", titleText, null, null, 0, 0, 0, 0,
                        null, null, null, null, null, 0, 0, null, 0, userId, userId+System.currentTimeMillis(),
                            "", 0, 0, 0, 0, 0, 0, "", null, null, 0, 0)
                    // Unlike the audio record, the location is set after construction rather than
                    // passed to the constructor.
                    newRecord.locationData =
                        LocationService.getInstance(this@VoiceOpenActivity).getLocationData(this@VoiceOpenActivity)
                    homeViewModel.addNoteRecord(newRecord)
                }
            }
            withContext(Dispatchers.Main){
                val waitDialogFragmentTemp = waitDialogFragment
                // At most one record is non-null, since each branch assigns only its own.
                if (newVoiceRecord != null) {
                    val intent: Intent
                    // The editor is chosen by the fileName suffix. ".amr" opens NoteVoiceActivity,
                    // and ".wav", ".pcm" or anything else (treated as ".mp3") opens
                    // NewNoteVoiceActivity. Both receive the type under the same key.
                    if (newVoiceRecord.fileName!!.endsWith(".amr")) {
                        intent = Intent(
                            this@VoiceOpenActivity,
                            NoteVoiceActivity::class.java
                        )
                        intent.putExtra("voice_record_type_key", ".amr")
                    } else {
                        val recordType: String
                        recordType = if (newVoiceRecord.fileName!!.endsWith(".wav")) {
                            ".wav"
                        } else if (newVoiceRecord.fileName!!.endsWith(".pcm")) {
                            ".pcm"
                        } else {
                            ".mp3"
                        }
                        intent = Intent(
                            this@VoiceOpenActivity,
                            NewNoteVoiceActivity::class.java
                        )
                        intent.putExtra("voice_record_type_key", recordType)
                    }
                    intent.putExtra("voice_record_key", newVoiceRecord)
                    intent.putExtra("theme_key", themeStyle)
                    intent.putExtra("note_user_id_key", userId)
                    // Audio editors are started with request code 10004, and the text editor below
                    // uses 10003.
                    startActivityForResult(intent, 10004)
                } else if(newRecord != null){
                    val intent = Intent(this@VoiceOpenActivity, NoteRecordActivity::class.java)
                    intent.putExtra("note_record_key", newRecord)
                    intent.putExtra("theme_key", themeStyle)
                    intent.putExtra("note_user_id_key", userId)
                    startActivityForResult(intent, 10003)
                }
                // finish runs on every path through this block, including when no record was made.
                finish()
            }
        }
    }

    /**
     * Overrides the base hook with no action, so theme changes don't affect this screen.
     */
    override fun notifyByThemeChanged() {
    }
}
