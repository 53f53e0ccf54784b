/*
 * Robolectric tests for finding a registrant by code and for the registrant detail screen. They
 * cover search results and failures, the saved-code star, which tabs appear for each registrant,
 * and the values each page shows. Registrants are fetched with ApiNetwork and passed to
 * RegistrantActivity as the "id" extra. Pages are reached by selecting a pager position and asking
 * the adapter for that fragment's view.
 */
package id.quabeno.ppdbjabar2019

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.like.LikeButton
import com.tapadoo.alerter.Alerter

import id.quabeno.ppdbjabar2019.TestSupport.open
import id.quabeno.ppdbjabar2019.TestSupport.waitUntil
import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.model.RegistrantModel
import id.quabeno.ppdbjabar2019.data.source.local.MasterLocalRepository
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantActivity
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantViewModel
import id.quabeno.ppdbjabar2019.view.registrant.search.SearchRegistrantActivity

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegistrantTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Fetches the registrant on the calling thread by blocking on the request, so tests can build
     * a detail intent from a full model.
     */
    private fun registrant(code: String): RegistrantModel =
        ApiNetwork.searchRegistrant(JSONObject().put("search", code)).blockingGet().data

    /**
     * The search starts from the keyboard's search action on the code field, so the test sets the
     * text and fires IME_ACTION_SEARCH rather than clicking.
     */
    private fun search(activity: SearchRegistrantActivity, code: String) {
        val input = activity.findViewById<TextView>(R.id.input_code_pendaftar)
        input.text = code
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun detail(code: String) = open<RegistrantActivity>("id" to registrant(code))

    private fun RegistrantActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * requireView throws if the fragment returned by getItem has no view. This relies on the
     * adapter returning the page it already shows once the pager has moved there and idled.
     */
    private fun RegistrantActivity.page(position: Int): View {
        val pager = findViewById<ViewPager>(R.id.viewpager_registrant)
        pager.currentItem = position
        TestSupport.idleFor(100)
        return (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(position).requireView()
    }

    @Test
    fun searchFindsTheRegistrantAndOpensItsDetail() {
        val activity = open<SearchRegistrantActivity>()
        search(activity, "1902010001")
        waitUntil { activity.findViewById<View>(R.id.data_pendaftar).visibility == View.VISIBLE }
        assertEquals("RIZKY PRATAMA", activity.findViewById<TextView>(R.id.text_name_registrant).text)
        activity.findViewById<View>(R.id.btn_detail_pendaftar).performClick()
        val next = shadowOf(activity).nextStartedActivity
        // The detail intent carries the whole model as a serializable extra, not just the code.
        assertEquals("1902010001", (next.getSerializableExtra("id") as RegistrantModel).code)
    }

    @Test
    fun unknownCodeShowsNotFound() {
        val activity = open<SearchRegistrantActivity>()
        search(activity, "1999999999")
        // A not-found result shows both the empty container and the not-found view, and hides the
        // data panel.
        waitUntil { activity.findViewById<View>(R.id.data_empty).visibility == View.VISIBLE &&
            activity.findViewById<View>(R.id.search_not_found).visibility == View.VISIBLE }
        assertEquals("Data Pendaftar Tidak Ditemukan", activity.findViewById<TextView>(R.id.text_search_registrant).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.data_pendaftar).visibility)
    }

    @Test
    fun serverErrorShowsTheAlertAndLeaves() {
        ApiNetwork.baseUrl = TestSupport.DEAD_URL
        val activity = open<SearchRegistrantActivity>()
        search(activity, "1902010001")
        waitUntil { Alerter.isShowing() }
        TestSupport.idleFor(1000)
        assertTrue(activity.isFinishing)
        TestSupport.idleFor(3000)
    }

    @Test
    fun starSavesTheCodeThatSearchRunsAtOpeningAndClearsIt() {
        val activity = detail("1902010002")
        val star = activity.findViewById<LikeButton>(R.id.star_button)
        assertFalse(star.isLiked)
        star.performClick()
        assertEquals("Tersimpan", ShadowToast.getTextOfLatestToast())
        assertEquals("1902010002", MasterLocalRepository(app).getCodePendaftar())

        val search = open<SearchRegistrantActivity>()
        // A new search screen fills the field with the saved code and runs the search on opening;
        // the data panel becomes visible without any input.
        assertEquals("1902010002", search.findViewById<TextView>(R.id.input_code_pendaftar).text.toString())
        waitUntil { search.findViewById<View>(R.id.data_pendaftar).visibility == View.VISIBLE }
        assertEquals("SITI NURHALIZA", search.findViewById<TextView>(R.id.text_name_registrant).text)

        assertTrue(detail("1902010002").findViewById<LikeButton>(R.id.star_button).isLiked)
        // The first detail's star is still liked, so clicking it again unlikes it and clears the
        // saved code.
        star.performClick()
        assertEquals("", MasterLocalRepository(app).getCodePendaftar())
    }

    @Test
    fun tabsFollowTheRegistrantType() {
        fun tabs(code: String): List<String> {
            val pager = detail(code).findViewById<ViewPager>(R.id.viewpager_registrant)
            return (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        }
        // Every registrant gets the two base tabs. 1902010004 has only these and 1902010003 adds
        // NHUN. 1902010002 and 1902010001 each add a fourth tab after NHUN: Data Prestasi and
        // Kombinasi respectively.
        val always = listOf("Data Pendaftar", "Data Pilihan")
        assertEquals(always, tabs("1902010004"))
        assertEquals(always + "NHUN" + "Data Prestasi", tabs("1902010002"))
        assertEquals(always + "NHUN" + "Kombinasi", tabs("1902010001"))
        assertEquals(always + "NHUN", tabs("1902010003"))
    }

    @Test
    fun headerShowsNameCodeAndTypeLabelByLevel() {
        val senior = detail("1902010001")
        assertEquals("RIZKY PRATAMA", senior.text(R.id.text_name_registrant))
        assertEquals("1902010001", senior.text(R.id.text_code_registrant))
        // Label format differs between registrants: 1902010001 gets the title-case "Zonasi
        // Kombinasi", while 1902010006 gets the lower-case, hyphenated "zonasi-kombinasi".
        assertEquals("Zonasi Kombinasi", senior.text(R.id.text_type_registrant))
        assertEquals("zonasi-kombinasi", detail("1902010006").text(R.id.text_type_registrant))
        assertEquals("Ketm", detail("1902010005").text(R.id.text_type_registrant))
        assertEquals("Prestasi Non-NHUN", detail("1902010002").text(R.id.text_type_registrant))
    }

    @Test
    fun recreatedDetailShowsItsPagesAgain() {
        val intent = Intent(app, RegistrantActivity::class.java).putExtra("id", registrant("1902010002"))
        val controller = Robolectric.buildActivity(RegistrantActivity::class.java, intent).setup().recreate()
        TestSupport.idleFor(100)
        // After recreation the activity's fragment manager holds only one RegistrantFragment, so
        // the pages are not added a second time, and page 1 still shows the first choice.
        assertEquals(listOf("RegistrantFragment"), controller.get().supportFragmentManager.fragments.map { it.javaClass.simpleName })
        assertEquals("SMA NEGERI 3 BANDUNG", controller.get().page(1).findViewById<TextView>(R.id.pilihan1).text)
    }

    @Test
    fun biodataMapsOriginGenderAndBirthDate() {
        val regular = detail("1902010001").page(0)
        assertEquals("SMP / MTS", regular.findViewById<TextView>(R.id.asal_biodata).text)
        assertEquals("Laki-Laki", regular.findViewById<TextView>(R.id.gender_biodata).text)
        // Birth place and date are joined as the place, a comma and a space, then the date as
        // day-month-year with dashes: BANDUNG, 17-05-2004.
        assertEquals("BANDUNG, 17-05-2004", regular.findViewById<TextView>(R.id.ttl_biodata).text)
        val packageB = detail("1902010003").page(0)
        assertEquals("paket b", packageB.findViewById<TextView>(R.id.asal_biodata).text)
        assertEquals("Perempuan", detail("1902010002").page(0).findViewById<TextView>(R.id.gender_biodata).text)
    }

    @Test
    fun choicesShowADashForNaNRanges() {
        val choices = detail("1902010002").page(1)
        assertEquals("SMA NEGERI 3 BANDUNG", choices.findViewById<TextView>(R.id.pilihan1).text)
        assertEquals("1.93", choices.findViewById<TextView>(R.id.jarak_pilihan2).text)
        // Choice 2 shows its distance as 1.93, while choice 3's NaN distance shows as a dash.
        assertEquals("-", choices.findViewById<TextView>(R.id.jarak_pilihan3).text)
    }

    @Test
    fun scoreTabsShowNhunAchievementAndCombination() {
        val combination = detail("1902010001")
        // Pages 2 and 3 follow this registrant's tab order, NHUN then Kombinasi. The NHUN total
        // keeps two decimals (302.50), while the combination scores show as plain numbers (312.5,
        // 90).
        assertEquals("302.50", combination.page(2).findViewById<TextView>(R.id.nilai_total).text)
        assertEquals("312.5", combination.page(3).findViewById<TextView>(R.id.skor_akhir_1).text)
        assertEquals("90", combination.page(3).findViewById<TextView>(R.id.skor_jarak_1).text)
        val achievement = detail("1902010002").page(3)
        assertEquals("OLIMPIADE SAINS", achievement.findViewById<TextView>(R.id.nama_kejuruaan).text)
        assertEquals("87.5", achievement.findViewById<TextView>(R.id.score_prestasi_prestasi).text)
    }

    @Test
    fun detailRequestLoadsTheRegistrantById() {
        val viewModel = RegistrantViewModel(MasterRepository.getInstance(MasterLocalRepository(app)))
        viewModel.detailRegistrant("5d0e7a9b4c00000000000002")
        // detailRegistrant works in the background, so the test waits until the model is set, then
        // checks both the stored model and the success event's value.
        waitUntil { viewModel.registrantDetailModel != null }
        assertEquals("1902010002", viewModel.registrantDetailModel!!.code)
        assertEquals("SITI NURHALIZA", viewModel.detailSuccessEvent.value!!.name)

        var failed = false
        // observeForever needs no lifecycle owner. The observer is registered before the bad id is
        // requested so the failure event is caught.
        viewModel.searchFailEvent.observeForever { failed = true }
        viewModel.detailRegistrant("nope")
        waitUntil { failed }
    }
}
