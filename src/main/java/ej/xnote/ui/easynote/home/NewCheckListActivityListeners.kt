/*
 * Builds the confirm listeners for two dialogs of the checklist screen, plus a suspend hook that
 * runs after old checklist items have been migrated. Both listeners do their database work on the
 * IO dispatcher through the activity's homeViewModel. They switch back to the main thread only to
 * touch views, dismiss the dialog or start an activity. The widget listener moves widgetState 2
 * from whichever record held it to the current checklist. The save-as listener saves the current
 * checklist, inserts a renamed copy with fresh ids and copies of its items, and opens that copy in
 * a new NewCheckListActivity.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyjoy.easynote.cn.R
import ej.xnote.weight.SaveAsDialogFragment
import ej.xnote.weight.WidgetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** After an old checklist's items moved into the item table: store the record's new counts and empty text. */
internal suspend fun initLastVersionFinish(activity: NewCheckListActivity) = activity.updateLastVersionRecord()

/** The checklist widget shows one checklist (widgetState 2): the one shown before loses it. */
internal fun widgetConfirmListener(activity: NewCheckListActivity, dialog: WidgetDialogFragment) =
    object : WidgetDialogFragment.OnConfirmListener {
        override fun onConfirm(widgetState: Int) {
            // The record is captured on the main thread before the coroutine starts, and the
            // coroutine then works on this same object.
            val record = activity.checkRecord!!
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // Any earlier holder of widgetState 2 for this user is reset to 0, so the state
                // moves rather than being doubled. The id check skips the reset when the current
                // checklist is already the holder.
                val old = activity.homeViewModel.getRecordByWidgetState(activity.userId, 2)
                if (old != null && old.id != record.id) {
                    old.widgetState = 0
                    activity.homeViewModel.updateRecord(old)
                }
                // This is set after the old holder is cleared, so the current checklist always
                // ends at state 2.
                record.widgetState = 2
                activity.homeViewModel.updateRecord(record)
                // The tips icon, the widget view and the dialog are touched only on the main
                // thread.
                withContext(Dispatchers.Main) {
                    activity.findViewById<ImageView>(R.id.widget_tips_view).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.widget_tips_view).setImageResource(ThemeUtils.getWidgetTipsIcon(activity.mTheme))
                    activity.updateWidgetView()
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }

/** Saves this checklist, stores a copy of it and its items under the given name, and opens the copy. */
internal fun saveAsConfirmListener(activity: NewCheckListActivity, dialog: SaveAsDialogFragment) =
    object : SaveAsDialogFragment.OnConfirmListener {
        override fun onConfirm(name: String) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // The current checklist is saved before the copy is taken from checkRecord.
                activity.saveLastCheckRecord()
                val vm = activity.homeViewModel
                val copy = activity.checkRecord!!.copy()
                // The new id is one past the value getLastRecordId returns, and 1 when it returns
                // null.
                copy.id = (vm.getLastRecordId() ?: 0) + 1
                // recordId is the user id followed by the current milliseconds; for example, user
                // "u1" at 123 ms gives "u1123". The copied items below are linked to the copy
                // through this value.
                copy.recordId = activity.userId + System.currentTimeMillis()
                copy.title = name
                // The copy starts with no widget and no calendar reminder, so neither is shared
                // with the original.
                copy.widgetState = 0
                copy.calendarRemindId = 0
                copy.modifyTime = DateUtils.getModifyTimeString(0)
                vm.addNoteRecord(copy)
                // Each item is copied with checkId reset to 0 and recordId pointed at the copy,
                // which leaves the original's item objects unchanged.
                vm.addCheckItems(activity.checkItemManager!!.checkItems.map {
                    it.copy().apply { checkId = 0L; recordId = copy.recordId }
                })
                withContext(Dispatchers.Main) {
                    dialog.dismissAllowingStateLoss()
                    val intent = Intent(activity, NewCheckListActivity::class.java)
                    // The new screen gets the copy as its record, outside model mode and flagged
                    // as a save-as.
                    intent.putExtra("check_record_key", copy)
                    intent.putExtra("check_record_model_key", false)
                    intent.putExtra("is_save_as", true)
                    intent.putExtra("note_user_id_key", activity.userId)
                    intent.putExtra("theme_key", activity.mTheme)
                    activity.startActivity(intent)
                }
            }
        }
    }
