/*
 * Checks under Robolectric that two generated view bindings inflate from the application's
 * LayoutInflater. The drawer binding must reach views through its included layouts, and the popup
 * binding must expose views whose ids equal fixed numbers.
 */
package ej.easyjoy.easynote.cn

import android.view.LayoutInflater
import ej.easyjoy.easynote.cn.databinding.FragmentDrawerLeftBinding
import ej.easyjoy.easynote.cn.databinding.PopupRecordEditAddNewLayoutBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun drawerBindingBindsItsIncludedLayouts() {
        val binding = FragmentDrawerLeftBinding.inflate(inflater)
        assertNotNull(binding.leftCheckerLayout.allCheckerMenu)
        assertNotNull(binding.leftMainLayout.textRecordMenu)
    }

    @Test
    fun popupBindingFindsViewsByTheirNumericIds() {
        val binding = PopupRecordEditAddNewLayoutBinding.inflate(inflater)
        // The expected ids are integer literals, not R references. Any change in the assigned
        // resource ids fails these asserts even when the layout itself is unchanged.
        assertEquals(2131297526, binding.rootView.id)
        assertEquals(2131296776, binding.dividerView.id)
    }
}
