/*
 * Grants RECORD_AUDIO only and asserts what k_2.a returns for one and for both permissions. It
 * then requests both and feeds the system's answer back by hand, expecting the listener to hear
 * the granted RECORD_AUDIO first and the denied CAMERA second.
 */
package e.c.a

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {
    @Test
    fun grantedPermissionIsReportedGrantedAndTheOtherReachesDenied() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Only RECORD_AUDIO is granted; CAMERA stays denied, which every later assert relies on.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val camera = Manifest.permission.CAMERA
        // Expected true for RECORD_AUDIO alone, and false once CAMERA, not granted, is added to
        // the same call.
        assertTrue(k_2.a(activity, Manifest.permission.RECORD_AUDIO))
        assertFalse(k_2.a(activity, Manifest.permission.RECORD_AUDIO, camera))

        // Callbacks are recorded as strings in arrival order, so one assert checks order, lists
        // and flags together.
        val heard = mutableListOf<String>()
        val request = k_2.b(activity)
        request.a(Manifest.permission.RECORD_AUDIO, camera)
        request.a(object : e_2 {
            override fun onGranted(permissions: List<String>, all: Boolean) { heard += "granted $permissions $all" }
            override fun onDenied(permissions: List<String>, never: Boolean) { heard += "denied $permissions $never" }
        })
        // the system answers the request with what each permission's state is
        val asked = shadowOf(activity).lastRequestedPermission
        // Robolectric records the request but does not answer it. The result is delivered here
        // from the recorded request, each value read back with checkSelfPermission, so
        // RECORD_AUDIO comes back granted and CAMERA denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            asked.requestedPermissions.map { activity.checkSelfPermission(it) }.toIntArray())
        // The granted callback carries false for its flag and the denied callback true.
        assertEquals(listOf("granted [android.permission.RECORD_AUDIO] false",
            "denied [android.permission.CAMERA] true"), heard)
    }
}
