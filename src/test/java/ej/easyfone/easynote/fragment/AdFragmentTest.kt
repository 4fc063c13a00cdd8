/*
 * Adds the ad fragment to a bare FragmentActivity and starts its animation. It then checks that
 * the placeholder shows its string and that the spinning view has an animation set.
 */
package ej.easyfone.easynote.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ej.easyjoy.easynote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdFragmentTest {
    @Test
    fun loadingPlaceholderSpinsAndShowsItsText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AdFragment()
        // commitNow attaches the fragment at once, so its view exists before startAnim and
        // requireView.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.startAnim()
        assertEquals(activity.getString(R.string.june), fragment.requireView().findViewById<TextView>(R.id.menu_area).text)
        assertNotNull(fragment.requireView().findViewById<View>(R.id.rew).animation)
    }
}
