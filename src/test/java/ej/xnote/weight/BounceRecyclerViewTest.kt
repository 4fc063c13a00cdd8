/*
 * Robolectric test that puts a BounceRecyclerView of 100 rows in a frame padded 50 pixels at the
 * top and feeds it move and up events. It checks that a drag in the middle of the list leaves its
 * top at the padding, that a pull from the first row calls the distance listener once, and that
 * the animation after release ends with no vertical shift.
 */
package ej.xnote.weight

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BounceRecyclerViewTest {
    private fun list(): BounceRecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = BounceRecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 100
            }
        }
        activity.setContentView(FrameLayout(activity).apply { setPadding(0, 50, 0, 0); addView(list) })
        // Idling the main looper runs layout, so the list has a size and top before any drag.
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    private fun BounceRecyclerView.drag(vararg ys: Float) {
        // Each y becomes an ACTION_MOVE at x 10, sent in order with no ACTION_DOWN before it.
        for (y in ys) onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, y, 0))
    }

    @Test
    fun aDragMovesTheListOnlyAtAnEdgeAndItSlidesBackToItsPlace() {
        val list = list()
        list.scrollToPosition(50)
        shadowOf(Looper.getMainLooper()).idle()
        list.drag(100f, 160f, 220f)
        // Position 50 is at neither end, so the drag must leave the top at the 50-pixel padding.
        assertEquals(50, list.top)

        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        var pulls = 0
        list.setDistListener { pulls++ }
        list.drag(100f, 400f, 700f, 800f, 900f)
        assertEquals(1, pulls)
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 900f, 0))
        assertEquals(50, list.top)
        // Setting the animation's size and a start time of 0 lets the test sample it at 1000 ms
        // without a running clock.
        val slide = list.animation.apply { initialize(list.width, list.height, list.width, list.height); startTime = 0 }
        val end = Transformation().also { slide.getTransformation(1000, it) }
        // MTRANS_Y must be 0 within 0.01, so the slide ends back in place.
        assertEquals(0f, FloatArray(9).also { end.matrix.getValues(it) }[android.graphics.Matrix.MTRANS_Y], 0.01f)
    }
}
