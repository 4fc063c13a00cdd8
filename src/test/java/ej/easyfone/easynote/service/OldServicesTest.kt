/*
 * Sets a GPS fix at 31.23, 121.47 under Robolectric and tags a new note with it through the shared
 * NoteLocationManager. It reads the longitude back from the stored JSON, then checks that both
 * address lookups give formatted coordinates, one with a southern latitude.
 */
package ej.easyfone.easynote.service

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import ej.easyfone.easynote.model.NoteItemModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OldServicesTest {
    @Test
    fun noteIsTaggedWithTheLocationAndItsAddressIsLookedUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47 })
        // getInstance keeps one instance, so one left from another test is dropped first and the
        // next call builds it from this test's setup.
        NoteLocationManager.getInstance(app).removeLocationUpdatesListener(app) // drops another test's instance
        val manager = NoteLocationManager.getInstance(app)
        NoteLocationManager.checkLocationAndGps(app)
        val note = manager.setNoteItemModelLocation(NoteItemModel())
        val tag = JSONObject(note.locationData)
        assertEquals(121.47, tag.getString("tag_longitude").toDouble(), 1e-6)
        val addresses = LinkedBlockingQueue<String>()
        // Results go into a blocking queue and are polled with a five-second timeout, so callbacks
        // from another thread are waited for.
        manager.getAddressByLocGaode(tag.getString("tag_longitude").toDouble(), tag.getString("tag_latitude").toDouble()) { addresses.add(it) }
        manager.getAddressByLocGoogle(121.47, -31.23) { addresses.add(it) }
        assertEquals("31.2300°N, 121.4700°E", addresses.poll(5, TimeUnit.SECONDS))
        // A negative latitude is written with S: -31.23 gives 31.2300°S, each value to four
        // places.
        assertEquals("31.2300°S, 121.4700°E", addresses.poll(5, TimeUnit.SECONDS))
    }
}
