/*
 * Hands touch events to the optional gesture detector and returns its result; a null event or
 * detector returns false.
 */
package ej.xnote.ui.easynote.home

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RecordGestureTouchListener(private val gestureDetector: GestureDetector?) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return event?.let { gestureDetector?.onTouchEvent(it) } ?: false
    }

}
