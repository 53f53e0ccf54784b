/*
 * Shows the result of a zone lookup: a bold zone title and a list of schools ordered by distance
 * from the view model's lat/long, with a name search over the list. onCreateView inflates the
 * binding, takes the view model from the host activity and subscribes to its zonation and error
 * events. onViewCreated starts the shimmer, requests the zone for codeZonation, builds the adapter
 * and attaches the search and back handlers. When the zone arrives, the list is filled and the
 * loading views give way to the scrolling list. An error shows an alert and closes the screen a
 * second later.
 */
package id.quabeno.ppdbjabar2019.view.zonation

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.tapadoo.alerter.Alerter

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.Constant
import id.quabeno.ppdbjabar2019.common.customFont
import id.quabeno.ppdbjabar2019.data.model.SchoolNameModel
import id.quabeno.ppdbjabar2019.databinding.FragmentZonationResultBinding

import org.json.JSONObject

class ZonationResultFragment : Fragment() {

    /**
     * Set only in initRecyclerView, so the zonation observer and the search watcher must not run
     * before onViewCreated has called it.
     */
    private lateinit var mAdapter: ZonationSchoolAdapter

    /**
     * Holds the view model too, which is how onViewCreated and initRecyclerView reach it.
     */
    private lateinit var mBinding: FragmentZonationResultBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mBinding = FragmentZonationResultBinding.inflate(inflater, container, false)

        // The cast throws unless the host is a ZonationResultActivity.
        val viewModel = (activity as ZonationResultActivity).obtainViewModel()

        viewModel.zonationEvent.observer(this, androidx.lifecycle.Observer {
            val zonasi = it.zonation

            val schoolName = arrayListOf<SchoolNameModel>()
            // A response without a school list shows the zone with no schools.
            for (i in (it.school_id as List<SchoolNameModel>?).orEmpty()) {
                // Copies each school with a computed jarak: the distance times 1000, rounded by
                // "%.3f" to three decimals, and then parsed back. For example, 1.2345678 becomes
                // 1234.5678, formatted as "1234.568" or "1234,568" depending on the locale's
                // decimal separator, and the replace turns either form into 1234.568.
                schoolName.add(
                    SchoolNameModel(
                        i.name,
                        i.coordinate_lat,
                        i.coordinate_lng,
                        i.address_city,
                        i.address_district,
                        i.address_subdistrict,
                        i.address,
                        String.format(
                            "%.3f",
                            Constant.distance(
                                viewModel.lat,
                                viewModel.long,
                                i.coordinate_lat.toDouble(),
                                i.coordinate_lng.toDouble(),
                                "K"
                            ) * 1000
                        ).replace(",", ".").toDouble()
                    )
                )
            }
            // Nearest first, since sortedBy is ascending on jarak.
            mAdapter.replaceItems(schoolName.sortedBy { it.jarak })

            // Joins the zones into HTML: two zones give "<b>Zona</b> 1 A & <b>Zona</b> 2 B "
            // (every zone after the first adds a trailing space), and an empty list leaves the
            // title blank.
            var title = ""
            for ((index, item) in zonasi.withIndex()) {
                title += if (index == 0) {
                    "<b>Zona</b> ${item.zonasi} ${item.city}"
                } else {
                    " & <b>Zona</b> ${item.zonasi} ${item.city} "
                }
            }

            // FROM_HTML_MODE_COMPACT requires API 24; older devices fall back to the deprecated
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<TextView>(R.id.zonasi_title).text = Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT)

            } else {
                @Suppress("DEPRECATION")
                requireView().findViewById<TextView>(R.id.zonasi_title).text =
                    Html.fromHtml(title)
            }

            // Ends loading: stops and hides the shimmer, shows loading_shimmer, stops and hides
            // the Lottie view, and reveals the scroll container.
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.loading_shimmer).visibility = View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.loading_lottie).cancelAnimation()
            requireView().findViewById<LottieAnimationView>(R.id.loading_lottie).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.scroll_recy).visibility = View.VISIBLE
        })

        viewModel.errorEvent.observer(this, androidx.lifecycle.Observer {
            // The isShowing check keeps repeated errors from stacking alerts and from scheduling
            // more than one back press while an alert is visible.
            if (!Alerter.isShowing()) {
                Alerter.create(activity)
                    .setTitle("Terjadi Kesalahan!!")
                    .setText("Silahkan periksa kembali koneksi anda, atau server sedang melakukan maintenance")
                    .setBackgroundColorInt(Color.parseColor("#f50057"))
                    .show()
                // The no-argument Handler posts to the current thread's looper, and the one-second
                // delay lets the alert appear before the screen closes.
                Handler().postDelayed({
                    activity?.onBackPressed()
                }, 1000)
            }
        })

        // Assigned before onViewCreated runs, which reads it back through the binding.
        mBinding.mViewModel = viewModel

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val header = view.findViewById<TextView>(R.id.header_zonation)
        customFont(header)

        // Shimmer runs until the zonation observer stops it.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()

        // Sends {"region": codeZonation} as the request body, and the result comes back through
        // zonationEvent.
        mBinding.mViewModel?.getZonation(
            JSONObject().put(
                "region",
                mBinding.mViewModel?.codeZonation
            )
        )

        // Must come after requireView() is available, which holds here inside onViewCreated.
        initRecyclerView()

        requireView().findViewById<TextInputEditText>(R.id.text_search).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Two or more characters schedule a filter one second later. Each such
                    // keystroke posts its own runnable, so typing "sma" runs the filter twice,
                    // once for each of the second and third characters. A single character changes
                    // nothing.
                    if (s!!.length >= 2) {
                        Handler().postDelayed({
                            val viewModel = mBinding.mViewModel
                            if (viewModel != null) {
                                // Filters listSchool by a case-insensitive substring match on
                                // name, then rebuilds jarak the same way the zonation observer
                                // does.
                                viewModel.listSchool.let { fullList ->
                                    val newList = arrayListOf<SchoolNameModel>()
                                    fullList.forEach { school ->
                                        if (school.name.contains(s.toString(), true)) {
                                            newList.add(
                                                SchoolNameModel(
                                                    school.name,
                                                    school.coordinate_lat,
                                                    school.coordinate_lng,
                                                    school.address_city,
                                                    school.address_district,
                                                    school.address_subdistrict,
                                                    school.address,
                                                    String.format(
                                                        "%.3f",
                                                        Constant.distance(
                                                            viewModel.lat,
                                                            viewModel.long,
                                                            school.coordinate_lat.toDouble(),
                                                            school.coordinate_lng.toDouble(),
                                                            "K"
                                                        ) * 1000
                                                    ).replace(",", ".").toDouble()
                                                )
                                            )
                                        }
                                    }
                                    // Matches are shown nearest first, as in the initial list.
                                    mAdapter.replaceItems(newList.sortedBy { it.jarak })
                                }
                            }
                        }, 1000)
                    } else if (s.isEmpty()) {
                        // Clearing the field restores listSchool as it is, without re-sorting it,
                        // or an empty list if the view model is missing.
                        mAdapter.replaceItems(mBinding.mViewModel?.listSchool ?: arrayListOf())
                    }
                }
            }
        )

        requireView().findViewById<View>(R.id.icon_back).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Starts the adapter with no items; the lat/long fall back to 0.0 when no view model is bound,
     * and the item callback is a no-op.
     */
    fun initRecyclerView() {
        mAdapter = ZonationSchoolAdapter(
            mutableListOf(),
            mBinding.mViewModel?.lat ?: 0.0,
            mBinding.mViewModel?.long ?: 0.0,
            {
            }
        )
        requireView().findViewById<RecyclerView>(R.id.recy_school_zonation).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Fixed size and disabled nested scrolling let the enclosing NestedScrollView handle
            // all scrolling of the list.
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
    }
}
