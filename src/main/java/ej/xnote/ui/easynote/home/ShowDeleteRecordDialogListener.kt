/*
 * Deletes the note record whose id the fragment currently holds, after the user confirms the
 * dialog. A null or empty id does nothing; otherwise the delete runs on the IO dispatcher and a
 * toast follows on the main thread.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.xnote.weight.DeleteRecordDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowDeleteRecordDialogListener(private val fragment: NoteCheckerFragment) : DeleteRecordDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        if (!TextUtils.isEmpty(fragment.mRecordId)) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                fragment.homeViewModel.deleteNoteRecordByRecordId(fragment.mRecordId!!)
                withContext(Dispatchers.Main) {
                    Toast.makeText(fragment.requireContext(), "已删除", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
