/*
 * Turns horizontal flings on the note screen into moves to the next or previous note record. A
 * fling looks up the neighbouring record on the IO dispatcher, using the current record's id. If a
 * neighbour exists, it switches to the main thread, finishes this activity and starts a new one
 * with that record and the same theme. Every other gesture callback does nothing.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GestureListener internal constructor(private val activity: NoteRecordActivity) : GestureDetector.OnGestureListener {
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    // Swiping left opens the next record, swiping right the previous one.
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        // The two directions use different thresholds, and velocity and vertical travel are
        // ignored. A finger moving from x=700 to x=550 (150 px left) opens the next record, but
        // moving right needs more than 600 px.
        if (e1!!.x - e2!!.x > 120) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // Both the current record and its id must be non-null here, or the coroutine
                // throws.
                val nextNoteRecord: Record? = activity.homeViewModel.getNextNoteRecordById(
                    activity.userId,
                    activity.noteRecord!!.id!!
                )
                // Finishing the activity and starting the new one happen on the main thread.
                withContext(Dispatchers.Main) {
                    if (nextNoteRecord != null) {
                        // This activity is finished before the replacement starts, so the current
                        // screen is not left underneath the new one.
                        activity.finish()
                        val intent1 = Intent(activity, NoteRecordActivity::class.java)
                        intent1.putExtra("note_record_key", nextNoteRecord)
                        intent1.putExtra("theme_key", activity.mTheme)
                        activity.startActivityForResult_1(intent1, 10003)
                    }
                }
            }
            // The fling counts as handled even when no next record exists and nothing happens.
            return true
        } else if (e2.x - e1.x > 600) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val lastNoteRecord: Record? = activity.homeViewModel.getLastNoteRecordById(
                    activity.userId,
                    activity.noteRecord!!.id!!
                )
                withContext(Dispatchers.Main) {
                    if (lastNoteRecord != null) {
                        activity.finish()
                        val intent1 = Intent(activity, NoteRecordActivity::class.java)
                        intent1.putExtra("note_record_key", lastNoteRecord)
                        intent1.putExtra("theme_key", activity.mTheme)
                        // The right swipe starts the replacement through the Left variant with the
                        // same request code, 10003.
                        activity.startActivityForResultLeft_1(intent1, 10003)
                    }
                }
            }
            return true
        }
        // Flings below both thresholds are not consumed.
        return false
    }

}
