package ej.easyfone.easynote.activity

import android.view.KeyEvent
import android.widget.TextView
import ej.easyjoy.easynote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldScreensTest {
    @Test
    fun privacyShowsItsAssetAndBackLeavesWithItsCode() {
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertTrue(activity.findViewById<TextView>(R.id.parentPanel).text.startsWith("Privacy policy"))
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        assertEquals(10007, shadowOf(activity).resultCode)
    }
}
