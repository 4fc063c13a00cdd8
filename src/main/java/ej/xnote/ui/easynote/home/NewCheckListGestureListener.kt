/*
 * Turns horizontal flings on the checklist screen into moves between adjacent check records.
 * Flings are ignored in edit mode. Otherwise a move of more than 600 pixels looks up the next or
 * previous record on the IO dispatcher. If one exists, it replaces this screen with a new one for
 * that record.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewCheckListGestureListener(private val activity: NewCheckListActivity) : GestureDetector.OnGestureListener {

    /**
     * Returning true marks the down event as handled, so the caller can go on to receive the
     * gesture that ends in a fling.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }


    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (activity.isInEditModel) {
            return false
        }

        // For example, a drag from x=900 to x=200 travels 700 pixels leftward, which is more than
        // 600, so the next record is loaded. A 500-pixel drag in either direction falls through to
        // false.
        if (e1!!.x - e2!!.x > 600) {
            /*往左滑动*/
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val homeViewModel = activity.homeViewModel
                // The lookup uses the current record's id and the activity's userId. It runs off
                // the main thread, then returns to the main thread to change screens.
                val nextCheckRecord = homeViewModel.getNextCheckRecordById(activity.userId, activity.checkRecord!!.id!!)
                withContext(Dispatchers.Main) {
                    if (nextCheckRecord != null) {
                        // The current screen finishes before its replacement starts, so repeated
                        // swipes do not stack up checklist screens.
                        activity.finish()
                        val intent = Intent(activity, NewCheckListActivity::class.java)
                        intent.putExtra("check_record_key", nextCheckRecord)
                        intent.putExtra("check_record_model_key", false)
                        intent.putExtra("theme_key", activity.mTheme)
                        activity.startActivityForResult_1(intent, 10003)
                    }
                }
            }
            // Returns true straight away, before the lookup ends, so the fling counts as handled
            // even when no adjacent record exists.
            return true
        } else if (e2.x - e1.x > 600) {
            /*往右滑动*/
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val homeViewModel = activity.homeViewModel
                val lastCheckRecord = homeViewModel.getLastCheckRecordById(activity.userId, activity.checkRecord!!.id!!)

                withContext(Dispatchers.Main) {
                    if (lastCheckRecord != null) {
                        activity.finish()
                        val intent = Intent(activity, NewCheckListActivity::class.java)
                        intent.putExtra("check_record_key", lastCheckRecord)
                        intent.putExtra("check_record_model_key", false)
                        intent.putExtra("theme_key", activity.mTheme)
                        activity.startActivityForResultLeft_1(intent, 10003)
                    }
                }
            }
            return true
        }
        return false
    }
}
