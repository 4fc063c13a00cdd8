package ej.xnote.ui.easynote.home

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.Record
import ej.xnote.weight.WidgetDialogFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowWidgetDialogListener(
    private val activity: NoteEditActivity,
    private val weightDialogFragment: Ref.ObjectRef<*>
) : WidgetDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        // The flag is set in memory before the IO work starts, so the lookup below already sees
        // the intended state.
        activity.noteRecord!!.widgetState = 1
        activity.lifecycleScope.launch(Dispatchers.IO) {
            with(activity.homeViewModel) {
                // Only one record per user is meant to carry widgetState 1, so the one currently
                // holding it is found and cleared before the edited note is saved with 1.
                val last = getRecordByWidgetState(activity.noteRecord!!.recordUserId!!, 1)
                if (last != null) {
                    last.widgetState = 0
                    updateRecord(last)
                }
                updateRecord(activity.noteRecord!!)
                // View updates, the toast and the dismiss must run on the main thread.
                withContext(Dispatchers.Main) {
                    activity.updateWidgetView()
                    Toast.makeText(activity, "已添加桌面", Toast.LENGTH_LONG).show()
                    (weightDialogFragment.element as WidgetDialogFragment).dismiss()
                }
            }
        }
    }
}
