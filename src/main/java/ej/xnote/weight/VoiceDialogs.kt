/*
 * Dialog fragments of the recording screens. Each builds a platform AlertDialog in onCreateDialog
 * from values that a caller sets through its setters before showing it. Each reports a choice
 * through its own listener interface. The two choice dialogs call the listener on every row tap
 * and do not close themselves. The rate dialog starts a background status check when it is
 * created, and it reads isVip only when a row is tapped.
 */
package ej.xnote.weight

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.Record
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A dialog of the note screens drawn in the screen's theme. */
open class ThemedDialogFragment : DialogFragment() {
    protected var themeName: String? = null

    fun setTheme(theme: String?) {
        themeName = theme
    }
}

/** Picks the file type of new recordings. */
class FileTypeDialogFragment : ThemedDialogFragment() {
    interface OnConfirmListener {
        fun onConfirm(type: String)
    }

    private val types = arrayOf(".mp3", ".wav", ".pcm", ".amr")
    private var fileType: String? = null
    private var listener: OnConfirmListener? = null

    fun setFileType(type: String?) { fileType = type }
    fun setOnConfirmListener(listener: OnConfirmListener?) { this.listener = listener }

    /**
     * The stored type is preselected, or ".mp3" when none is set. A type that is not in the list
     * gives index -1, so no row starts checked. The listener receives the extension with its dot,
     * e.g. ".wav".
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("录音文件格式")
            .setSingleChoiceItems(types, types.indexOf(fileType ?: ".mp3")) { _, which -> listener?.onConfirm(types[which]) }
            .create()
}

/** Picks the sample rate of new recordings; rates above 22050 Hz are for subscribers (goods type 8). */
class RecordRateDialogFragment : ThemedDialogFragment() {
    interface OnConfirmListener {
        fun onConfirm(rate: Int)
    }

    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * This field is public and is also set by setVipState. It is read only when a row is tapped,
     * so a value changed after the dialog opens applies to later taps.
     */
    var isVip = false
    private val rates = intArrayOf(8000, 16000, 22050, 44100, 48000)
    private var recordRate: Int? = null
    private var listener: OnConfirmListener? = null

    fun setVipState(vip: Boolean) { isVip = vip }
    fun setRecordRate(rate: Int?) { recordRate = rate }
    fun setOnConfirmListener(listener: OnConfirmListener?) { this.listener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs checkVipStatus with this fragment on the IO dispatcher. lifecycleScope cancels it
        // if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) { checkVipStatus(this@RecordRateDialogFragment) }
    }

    /**
     * Rows read like "44100 Hz (VIP)" for 44100 and 48000, and 22050 is preselected when no rate
     * was set. Tapping 44100 without VIP shows the toast and does not call the listener. Tapping
     * 16000 passes 16000.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("录音采样率")
            .setSingleChoiceItems(rates.map { "$it Hz" + if (it > 22050) " (VIP)" else "" }.toTypedArray(),
                rates.indexOf(recordRate ?: 22050)) { _, which ->
                if (rates[which] > 22050 && !isVip) {
                    Toast.makeText(requireContext(), "该采样率需开通会员", Toast.LENGTH_SHORT).show()
                } else {
                    listener?.onConfirm(rates[which])
                }
            }.create()
}

/** Explains the permissions the recorder keeps using (shown once). */
class CustomPermissionDialogFragment : ThemedDialogFragment() {
    /**
     * OK writes voice_custom_permission_show = true to the default preferences asynchronously
     * through apply. This dialog does not read that flag itself.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage("录音时请保持麦克风与存储权限开启，锁屏后录音不会中断。")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                    .putBoolean("voice_custom_permission_show", true).apply()
            }.create()
}

/** The permissions were refused for good: says which ones the screen needs and where to grant them. */
class SensitivePermissionsTipsDialogFragment : ThemedDialogFragment() {
    private var permissions: List<String> = emptyList()

    fun setPermissions(permissions: List<String>) { this.permissions = permissions }

    /**
     * Lists one permission per line under the heading. An empty list shows the heading only, and
     * OK just dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("需要权限")
            .setMessage("请在系统设置中允许以下权限：\n" + permissions.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null).create()
}

