/*
 * Shows one school in a bottom sheet: its name, city, district, subdistrict, address and
 * coordinates, plus the distance from a given point to the school. A caller first passes the point
 * and the school model through setItems, which fills the fields. onViewCreated later reads those
 * fields to fill the text views. If setItems is not called, the defaults "0" still parse, so the
 * coordinate and distance lines show zeros rather than failing.
 */
package id.quabeno.ppdbjabar2019.view.school

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.Constant
import id.quabeno.ppdbjabar2019.data.model.DetailSchoolModel

class ScoreBottomSheet : SuperBottomSheetFragment() {

    /**
     * Stays an empty string until setItems runs; after that it holds "null" when the model passed
     * in was null.
     */
    var nama: String = ""
    var lat: String = "0"
    var long: String = "0"

    var dataSchoolModel: DetailSchoolModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_bottom_score_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.text_school_name_score).text = nama
        view.findViewById<TextView>(R.id.text_coordinate_score).text =
            "Titik Koordinat : ${lat.toDouble()},${long.toDouble()}"
        view.findViewById<TextView>(R.id.text_kota).text = dataSchoolModel?.address_city
        view.findViewById<TextView>(R.id.text_kecamatan).text = dataSchoolModel?.address_district
        view.findViewById<TextView>(R.id.text_kelurahan).text =
            dataSchoolModel?.address_subdistrict
        view.findViewById<TextView>(R.id.text_address).text = dataSchoolModel?.address
        // When the model or a coordinate is null, String.format prints "null" for that part
        // instead of a number.
        view.findViewById<TextView>(R.id.text_koordinat).text =
            "${String.format("%.6f", dataSchoolModel?.coordinate_lat?.toDouble())},${String.format(
                "%.6f",
                dataSchoolModel?.coordinate_lng?.toDouble()
            )}"
        // Distance is computed in kilometres and shown in metres
        view.findViewById<TextView>(R.id.jarak).text =
            String.format(
                "%.3f",
                Constant.distance(
                    lat.toDouble(),
                    long.toDouble(),
                    dataSchoolModel?.coordinate_lat?.toDouble() ?: 0.0,
                    dataSchoolModel?.coordinate_lng?.toDouble() ?: 0.0,
                    "K"
                ) * 1000
            ).replace(",", ".")

    }

    /**
     * Must run before onViewCreated, because the fields are only read there.
     */
    fun setItems(lat: String, long: String, data: DetailSchoolModel?) {
        nama = data?.name.toString()
        this.lat = lat
        this.long = long
        dataSchoolModel = data

    }
}
