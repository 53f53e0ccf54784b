/*
 * Robolectric tests of ZonationResultActivity, each opened with a "code" and a "latlong" extra.
 * They cover a full zone from the shared local server, two answers from a throwaway loopback
 * HttpServer (a zone without schools and null data), and an empty coordinate. Completion is
 * detected by polling until the scroll_recy container becomes visible or an Alerter shows.
 */
package id.quabeno.ppdbjabar2019

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sun.net.httpserver.HttpServer
import com.tapadoo.alerter.Alerter

import id.quabeno.ppdbjabar2019.TestSupport.open
import id.quabeno.ppdbjabar2019.TestSupport.waitUntil
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork
import id.quabeno.ppdbjabar2019.view.zonation.ZonationResultActivity
import id.quabeno.ppdbjabar2019.view.zonation.ZonationSchoolAdapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ZonationResultTest {

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun zoneSchoolsSortedByDistanceWithNameFilterAndReset() {
        val activity = open<ZonationResultActivity>("code" to "3273010001", "latlong" to "-6.886300,107.614600")
        waitUntil { activity.findViewById<View>(R.id.scroll_recy).visibility == View.VISIBLE }
        assertEquals("Zona 1 KOTA BANDUNG", activity.findViewById<TextView>(R.id.zonasi_title).text.toString())
        val adapter = activity.findViewById<RecyclerView>(R.id.recy_school_zonation).adapter as ZonationSchoolAdapter
        assertEquals(9, adapter.itemCount)
        assertEquals("SMA NEGERI 10 BANDUNG", adapter.list.first().name)
        assertEquals(0.0, adapter.list.first().jarak, 0.0)
        // Comparing against a sorted copy checks that the distances ascend.
        assertEquals(adapter.list.map { it.jarak }.sorted(), adapter.list.map { it.jarak })

        val search = activity.findViewById<TextView>(R.id.text_search)
        search.text = "sma"
        // The filter is checked right after 1.1 s of looper time, while clearing the field
        // restores all nine rows without any idling.
        TestSupport.idleFor(1100)
        assertEquals(5, adapter.itemCount)
        assertTrue(adapter.list.all { it.name.startsWith("SMA") })
        search.text = ""
        assertEquals(9, adapter.itemCount)
    }

    /** A server on loopback that gives every request the same successful answer; its API URL. */
    private fun answering(json: String): String {
        // Port 0 lets the system pick a free port; the same body, sent with its exact byte length,
        // answers every path, so the /api/apps/ suffix only mirrors the shared server's URL form.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = json.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}/api/apps/"
    }

    @Test
    fun answerWithoutSchoolsShowsTheZoneAndAnswerWithoutDataLeaves() {
        // This data holds zonation but no school_id, and the activity still shows the title with
        // an empty list.
        ApiNetwork.baseUrl = answering("""{"code":200,"status":"ok","data":{"zonation":[{"city":"KOTA BANDUNG","zonasi":"1"}]}}""")
        val activity = open<ZonationResultActivity>("code" to "3273010001", "latlong" to "-6.886300,107.614600")
        waitUntil { activity.findViewById<View>(R.id.scroll_recy).visibility == View.VISIBLE }
        assertEquals("Zona 1 KOTA BANDUNG", activity.findViewById<TextView>(R.id.zonasi_title).text.toString())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recy_school_zonation).adapter!!.itemCount)

        ApiNetwork.baseUrl = answering("""{"code":200,"status":"ok","data":null}""")
        val empty = open<ZonationResultActivity>("code" to "3273010001", "latlong" to "-6.886300,107.614600")
        // With data null the activity shows an Alerter and is already finishing after one more
        // second of looper time.
        waitUntil { Alerter.isShowing() }
        TestSupport.idleFor(1000)
        assertTrue(empty.isFinishing)
        TestSupport.idleFor(3000)
    }

    @Test
    fun badCoordinatesLeaveWithTheToast() {
        // An empty latlong finishes the activity during setup, with no waiting, and leaves this
        // text as the latest toast.
        val activity = open<ZonationResultActivity>("code" to "3273010001", "latlong" to "")
        assertTrue(activity.isFinishing)
        assertEquals("Koordinat tidak valid, silahkan ulangi kembali", ShadowToast.getTextOfLatestToast())
    }
}
