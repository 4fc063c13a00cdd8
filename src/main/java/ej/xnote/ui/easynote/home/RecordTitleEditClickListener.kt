/*
 * Switches the record screen into edit mode when the title is clicked. It hides the divider and
 * several top buttons, shows the details button, sets the edit flags and puts the checker (only
 * when visible), title and body views into edit state. It also schedules a scroll 500 ms later.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import ej.easyfone.easynote.Utils.DisplayUtils

class RecordTitleEditClickListener(private val activity: RecordActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.binding.bottomDividerView.visibility = View.GONE
        activity.binding.editModeButton.visibility = View.GONE
        activity.binding.topCopyButton.visibility = View.GONE
        activity.binding.topShareButton.visibility = View.GONE
        activity.binding.topDetailsButton.visibility = View.VISIBLE
        activity.binding.checkerShowModeButton.visibility = View.GONE
        activity.isEditMode = true
        activity.isEditClick = true
        if (activity.binding.checkerLayout.visibility == View.VISIBLE) {
            activity.requestRecordCheckerViewEditState(true)
        }
        activity.requestRecordTitleViewEditState(true)
        // The argument passed to requestRecordTextViewEditState is postDelayed's Boolean result,
        // which is true when the runnable was queued.
        activity.requestRecordTextViewEditState(activity.handler.postDelayed({
            // Example: a text height of 1200 px, a content height of 800 px and 50 dp equal to 150
            // px give 1200 > 650, so the layout scrolls to 1200 − 800 + 150 = 550.
            if (activity.binding.recordTextView.height > activity.binding.contentGroup.height - DisplayUtils.dpToPx(
                    activity,
                    50.0f)) {
                activity.binding.scrollLayout.smoothScrollTo(0,
                    activity.binding.recordTextView.height - activity.binding.contentGroup.height + DisplayUtils.dpToPx(
                        activity,
                        50.0f))
            }
        }, 500))
    }

}
