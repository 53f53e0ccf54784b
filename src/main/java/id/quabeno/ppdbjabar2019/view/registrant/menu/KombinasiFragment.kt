/*
 * Shows three distance scores and three final scores from the kombinasi data of the registrant
 * held in the shared view model. onCreateView attaches the view model from RegistrantActivity, and
 * onViewCreated then reads the values once.
 */
package id.quabeno.ppdbjabar2019.view.registrant.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import id.quabeno.ppdbjabar2019.databinding.FragmentKombinasiBinding
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantActivity
import kotlinx.android.synthetic.main.fragment_kombinasi.view.*

class KombinasiFragment:Fragment(){

    private lateinit var mBinding: FragmentKombinasiBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding=FragmentKombinasiBinding.inflate(inflater,container,false)
        mBinding.mViewModel=(activity as RegistrantActivity).obtainViewModel()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val dataRegistrant=mBinding.mViewModel?.registrantDetailModel

        // Calling toString on a null chain yields the text "null", so a missing registrant or
        // kombinasi block shows that word instead of an empty field.
        view.skor_jarak_1.text=dataRegistrant?.kombinasi?.score_jarak_kombinasi1.toString()
        view.skor_jarak_2.text=dataRegistrant?.kombinasi?.score_jarak_kombinasi2.toString()
        view.skor_jarak_3.text=dataRegistrant?.kombinasi?.score_jarak_kombinasi3.toString()
        // Final scores 1 to 3 line up by index with distance scores 1 to 3 above.
        view.skor_akhir_1.text=dataRegistrant?.kombinasi?.kombinasi_total1.toString()
        view.skor_akhir_2.text=dataRegistrant?.kombinasi?.kombinasi_total2.toString()
        view.skor_akhir_3.text=dataRegistrant?.kombinasi?.kombinasi_total3.toString()
    }
}
