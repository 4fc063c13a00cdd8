/*
 * Handles taps on the record screen's text toolbar by item index, calling actions on the
 * RecordActivity: save, copy, batch conversion of a selection, paste, select all, undo, redo, the
 * add-record popup, location insertion and a cursor jump. Most items check whether the title field
 * has focus and act on it, otherwise on the body text view. Saving and location insertion first
 * check fine location permission and go through CustomPermissionUtils when it is missing. Batch
 * conversion and location work are launched on the activity's lifecycleScope with
 * Dispatchers.Default.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.permission.check.PermissionHelper
import ej.easyfone.easynote.Utils.SoftInputUtils
import ej.xnote.utils.ToastUtils
import ej.xnote.weight.TextToolBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordTextToolsBarItemClickListener(private val activity: RecordActivity) :
    TextToolBar.OnItemClickListener {

    /**
     * Indices outside 0 to 9 do nothing, and view is only passed on by item 7.
     */
    override fun onItemClick(item: Int, view: View) {
        when (item) {
            0 -> {
                // Save stops only when the body, the trimmed title, the checker items and the
                // record's file name are all empty. For example, an empty body, a title of spaces,
                // no check items and a null fileName show the toast and return. Any one of them
                // present lets the save go ahead.
                if (TextUtils.isEmpty(activity.binding.recordTextView.text)) {
                    val name = activity.binding.recordTitleView.text.toString().trim()
                    if (TextUtils.isEmpty(name)) {
                        if (activity.mCheckItems.isNullOrEmpty() && TextUtils.isEmpty(activity.mRecord?.fileName)) {
                            Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                }
                // A focused title loses focus and the body is put into edit mode before saving.
                if (activity.binding.recordTitleView.isFocused) {
                    activity.binding.recordTitleView.clearFocus()
                    activity.binding.recordTextView.setEditMode(true)
                }
                // The flag is reset before either save path, including the one deferred until the
                // dialog is confirmed.
                activity.isUpdateTextContentSize = false
                // Without the permission the save waits for the dialog's onConfirm; with it the
                // save runs at once.
                if (!PermissionHelper.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    CustomPermissionUtils.showLocationSensitivePermissionDialog(activity,
                        object : CustomPermissionUtils.OnPermissionConfirm {
                            override fun onConfirm() {
                                activity.clickTextSaveButton()
                            }
                        })
                } else {
                    activity.clickTextSaveButton()
                }
            }
            1 -> {
                // Copies from whichever field has focus, passing the title as a String and the
                // body's text as it stands.
                if (activity.binding.recordTitleView.isFocused) {
                    SoftInputUtils.copyText(activity, activity.binding.recordTitleView.text.toString())
                } else {
                    SoftInputUtils.copyText(activity, activity.binding.recordTextView.text)
                }
            }
            2 -> {
                if (activity.binding.recordTitleView.isFocused) {
                    SoftInputUtils.copySelection(activity, activity.binding.recordTitleView)
                } else {
                    // Batch conversion uses the body view's own selection indices, while the
                    // focused-title path only copies the selection.
                    val startIndex = activity.binding.recordTextView.selectStartIndex
                    val endIndex = activity.binding.recordTextView.selectEndIndex
                    // Equal indices mean nothing is selected, so a toast asks the user to select
                    // text first.
                    if (startIndex != endIndex) {
                        val checkedContent = activity.binding.recordTextView.text.substring(startIndex, endIndex)
                        if (!TextUtils.isEmpty(checkedContent)) {
                            // Auto-save is stopped and the wait dialog shown on the main thread
                            // before the conversion is launched off it.
                            activity.stopAutoSaveRecord()
                            activity.showWaitDialog()
                            activity.lifecycleScope.launch(Dispatchers.Default) {
                                activity.batchConvertSelectedText(checkedContent)
                            }
                        }
                    } else {
                        ToastUtils.showToastCenter(activity, "请先选中内容，再点击本按钮批量转为待办项目。", Toast.LENGTH_SHORT)
                    }
                }
            }
            3 -> {
                if (activity.binding.recordTitleView.isFocused) {
                    SoftInputUtils.pasteText(activity, activity.binding.recordTitleView)
                } else {
                    SoftInputUtils.pasteText(activity, activity.binding.recordTextView.editText)
                }
            }
            4 -> {
                if (activity.binding.recordTitleView.isFocused) {
                    SoftInputUtils.selectAllText(activity, activity.binding.recordTitleView)
                } else {
                    SoftInputUtils.selectAllText(activity, activity.binding.recordTextView.editText)
                }
            }
            5 -> {
                if (activity.binding.recordTitleView.isFocused) {
                    // Undo and redo use the focused field's own edit history. mTitlePerformEdit
                    // and mTextPerformEdit must be set before these items are tapped, because !!
                    // throws on null.
                    activity.mTitlePerformEdit!!.undo()
                } else {
                    activity.mTextPerformEdit!!.undo()
                }
            }
            6 -> {
                if (activity.binding.recordTitleView.isFocused) {
                    activity.mTitlePerformEdit!!.redo()
                } else {
                    activity.mTextPerformEdit!!.redo()
                }
            }
            7 -> {
                activity.showAddNewRecordPopup(view)
            }
            8 -> {
                // Without the permission the body loses focus and the permission check runs. After
                // confirmation, locationText is read on Dispatchers.Default and inserted on the
                // main thread into whichever view has focus at that moment.
                if (!PermissionHelper.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    activity.binding.recordTextView.clearFocus()
                    CustomPermissionUtils.checkPermissions(activity, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION),
                        object : CustomPermissionUtils.OnPermissionConfirm {
                            override fun onConfirm() {
                                activity.lifecycleScope.launch(Dispatchers.Default) {
                                    val locationText = activity.locationText
                                    withContext(Dispatchers.Main) {
                                        if (activity.binding.recordTitleView.isFocused) {
                                            SoftInputUtils.insertText(activity, locationText, activity.binding.recordTitleView)
                                        } else {
                                            SoftInputUtils.insertText(activity, locationText, activity.binding.recordTextView.editText)
                                        }
                                    }
                                }
                            }
                        })
                } else {
                    // With the permission already granted, insertLocationText is called directly
                    // on Dispatchers.Default.
                    activity.lifecycleScope.launch(Dispatchers.Default) {
                        activity.insertLocationText()
                    }
                }
            }
            9 -> {
                // Moves the cursor to the end of the text, or back to the start when it is already there
                if (activity.binding.recordTitleView.isFocused) {
                    // An empty title returns early and leaves the cursor where it is.
                    if (TextUtils.isEmpty(activity.binding.recordTitleView.text)) {
                        return
                    }
                    // With a title of length 10, a cursor at 3 moves to 10, and a cursor at 10
                    // moves back to 0.
                    if (activity.binding.recordTitleView.selectionStart < activity.binding.recordTitleView.length()) {
                        activity.binding.recordTitleView.setSelection(
                            activity.binding.recordTitleView.length())
                    } else {
                        activity.binding.recordTitleView.setSelection(0)
                    }
                } else {
                    // An empty body returns early, as with the title.
                    if (TextUtils.isEmpty(activity.binding.recordTextView.text)) {
                        return
                    }
                    // Same toggle as the title, measured against the body's text length.
                    if (activity.binding.recordTextView.selectionStart < activity.binding.recordTextView.text.length) {
                        activity.binding.recordTextView.setSelection(
                            activity.binding.recordTextView.text.length)
                    } else {
                        activity.binding.recordTextView.setSelection(0)
                    }
                }
            }
        }
    }
}
