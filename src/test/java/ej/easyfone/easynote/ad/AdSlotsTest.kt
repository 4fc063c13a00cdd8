package ej.easyfone.easynote.ad

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdSlotsTest {
    @Test
    fun moveLeftSlotsReportNoAdThroughTheirFailurePath() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var failed = 0
        val adInterface = object : AdInterface() {
            override fun adLoadFailed() { failed++ }
        }
        val ad = QQBaiduMoveLeftAd()
        ad.initQQMoveAD(activity, adInterface)
        ad.initBaiduMoveAD(activity, adInterface)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, failed)
    }
}
