package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.Record
import ej.xnote.weight.WidgetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowWidgetDialogListener constructor(
    private val activity: NoteRecordActivity, private val weightDialogFragment: WidgetDialogFragment
) : WidgetDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        // Only the in-memory record changes here; it is saved after the lookup, so the query finds
        // the record previously shown in the widget.
        activity.noteRecord!!.widgetState = 1
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // The record currently shown in the widget is switched off before the new one is saved
            val widgetRecord: Record? = activity.homeViewModel
                .getRecordByWidgetState(activity.noteRecord!!.recordUserId!!, 1)
            // Null when none of this user's records is in the widget; then only the new record is
            // saved.
            if (widgetRecord != null) {
                widgetRecord.widgetState = 0
                activity.homeViewModel.updateRecord(widgetRecord)
            }
            activity.homeViewModel.updateRecord(activity.noteRecord!!)
            // Refreshing the widget and dismissing the dialog happen on the main thread, after
            // both database updates finish.
            withContext(Dispatchers.Main) {
                activity.updateWidgetView()
                weightDialogFragment.dismiss()
            }
        }
    }
}
