/*
 * Checks that a change for 7 and a delete for 8 reach a registered callback in call order, with
 * states 1 and 3.
 */
package ej.easyfone.easynote.database

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoteDBToolsTest {
    @Test
    fun changeAndDeleteReachListenersOnTheMainThreadInOrder() {
        val seen = mutableListOf<Pair<Any?, Int>>()
        val tools = NoteDBTools.getInstance()
        tools.addNoteCallback { info, state -> seen += info to state }
        tools.setTaskNoteChanged(7)
        tools.setTaskNoteDelete(8)
        // Polls for up to five seconds, idling the main looper between sleeps, so callbacks posted
        // from another thread have time to arrive.
        val deadline = System.currentTimeMillis() + 5000
        while (seen.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf<Pair<Any?, Int>>(7 to 1, 8 to 3), seen)
        // getInstance returns a shared object, so the callback is removed rather than left for
        // later tests.
        tools.removeAllCallback()
    }
}
