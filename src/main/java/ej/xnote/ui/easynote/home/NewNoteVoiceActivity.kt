package ej.xnote.ui.easynote.home

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.ShareListener
import ej.easyfone.easynote.popup.SharePopup
import ej.easyjoy.easynote.cn.R
import ej.xnote.utils.BaiduDownloadManager
import ej.xnote.vo.Record
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewNoteVoiceActivity : ComponentActivity() {

    private var saveFilePath: String? = null
    private var mTheme = 1
    private var recordType = ".pcm"
    private var backgroundBp: Bitmap? = null
    private var voiceRecord: Record? = null
    private var sharePopup: SharePopup? = null
    private var voiceRecordTitle = ""
    private var isReadModel = false

    private var userId: String? = null
    private val homeViewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class,
        ViewModelStoreProvider(this),
        DefaultFactoryProvider(this)
    )

    // Converts the recorded PCM file to WAV once, then prepares the player on the main thread.
    private fun changePlayRecordView() {
        var playFile = ""
        lifecycleScope.launch(Dispatchers.IO) {
            // Every occurrence of "pcm" in the path is replaced, including any in directory names,
            // so the WAV path is derived from the whole string.
            var wavFile = saveFilePath!!.replace("pcm", "wav")
            val wavFileObj = File(wavFile)
            // An existing WAV is reused, so conversion runs at most once per recording path.
            if (!wavFileObj.exists()) {
                // The raw PCM data is copied first and then a WAV header is written by makeWav;
                // both run on the IO dispatcher.
                copyToWavFile(File(saveFilePath!!), wavFileObj)
                makeWav(wavFileObj)
            }
            playFile = wavFile
            // Dialog and player setup touch views, so they must run on the main thread.
            withContext(Dispatchers.Main) {
                dismissWaitDialog()
                initVoicePlayer()
            }
        }
    }

    private fun initBackground() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The setting is looked up on the IO dispatcher; a missing setting or a bitmap that
            // fails to load leaves the default background.
            val setting = homeViewModel.getSettingByKey(userId, "BACKGROUND_PATH")
            setting?.apply {
                backgroundBp = NoteUtils.loadBitmap(this@NewNoteVoiceActivity, setting.value)
                if (backgroundBp != null) {
                    withContext(Dispatchers.Main) {
                        findViewById<ImageView>(R.id.background_image_view).setImageBitmap(backgroundBp)
                    }
                }
            }
        }
    }

    /**
     * Supplies the activity's default factory lazily, so the view model is created on first access
     * to homeViewModel.
     */
    private class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }
    }

    private class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
    }

    private class AudioDownErrorListener : BaiduDownloadManager.DownErrorListener {
        override fun onError(code: Int, error: String) {
        }

        override fun onProcess(process: Int) {
        }

    }

    private class SharePopupClickListener(private val activity: NewNoteVoiceActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The popup and its share listener are built once, on the first click, and reused for
            // later clicks.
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
                                    // A title that sanitizes to empty skips the copy, and the
                                    // record file is shared under its own name.
                                    if (!TextUtils.isEmpty(name)) {
                                        val parentFile = File(PathUtils.recordDir)
                                        if (!parentFile.exists()) {
                                            parentFile.mkdirs()
                                        }
                                        // The first candidate is the bare title; suffixes start at
                                        // _1, so "memo" becomes memo.pcm, then memo_1.pcm,
                                        // memo_2.pcm, until a free name is found.
                                        var newFile = File(PathUtils.recordDir + name + activity.recordType)
                                        var i = 1
                                        while (newFile.exists()) {
                                            newFile = File(PathUtils.recordDir + name + "_" + i + activity.recordType)
                                            i++
                                        }
                                        NoteUtils.copyFile(file, newFile)
                                        // Only after a successful copy does the shared file switch
                                        // to the renamed copy; any exception leaves the original
                                        // record file to be shared.
                                        file = newFile
                                    }
                                } catch (e: java.lang.Exception) {
                                }
                                // The wait dialog is dismissed and sharing proceeds even when the
                                // copy failed, because the exception is swallowed above.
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

    private class RenameClickListener(private val activity: NewNoteVoiceActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.voiceRecord != null) {
                val titleTv = activity.findViewById<TextView>(R.id.title_name_view)
                activity.initRenamePopupShow(titleTv.text.toString(), activity.mTheme, object : RenameDialog.NameChangeListener {
                    override fun nameChange(name: String) {
                        // The trimmed name is kept for the title even outside read mode, so it can
                        // be applied when the record is saved later.
                        activity.voiceRecordTitle = name.trim()
                        val titleTv = activity.findViewById<TextView>(R.id.title_name_view)
                        titleTv.text = name.trim()

                        // Only in read mode is an existing record updated and persisted at once,
                        // with a fresh modify time.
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
}
