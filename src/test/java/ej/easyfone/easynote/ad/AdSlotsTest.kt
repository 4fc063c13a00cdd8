/*
 * Checks that both move-left ad slots report a failed load through the shared AdInterface when no
 * ad arrives. It also checks that the settings screen's support entry shows a toast when no ad is
 * ready.
 */
package ej.easyfone.easynote.ad

import android.app.Activity
import android.os.Looper
import android.view.View
import ej.easyfone.easynote.activity.SettingActivity
import java.time.Duration
import ej.easyjoy.easynote.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdSlotsTest {
    @Test
    fun moveLeftSlotsReportNoAdThroughTheirFailurePath() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var failed = 0
        val adInterface = object : AdInterface() {
            // Counts failures; two init calls must give exactly two reports, one per slot.
            override fun adLoadFailed() { failed++ }
        }
        val ad = QQBaiduMoveLeftAd()
        ad.initQQMoveAD(activity, adInterface)
        ad.initBaiduMoveAD(activity, adInterface)
        // Idling runs anything the slots posted to the main thread before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, failed)
    }

    @Test
    fun settingsSupportUsWithNoAdReadyShowsItsToastInstead() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.spacer).performClick()
        // Three seconds of looper time let any delayed wait for an ad run out before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals("No ad is available right now", ShadowToast.getTextOfLatestToast())
    }
}
