/*
 * Routes taps from the checker's "more" popup menu to the owning NoteCheckerFragment, keyed by the
 * tapped item's view id. The daily-event, remind and delete items open their dialogs directly on
 * the calling thread. The widget, details, rename, save-as, share and word-count items instead run
 * their helper in a coroutine on the fragment's lifecycleScope with the IO dispatcher. Ids not
 * listed match no branch and are ignored.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope

import ej.easyjoy.easynote.cn.R
import ej.xnote.weight.MainCheckerMorePopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SampleMoreMenuListener(private val fragment: NoteCheckerFragment) : MainCheckerMorePopup.OnItemMenuClickListener {
    override fun onClick(viewId: Int) {
        when (viewId) {
            R.id.add_daily_event_menu -> {
                fragment.showRecordDailyCalendarRemind()
            }
            R.id.add_remind_menu -> {
                fragment.showRecordCalendarRemind()
            }
            R.id.add_widget_menu -> {
                // The helper starts on an IO thread, and the job is tied to the fragment's
                // lifecycleScope, so it ends with that scope.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    addWidgetMenu(fragment)
                }
            }
            R.id.delete_menu -> {
                fragment.showDeleteRecordDialog()
            }
            R.id.details_menu -> {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    detailsMenu(fragment)
                }
            }
            R.id.rename_menu -> {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    renameMenu(fragment)
                }
            }
            R.id.save_as_menu -> {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    saveAsMenu(fragment)
                }
            }
            R.id.share_menu -> {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    shareMenu(fragment)
                }
            }
            R.id.word_count_menu -> {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    wordCountMenu(fragment)
                }
            }
        }
    }
}
