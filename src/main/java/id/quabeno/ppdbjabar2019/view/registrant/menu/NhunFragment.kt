/*
 * Shows the registrant's nhun subject scores and total, read from the detail cached in the shared
 * view model once the view exists. onCreateView attaches the view model from RegistrantActivity so
 * that onViewCreated can read it.
 */
package id.quabeno.ppdbjabar2019.view.registrant.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import id.quabeno.ppdbjabar2019.databinding.FragmentNhunBinding
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantActivity
import kotlinx.android.synthetic.main.fragment_nhun.view.*

class NhunFragment:Fragment(){

    private lateinit var mBinding: FragmentNhunBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding= FragmentNhunBinding.inflate(inflater,container,false)
        mBinding.mViewModel=(activity as RegistrantActivity).obtainViewModel()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val dataRegistrant=mBinding.mViewModel?.registrantDetailModel

        // Values go to the text views with no conversion, and a null registrant or nhun block
        // leaves each field empty.
        view.nilai_indo.text=dataRegistrant?.nhun?.score_bahasa
        view.nilai_inggris.text=dataRegistrant?.nhun?.score_english
        view.nilai_mtk.text=dataRegistrant?.nhun?.score_math
        view.nilai_ipa.text=dataRegistrant?.nhun?.score_physics
        view.nilai_total.text=dataRegistrant?.nhun?.score_total
    }
}
