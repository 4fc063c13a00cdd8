/*
 * Routes button presses from the checklist editor dialog to the record activity. Save actions go
 * through a location permission check first. Remind and tag actions require a saved record with at
 * least one checklist item, and otherwise show a centered toast.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.view.View
import android.widget.Toast
import ej.xnote.ui.easynote.home.weight.CheckerEditDialogFragment
import ej.xnote.utils.ToastUtils
import ej.xnote.vo.CheckItem
import f.c.a.k_2

/**
 * Implementation of CheckerEditDialogFragment's callback, which handles the editor's button events.
 */
class CheckerEditClickListener(
    val activity: RecordActivity,
    private val isTop: Boolean
) : CheckerEditDialogFragment.OnCheckerEditItemClickListener {
    /**
     * item selects the action, and codes other than 0, 3, 7 and 8 are ignored.
     */
    override fun onClick(checkItem: CheckItem, item: Int, view: View) {
        when (item) {
            0 -> {
                // When k_2.a returns false, saving does not run now but waits for the location
                // permission dialog's onRequest callback. isTop is forwarded unchanged either way.
                val hasLocalPermission = k_2.a(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                if (hasLocalPermission)
                    activity.clickCheckerSaveButton(isTop, checkItem)
                else
                    CustomPermissionUtils.showLocationSensitivePermissionDialog(activity, object : CustomPermissionUtils.OnPermissionRequest {
                        override fun onRequest() {
                            activity.clickCheckerSaveButton(isTop, checkItem)
                        }
                    })
            }
            3 -> {
                // The guard needs a record id and a non-null, non-empty mCheckItems, so an unsaved
                // list cannot get a calendar reminder.
                if (activity.mRecord?.id == null || activity.mCheckItems == null || activity.mCheckItems!!.isEmpty()) {
                    ToastUtils.showToastCenter(activity, "请先输入并保存待办", Toast.LENGTH_SHORT)
                    return
                }
                // Both calendar read and write permissions are requested; CheckerRemindPermissionConfirm
                // carries on once the check is done.
                CustomPermissionUtils.checkPermissions(
                    activity,
                    arrayOf(
                        Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                    CheckerRemindPermissionConfirm(this, checkItem)
                )
            }
            8 -> {
                // Applies the same saved-record guard as the remind action before opening the tag
                // popup anchored to the clicked view.
                if (activity.mRecord?.id == null || activity.mCheckItems == null || activity.mCheckItems!!.isEmpty()) {
                    ToastUtils.showToastCenter(activity, "请先输入并保存待办", Toast.LENGTH_SHORT)
                    return
                }
                activity.showTagPopup(checkItem, view)
            }
            7 -> {
                // Item 7 runs exactly the same permission check and save as item 0.
                val hasLocalPermission = k_2.a(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                if (hasLocalPermission)
                    activity.clickCheckerSaveButton(isTop, checkItem)
                else
                    CustomPermissionUtils.showLocationSensitivePermissionDialog(activity, object : CustomPermissionUtils.OnPermissionRequest {
                        override fun onRequest() {
                            activity.clickCheckerSaveButton(isTop, checkItem)
                        }
                    })
            }
        }
    }
}
