/*
 * Handles the menu's save action. A note with a record is written via saveToFile on the IO
 * dispatcher, then the main thread shows its title and offers the calendar reminder dialog. A note
 * without a record only gets a toast.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteEditSaveClickListener(private val activity: NoteEditActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.textNoteMenuPopup!!.dismissDialog()
        if (activity.noteRecord != null) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.saveToFile(true, false)
                // View updates must run on Main, hence the switch after the IO write.
                withContext(Dispatchers.Main){
                    val titleView = activity.findViewById<TextView>(R.id.title_name_view)
                    titleView.text =  activity.recordTitle
                    activity.showCalendarRemindDialog()
                }
            }
        } else {
            Toast.makeText(activity, "请先保存记事", Toast.LENGTH_LONG).show()
        }
    }

}
