/*
 * Saves the title typed into the fragment's rename popup onto the record, stamps its modify time
 * and persists it on the IO dispatcher. It then refreshes the widget and dismisses the popup on
 * Main.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.TimeUtils.getTime
import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RenamePopupClickListener(private val fragment: NoteCheckerFragment, private val record: Record) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // renamePopup must still be non-null when this coroutine runs.
            record.title = fragment.renamePopup!!.inputTitle
            record.modifyTime = getTime(0)
            fragment.homeViewModel.updateRecord(record)
            withContext(Dispatchers.Main) {
                fragment.updateWidgetView(record.widgetState)
                fragment.renamePopup!!.dismissDialog()
            }
        }
    }

}
