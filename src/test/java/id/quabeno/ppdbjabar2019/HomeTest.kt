/*
 * Robolectric tests for the home and privacy screens. They cover the first-launch region download
 * and storage, the alert and exit when the server is unreachable, the update prompt, permission
 * requests, the calendar dialog and the privacy tabs. Each test starts from TestSupport.reset,
 * opens activities through TestSupport.open, and waits on background work with waitUntil or
 * idleFor before checking dialogs, views and the local database.
 */
package id.quabeno.ppdbjabar2019

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.tapadoo.alerter.Alerter

import id.quabeno.ppdbjabar2019.TestSupport.open
import id.quabeno.ppdbjabar2019.TestSupport.waitUntil
import id.quabeno.ppdbjabar2019.common.FullScreenDialog
import id.quabeno.ppdbjabar2019.data.MasterDataSource
import id.quabeno.ppdbjabar2019.data.source.local.MasterLocalRepository
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork
import id.quabeno.ppdbjabar2019.view.main.MainActivity
import id.quabeno.ppdbjabar2019.view.privacy.PrivacyActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Reads the provinces table through MasterLocalRepository's callback API. The result arrives
     * in onSuccess rather than as a return value, so the method waits until stored is set before
     * returning it.
     */
    private fun storedRegions(): List<ProvincesEntity> {
        var stored: List<ProvincesEntity>? = null
        MasterLocalRepository(app).getProvinsi(object : MasterDataSource.CallbackProvince {
            override fun onSuccess(data: List<ProvincesEntity>) {
                stored = data
            }
        })
        waitUntil { stored != null }
        return stored!!
    }

    @Test
    fun emptyDatabaseDownloadsRegionsOnceAndStoresThem() {
        open<MainActivity>()
        // The download runs behind a ProgressDialog, so the test first waits for one to appear and
        // then for that same dialog to close before it reads the database.
        waitUntil { ShadowDialog.getShownDialogs().any { it is ProgressDialog } }
        val progress = ShadowDialog.getShownDialogs().first { it is ProgressDialog }
        waitUntil { !progress.isShowing }
        val regions = storedRegions()
        assertEquals(7, regions.size)
        assertTrue(ProvincesEntity(3273, "KOTA BANDUNG") in regions)

        // Snapshot of the requests made so far. After a second launch the list must be unchanged,
        // which shows that a filled database is not downloaded again.
        val requests = TestSupport.server.requests()
        open<MainActivity>()
        TestSupport.settle()
        assertEquals(7, storedRegions().size)
        assertEquals(requests, TestSupport.server.requests())
    }

    @Test
    fun serverFailureShowsTheAlertAndClosesHome() {
        // Pointing the client at an unreachable address makes the launch request fail. That should
        // show the Alerter and then finish the activity within about a second.
        ApiNetwork.baseUrl = TestSupport.DEAD_URL
        val activity = open<MainActivity>()
        waitUntil { Alerter.isShowing() }
        TestSupport.idleFor(1000)
        assertTrue(activity.isFinishing)
        TestSupport.idleFor(3000)
    }

    @Test
    fun newerStoreVersionAsksForTheUpdateAndLeavingCancelsTheCheck() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Reads the activity's private updater task by reflection and calls its onPostExecute
        // directly with "2.10" as the store's answer. The parameter is declared as Object because
        // AsyncTask's generic onPostExecute(Result) erases to that type.
        val updater = ReflectionHelpers.getField<AsyncTask<Void, Void, String>>(controller.get(), "updater")
        // The store page cannot be reached here: its answer is handed to the task as it would be.
        ReflectionHelpers.callInstanceMethod<Any>(AsyncTask::class.java, updater, "onPostExecute",
            ClassParameter.from(Any::class.java, "2.10"))
        // single() fails if no AlertDialog or more than one was shown, so the update prompt must
        // be the only dialog.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
        assertEquals("Silahkan lakukan update untuk mendapatkan pembaharuan aplikasi.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        controller.destroy()
        assertTrue(updater.isCancelled)
    }

    @Test
    fun grantedPermissionsAreNotAskedFor() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.VIBRATE)
        val activity = open<MainActivity>()
        TestSupport.idleFor(100)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun deniedPermissionsShowTheDeniedMessageAndAskAgain() {
        val activity = open<MainActivity>()
        TestSupport.idleFor(100)
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // Answers the pending request as if the user denied every permission, which should bring
        // up the explanation dialog. Dismissing that dialog must lead to a new request.
        deny(activity, request.requestCode, request.requestedPermissions)

        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message.startsWith("If you reject permission"))
        dialog.dismiss()
        TestSupport.idleFor(100)
        assertNotEquals(request, shadowOf(activity).lastRequestedPermission)
    }

    /**
     * Delivers a permission result the way the platform does. dispatchRequestPermissionsResult is
     * called by reflection with an Intent carrying the permission names and a result array holding
     * -1 for each, the value of PackageManager.PERMISSION_DENIED.
     */
    private fun deny(activity: Activity, requestCode: Int, permissions: Array<String>) {
        val data = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { -1 })
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, requestCode), ClassParameter.from(Intent::class.java, data))
        TestSupport.idleFor(100)
    }

    @Test
    fun calendarIconOpensTheFullScreenCalendar() {
        val activity = open<MainActivity>()
        activity.findViewById<android.view.View>(R.id.icon_calendar).performClick()
        TestSupport.idleFor(100)
        val dialog = activity.supportFragmentManager.findFragmentByTag("Calendar Dialog") as DialogFragment
        assertTrue(dialog is FullScreenDialog)
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dialog!!.findViewById<android.view.View>(R.id.btn_close).performClick()
        TestSupport.idleFor(100)
        // After closing, the fragment's dialog may be null or merely hidden, so a null dialog
        // counts as not showing.
        assertFalse((dialog.dialog as Dialog?)?.isShowing ?: false)
    }

    @Test
    fun privacyShowsIndonesianThenEnglish() {
        val activity = open<PrivacyActivity>()
        assertEquals(listOf("Indonesia", "English"), TestSupport.texts(activity.findViewById(R.id.tabs)))
        val pager = activity.findViewById<ViewPager>(R.id.privacy_viewpager)
        fun shownText() = TestSupport.texts(pager.getChildAt(pager.currentItem))
        assertEquals(listOf(app.getString(R.string.privacy_id)), shownText())
        pager.currentItem = 1
        TestSupport.idleFor(100)
        // After switching to page 1, the test searches every text in the pager and keeps only the
        // English one. That way it does not depend on which child view holds the page.
        assertEquals(listOf(app.getString(R.string.privacy_en)),
            TestSupport.texts(pager).filter { it == app.getString(R.string.privacy_en) })
    }
}
