/*
 * Robolectric tests of SchoolActivity's school list, run against the local API server that
 * TestSupport starts, with each activity opened through TestSupport.open and mostly given a
 * "latlong" extra. Background loading is awaited by polling with waitUntil, which also advances
 * the main looper, and settle or idleFor give queued work time to finish before any assertion. The
 * cases cover paging by scrolling, a page retried after a 404, name filtering, a reload for a city
 * picked in the region sheet, a one-time hint overlay and the sheet shown for a tapped school.
 */
package id.quabeno.ppdbjabar2019

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.quabeno.ppdbjabar2019.TestSupport.open
import id.quabeno.ppdbjabar2019.TestSupport.waitUntil
import id.quabeno.ppdbjabar2019.data.source.local.MasterLocalRepository
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork
import id.quabeno.ppdbjabar2019.view.school.SchoolActivity
import id.quabeno.ppdbjabar2019.view.school.ScoreBottomSheet

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import ru.dimorinny.showcasecard.ShowCaseView

@RunWith(RobolectricTestRunner::class)
class SchoolTest {

    /**
     * Runs before each test so ApiNetwork points at the server and the two cached singletons are
     * rebuilt rather than carried over from the previous test.
     */
    @Before
    fun setUp() = TestSupport.reset()

    private fun SchoolActivity.list() = findViewById<RecyclerView>(R.id.recy)

    private fun SchoolActivity.fragment() = supportFragmentManager.findFragmentById(R.id.container_school)!!

    /**
     * Counts ShowCaseView instances in the tree; a ShowCaseView counts as one and its own children
     * are not searched, because that branch is tested before ViewGroup.
     */
    private fun hints(view: View): Int = when (view) {
        is ShowCaseView -> 1
        is ViewGroup -> (0 until view.childCount).sumOf { hints(view.getChildAt(it)) }
        else -> 0
    }

    @Test
    fun firstPageLoadsScrollingPagesOnAndStopsAtTheLast() {
        val activity = open<SchoolActivity>("latlong" to "-6.8794,107.5802")
        val list = activity.list()
        waitUntil { list.adapter!!.itemCount >= 14 }
        assertEquals("SMA NEGERI 1 BANDUNG", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.text_name_school).text)
        // Each pass scrolls to the last row and waits for the count to grow, so a page that never
        // arrives makes waitUntil fail after 5 s instead of looping forever.
        while (list.adapter!!.itemCount < 32) {
            val count = list.adapter!!.itemCount
            list.scrollToPosition(count - 1)
            waitUntil { list.adapter!!.itemCount > count }
        }
        list.scrollToPosition(31)
        TestSupport.settle()
        // Request count snapshot at 32 rows; scrolling away and back to the end must add none, so
        // the list stops asking once the last page is in.
        val requests = TestSupport.server.requests()
        list.scrollToPosition(0)
        list.scrollToPosition(31)
        TestSupport.settle()
        assertEquals(32, list.adapter!!.itemCount)
        assertEquals(requests, TestSupport.server.requests())
    }

    @Test
    fun failedPagesAreAskedForAgain() {
        // Pages are refused (404) until the right API path is set again.
        fun refuseNextPage(load: () -> Unit) {
            ApiNetwork.baseUrl = TestSupport.url + "missing/"
            // Waits until the server has answered at least one more request, so the refused call
            // has really happened before the working URL is restored.
            val requests = TestSupport.server.requests()
            load()
            waitUntil { TestSupport.server.requests() > requests }
            TestSupport.settle()
            ApiNetwork.baseUrl = TestSupport.url
        }
        lateinit var list: RecyclerView
        refuseNextPage { list = open<SchoolActivity>("latlong" to "-6.8794,107.5802").list() }
        // Each poll also advances the looper 100 ms, so work posted with a delay after the failure
        // gets to run.
        waitUntil { TestSupport.idleFor(100); list.adapter!!.itemCount >= 14 }
        TestSupport.settle()
        val count = list.adapter!!.itemCount
        refuseNextPage { list.scrollToPosition(count - 1) }
        waitUntil { TestSupport.idleFor(100); list.adapter!!.itemCount > count }
    }

    @Test
    fun typedNameFiltersAndPickedCityReloads() {
        val local = MasterLocalRepository(RuntimeEnvironment.getApplication())
        local.insertProvince(ProvincesEntity(3273, "KOTA BANDUNG"))
        local.insertProvince(ProvincesEntity(3277, "KOTA CIMAHI"))
        val activity = open<SchoolActivity>("latlong" to "-6.8794,107.5802")
        waitUntil { activity.list().adapter!!.itemCount > 0 }

        activity.findViewById<EditText>(R.id.search_school).setText("smk")
        // Advances the looper 1.5 s so delayed work posted while typing runs before the wait.
        TestSupport.idleFor(1500)
        waitUntil { activity.list().adapter!!.itemCount == 8 }

        activity.findViewById<View>(R.id.materialCardViewRegion).performClick()
        TestSupport.idleFor(100)
        val sheet = activity.fragment().childFragmentManager.findFragmentByTag("bottomSheetRegion")!!
        val regions = sheet.requireView().findViewById<RecyclerView>(R.id.recy_region)
        waitUntil { regions.findViewHolderForAdapterPosition(1) != null }
        val row = regions.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("KOTA CIMAHI", row.findViewById<TextView>(R.id.text_region).text)
        row.performClick()
        assertEquals("KOTA CIMAHI", activity.findViewById<TextView>(R.id.text_city_label).text)
        waitUntil { activity.list().adapter!!.itemCount == 1 }
    }

    @Test
    fun hintShowsOnlyAtTheFirstOpening() {
        val first = open<SchoolActivity>()
        assertEquals(1, hints(first.window.decorView))
        val second = open<SchoolActivity>()
        assertEquals(0, hints(second.window.decorView))
    }

    @Test
    fun tappedSchoolShowsItsAddressAndDistanceInMetres() {
        // Same longitude as the coordinate asserted below, but 0.01 degree further north.
        val activity = open<SchoolActivity>("latlong" to "-6.8694,107.5802")
        val list = activity.list()
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.idleFor(100)
        val sheet = activity.fragment().childFragmentManager.findFragmentByTag("scorebottom") as ScoreBottomSheet
        val view = sheet.requireView()
        assertEquals("Jl. Flamboyan No. 13", view.findViewById<TextView>(R.id.text_address).text)
        assertEquals("-6.879400,107.580200", view.findViewById<TextView>(R.id.text_koordinat).text)
        // 0.01 degree of latitude is about 1112 metres
        assertEquals(1112.0, view.findViewById<TextView>(R.id.jarak).text.toString().toDouble(), 1.0)
    }
}
