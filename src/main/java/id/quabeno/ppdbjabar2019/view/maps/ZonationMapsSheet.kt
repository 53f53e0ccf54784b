/*
 * A bottom sheet where the user picks a city, then a district, then a subdistrict, and then opens
 * a zonation result screen for that area. It gets its view model from the hosting MapsActivity and
 * observes four list events from it. Those lists fill three spinners, and each spinner selection
 * sends the next region query back to the view model. A spinner stays disabled until its list
 * arrives, and choosing a higher level disables the lower spinners and the finish button again.
 * The finish button sends the chosen zonation code and the coordinate string stored through
 * setLatlong.
 */
package id.quabeno.ppdbjabar2019.view.maps

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.lifecycle.Observer

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment

import id.quabeno.ppdbjabar2019.databinding.FragmentBottomZonationBinding
import id.quabeno.ppdbjabar2019.view.zonation.ZonationResultActivity

import kotlinx.android.synthetic.main.fragment_bottom_zonation.view.*

import org.json.JSONObject

class ZonationMapsSheet : SuperBottomSheetFragment() {

    private lateinit var mBinding: FragmentBottomZonationBinding

    private var cityAdapter: ArrayAdapter<String>? = null
    private var districtAdapter: ArrayAdapter<String>? = null
    private var subdistrictAdapter: ArrayAdapter<String>? = null

    /**
     * These lists copy the spinner contents so that a selected position can be mapped back to its
     * name. codeArray is matched to subdistrictArray by index.
     */
    private var cityArray = ArrayList<String>()
    private var districtArray = ArrayList<String>()
    private var subdistrictArray = ArrayList<String>()
    private var codeArray = ArrayList<String>()


    /**
     * Empty until setLatlong is called. It is passed unchanged into the result intent when the
     * finish button is clicked.
     */
    private var latlong:String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)

        mBinding = FragmentBottomZonationBinding.inflate(inflater, container, false)
        // The cast throws ClassCastException if the sheet is hosted by any activity other than
        // MapsActivity.
        val viewModel = (activity as MapsActivity).obtainViewModel()

        // Each list callback builds a new adapter from the received list, enables its spinner and
        // replaces the matching copy list. It assumes both the context and the fragment view exist
        // when the event arrives.
        viewModel.cityEvent.observer(this, object : Observer<List<String>> {
            override fun onChanged(t: List<String>?) {
                cityAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, t!!)
                view!!.search_kota.adapter = cityAdapter
                view!!.search_kota.isEnabled = true
                cityArray.clear()
                cityArray.addAll(t)
            }
        })

        viewModel.districtEvent.observer(this, object : Observer<List<String>> {
            override fun onChanged(t: List<String>?) {
                districtAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, t!!)
                view!!.search_kecamatan.adapter = districtAdapter
                view!!.search_kecamatan.isEnabled = true
                districtArray.clear()
                districtArray.addAll(t)
            }
        })

        viewModel.subDistrictEvent.observer(this, object : Observer<List<String>> {
            override fun onChanged(t: List<String>?) {
                subdistrictAdapter =
                    ArrayAdapter(context!!, android.R.layout.simple_spinner_item, t!!)
                view!!.search_kelurahan.adapter = subdistrictAdapter
                view!!.search_kelurahan.isEnabled = true
                subdistrictArray.clear()
                subdistrictArray.addAll(t)
                // The finish button is enabled only by a non-empty subdistrict list. An empty list
                // leaves it disabled, so the user cannot continue.
                if (t.isNotEmpty()) view!!.btn_selesai.isEnabled = true
            }
        })

        // The codes replace codeArray entirely. Entry i is read as the code for subdistrict i, so
        // both lists must arrive in the same order.
        viewModel.codeEvent.observer(this, object : Observer<List<String>> {
            override fun onChanged(t: List<String>?) {
                codeArray.clear()
                codeArray.addAll(t!!)
            }
        })

        mBinding.mViewModel = viewModel
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // All three spinners start disabled and are enabled only when their list event delivers
        // data.
        view.search_kelurahan.isEnabled = false
        view.search_kota.isEnabled = false
        view.search_kecamatan.isEnabled = false

        // Starts the loading chain. The city spinner is enabled only when cityEvent delivers data.
        mBinding.mViewModel?.getProvince()

        view.search_kota.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                itemView: View?,
                position: Int,
                id: Long
            ) {
                // Any exception, such as a position beyond the current cityArray size, is printed
                // and the selection has no further effect.
                try {
                    requireView().btn_selesai.isEnabled = false
                    view.search_kecamatan.isEnabled = false
                    view.search_kelurahan.isEnabled = false
                    mBinding.mViewModel?.city =
                        cityArray[position]
                    // Sends a body like {"city": "<name>"} with target level "district". The
                    // district observer enables the next spinner when the result arrives.
                    mBinding.mViewModel?.getRegionforZonation(
                        JSONObject().put(
                            "city", mBinding.mViewModel?.city
                        ), "district"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        view.search_kecamatan.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                itemView: View?,
                position: Int,
                id: Long
            ) {
                try {
                    requireView().btn_selesai.isEnabled = false
                    view.search_kelurahan.isEnabled = false
                    mBinding.mViewModel?.district =
                        districtArray[position]
                    // The body carries both city and district, for example {"city": A, "district":
                    // B}, with target level "subdistrict".
                    mBinding.mViewModel?.getRegionforZonation(
                        JSONObject().put(
                            "city", mBinding.mViewModel?.city
                        ).put("district", mBinding.mViewModel?.district), "subdistrict"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        view.search_kelurahan.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                itemView: View?,
                position: Int,
                id: Long
            ) {
                try {
                    // Makes no request. It only stores the name and its parallel code. If
                    // codeArray is shorter than subdistrictArray, the name is set but the code
                    // lookup throws.
                    mBinding.mViewModel?.subdistrict =
                        subdistrictArray[position]
                    mBinding.mViewModel?.codeZonation =
                        codeArray[position]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        // Puts the stored code, which may be null, under "code" and the coordinate string under
        // "latlong".
        requireView().btn_selesai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(context!!, ZonationResultActivity::class.java).putExtra(
                        "code",
                        mBinding.mViewModel?.codeZonation
                    ).putExtra("latlong", latlong)
                )
            }

        })


    }

    /**
     * Can be called at any time before the click. The value is read only when the finish button is
     * pressed.
     */
    fun setLatlong(latlong: String){
        this.latlong = latlong
    }
}
