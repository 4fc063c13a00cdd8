/*
 * Routes menu codes from the property and tag popup to actions on the voice note activity. Codes
 * 11, 12, 13 and 1 open their views directly, while 0, 9 and 10 work only in read mode and
 * otherwise show a toast that no audio file exists yet. Any other code means rename: it is refused
 * while voiceRecord is null, else a dialog prefilled with the on-screen title opens.
 */
package ej.xnote.ui.easynote.home

import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyjoy.easynote.cn.R
import ej.easyfone.easynote.Utils.DateUtils
import ej.xnote.weight.PropertyAndTagPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PropertyAndTagMenuClickCallback(private val activity: NoteVoiceActivity) : PropertyAndTagPopup.MenuClickCallback {

    override fun clickType(type: Int) {
        // Branches are tested top to bottom, so the voiceRecord check only sees codes matched by
        // none of the numbered cases.
        when {
            type == 11 -> {
                activity.showFileTypeDialog()
            }

            type == 12 -> {
                activity.showRecordRateDialog()
            }

            type == 13 -> {
                activity.showDeleteView()
            }

            type == 0 -> {
                if (activity.isReadModel) {
                    activity.showPropertyInfo()
                } else {
                    Toast.makeText(activity, "还未生产音频文件，请停止录音后再查看", Toast.LENGTH_SHORT).show()
                }
            }

            type == 1 -> {
                //标签
                activity.showTagChooseListView()
            }

            type == 9 -> {
                //日程提醒
                if (activity.isReadModel) {
                    activity.showCalendarRemindDialog()
                } else {
                    Toast.makeText(activity, "还未生产音频文件，请停止录音后再查看", Toast.LENGTH_SHORT).show()
                }
            }

            type == 10 -> {
                //桌面小部件
                if (activity.isReadModel) {
                    activity.showWidgetDialog()
                } else {
                    Toast.makeText(activity, "还未生产音频文件，请停止录音后再查看", Toast.LENGTH_SHORT).show()
                }
            }

            activity.voiceRecord == null -> {
                Toast.makeText(activity, "正在录音中，请您在录音结束时再重命名。", Toast.LENGTH_SHORT).show()
            }

            else -> {

                activity.initRenamePopupShow(activity.findViewById<TextView>(R.id.title_name_view).text.toString(), activity.mTheme, object : RenameDialog.NameChangeListener {
                    override fun nameChange(name: String) {
                        // The title and its text view change even when the branch below saves
                        // nothing, so the screen can show a name the database never gets.
                        activity.voiceRecordTitle = name.trim()
                        activity.findViewById<TextView>(R.id.title_name_view).text = name.trim()
                        // Saving needs a record and either a started recording or read mode;
                        // modifyTime is refreshed so the stored record reflects the rename.
                        if ((activity.isHasStart || activity.isReadModel) && activity.voiceRecord != null) {
                            activity.voiceRecord!!.title = activity.voiceRecordTitle
                            activity.voiceRecord!!.modifyTime = DateUtils.getCurrentTime(0)
                            // The save runs on IO in the activity's lifecycle scope, so it is
                            // cancelled if the activity is destroyed first.
                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                activity.homeViewModel.addNoteRecord(activity.voiceRecord!!)
                            }
                        } else {
                            Toast.makeText(activity, "还未产生录音数据，请您先创建录音再重命名。", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }
}
