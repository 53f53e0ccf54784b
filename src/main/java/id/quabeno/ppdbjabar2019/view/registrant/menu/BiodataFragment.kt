/*
 * Fills the biodata tab from the registrant cached in the shared view model, turning raw fields
 * into display text. The view model comes from the hosting RegistrantActivity in onCreateView. The
 * fields are copied once in onViewCreated, so data that arrives later is not shown until the view
 * is recreated.
 */
package id.quabeno.ppdbjabar2019.view.registrant.menu

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import id.quabeno.ppdbjabar2019.databinding.FragmentBiodataBinding
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantActivity
import kotlinx.android.synthetic.main.fragment_biodata.*
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class BiodataFragment:Fragment(){

    private lateinit var mBinding:FragmentBiodataBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding=FragmentBiodataBinding.inflate(inflater,container,false)
        // The host must be a RegistrantActivity, or this cast throws.
        mBinding.mViewModel=(activity as RegistrantActivity).obtainViewModel()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val dataRegistrant=mBinding.mViewModel?.registrantDetailModel

        name_biodata.text=dataRegistrant?.name
        code_biodata.text=dataRegistrant?.code
        // Only the exact value "reguler smp" is relabelled, and any other type is shown as it is.
        asal_biodata.text=if (dataRegistrant?.un_type=="reguler smp") "SMP / MTS" else dataRegistrant?.un_type
        tahun_biodata.text=dataRegistrant?.un_year
        un_biodata.text=dataRegistrant?.un
        nik_biodata.text=dataRegistrant?.nik
        nisn_biodata.text=dataRegistrant?.nisn
        // Any value other than "M", null included, shows the female label.
        gender_biodata.text=if (dataRegistrant?.gender=="M") "Laki-Laki" else "Perempuan"
        ttl_biodata.text=StringBuilder().append(dataRegistrant?.birth_place).append(", ").append(formatDate(dataRegistrant?.birth_date)).toString()
        asal_sekolah_biodata.text=dataRegistrant?.school
        alamat_biodata.text=dataRegistrant?.address
        // Joined as "lat,lng" with no space, and a null part appends the text "null".
        coordinate_biodata.text=StringBuilder().append(dataRegistrant?.coordinate_lat).append(',').append(dataRegistrant?.coordinate_lng).toString()
    }

    /**
     * Reads a UTC timestamp and rewrites it as day-month-year, so "2004-05-17T12:00:00.000Z"
     * becomes "17-05-2004" on a device near GMT. Null or unparsable input makes parse throw, and
     * the catch then lets the method return "-".
     */
    private fun formatDate(dateString: String?): String{
        @SuppressLint("SimpleDateFormat")
        val formatter=SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale("id"))
        formatter.timeZone= TimeZone.getTimeZone("GMT")
        try {
            val date= formatter.parse(dateString)
            return SimpleDateFormat("dd-MM-yyyy", Locale("ID")).format(date)
        }catch (ignore:Exception){

        }
        return "-"
    }
}
