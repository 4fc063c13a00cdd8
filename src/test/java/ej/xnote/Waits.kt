package ej.xnote

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper (moving its clock on by [step] each round, when given) until [condition] holds, for at
 * most five seconds, and asserts it: the screens' database work runs on other threads.
 */
fun waitFor(step: Duration? = null, condition: () -> Boolean) {
    // The deadline uses wall-clock time, not looper time, because the background threads need real
    // time to finish.
    val end = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < end) {
        if (step == null) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(20)
    }
    // The condition is checked once more so that a timeout fails here instead of returning
    // quietly.
    assertTrue(condition())
}
