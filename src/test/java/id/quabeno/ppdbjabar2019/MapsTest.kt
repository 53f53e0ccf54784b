/*
 * Robolectric tests for the map picker. A camera move reports the chosen point; type 1 then
 * continues to the school list, and type 2 to a zonation sheet that fills city, district and
 * subdistrict spinners before opening the result screen. Typed coordinates are checked for
 * validation and passed on as typed.
 */
package id.quabeno.ppdbjabar2019

import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout

import id.quabeno.ppdbjabar2019.TestSupport.open
import id.quabeno.ppdbjabar2019.TestSupport.waitUntil
import id.quabeno.ppdbjabar2019.data.source.local.MasterLocalRepository
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity
import id.quabeno.ppdbjabar2019.view.maps.MapsActivity
import id.quabeno.ppdbjabar2019.view.maps.ZonationMapsSheet
import id.quabeno.ppdbjabar2019.view.school.SchoolActivity
import id.quabeno.ppdbjabar2019.view.zonation.ZonationResultActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapsTest {

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * getMapAsync delivers the map through a callback, so the helper waits until the callback has
     * fired before returning the map.
     */
    private fun map(activity: MapsActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        waitUntil { map != null }
        return map!!
    }

    /**
     * Moves the camera to -6.8794, 107.5802 at zoom 18. The checks below rely on this move
     * triggering the activity's camera-idle handling, which updates the coordinate label and shows
     * the confirm box.
     */
    private fun pick(activity: MapsActivity) =
        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-6.8794, 107.5802), 18f))

    @Test
    fun cameraIdleShowsThePointAndTypeOneOpensSchools() {
        val activity = open<MapsActivity>("type" to 1)
        pick(activity)
        // The label prints each coordinate with six decimals, so -6.8794 becomes -6.879400. The
        // latlong extra below keeps the shorter form -6.8794,107.5802.
        assertEquals("Titik Koordinat : -6.879400,107.580200", activity.findViewById<TextView>(R.id.text_coordinate).text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dialog_confirm).visibility)
        activity.findViewById<Button>(R.id.btn_ya).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SchoolActivity::class.java.name, next.component!!.className)
        assertEquals("-6.8794,107.5802", next.getStringExtra("latlong"))
    }

    @Test
    fun myLocationLayerOnlyWithALocationPermission() {
        // Without a location permission the my-location layer is off. Granting only coarse
        // location is enough to turn it on for the next launch.
        assertFalse(map(open<MapsActivity>("type" to 1)).isMyLocationEnabled)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(map(open<MapsActivity>("type" to 1)).isMyLocationEnabled)
    }

    @Test
    fun typedCoordinatesAreValidated() {
        val activity = open<MapsActivity>("type" to 1)
        pick(activity)
        activity.findViewById<Button>(R.id.btn_manual).performClick()
        val layout = activity.findViewById<TextInputLayout>(R.id.input_manual)
        val pickButton = activity.findViewById<Button>(R.id.btn_pilih_manual)
        assertEquals(View.VISIBLE, layout.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_ya).visibility)

        // No idling follows the text changes, so validation is expected to run as the text is set.
        // "6,9 107" is rejected and disables the pick button.
        activity.findViewById<TextView>(R.id.inputan_manual).text = "6,9 107"
        assertEquals("Koordinat tidak sesuai", layout.error)
        assertFalse(pickButton.isEnabled)

        activity.findViewById<TextView>(R.id.inputan_manual).text = "-6.946815, 107.625701"
        assertNull(layout.error)
        assertTrue(pickButton.isEnabled)
        pickButton.performClick()
        // The typed text, space included, is passed on unchanged as the latlong extra.
        assertEquals("-6.946815, 107.625701", shadowOf(activity).nextStartedActivity.getStringExtra("latlong"))
    }

    @Test
    fun zonationSheetFillsCityDistrictSubdistrictAndOpensTheResult() {
        val local = MasterLocalRepository(RuntimeEnvironment.getApplication())
        // Both province rows are inserted first so the city spinner has entries; Bandung is
        // expected to be selected for the picked point.
        local.insertProvince(ProvincesEntity(3273, "KOTA BANDUNG"))
        local.insertProvince(ProvincesEntity(3277, "KOTA CIMAHI"))
        val activity = open<MapsActivity>("type" to 2)
        pick(activity)
        activity.findViewById<Button>(R.id.btn_ya).performClick()
        // The sheet is shown under the tag "zonationSheet" and its view is created later, so the
        // test waits for that view.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("zonationSheet")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("zonationSheet") as ZonationMapsSheet
        val view = sheet.requireView()
        fun spinner(id: Int) = view.findViewById<Spinner>(id)
        val finish = view.findViewById<Button>(R.id.btn_selesai)

        waitUntil { finish.isEnabled }
        assertEquals("KOTA BANDUNG", spinner(R.id.search_kota).selectedItem)
        assertEquals("SUKASARI", spinner(R.id.search_kecamatan).selectedItem)
        assertEquals(listOf("SARIJADI", "GEGERKALONG", "ISOLA"),
            (0 until spinner(R.id.search_kelurahan).count).map { spinner(R.id.search_kelurahan).getItemAtPosition(it) })

        spinner(R.id.search_kecamatan).setSelection(1)
        // Choosing the second district replaces the subdistrict list. The test therefore waits for
        // both an enabled finish button and DAGO selected before it picks the second subdistrict.
        waitUntil { finish.isEnabled && spinner(R.id.search_kelurahan).selectedItem == "DAGO" }
        spinner(R.id.search_kelurahan).setSelection(1)
        TestSupport.idleFor(100)
        finish.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ZonationResultActivity::class.java.name, next.component!!.className)
        assertEquals("3273020002", next.getStringExtra("code"))
        assertEquals("-6.8794,107.5802", next.getStringExtra("latlong"))
    }
}
