/*
 * Shows a registrant's three school choices and their matching range values as read-only text.
 * onCreateView binds the view model taken from the host activity, and onViewCreated then copies
 * values from its registrantDetailModel into the text views, with a dash standing in for values
 * that are absent.
 */
package id.quabeno.ppdbjabar2019.view.registrant.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.databinding.FragmentPilihanBinding
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantActivity

/**
 * Fragment pilihan merupakan fragment yang berisi data pilihan pada formulir
 */
class PilihanFragment : Fragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so it relies on the fragment lifecycle
     * running those two calls in that order.
     */
    private lateinit var mBinding : FragmentPilihanBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentPilihanBinding.inflate(inflater, container, false)
        // The cast assumes the fragment is hosted by RegistrantActivity, and any other host throws
        // ClassCastException here.
        mBinding.mViewModel = (activity as RegistrantActivity).obtainViewModel()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val registrantDetailModel = mBinding.mViewModel?.registrantDetailModel

        // atur nilai-nilai yang diperlukan
        requireView().findViewById<TextView>(R.id.pilihan1).text = registrantDetailModel?.first_choice?.name ?: "-"
        requireView().findViewById<TextView>(R.id.pilihan2).text = registrantDetailModel?.second_choice?.name ?: "-"
        requireView().findViewById<TextView>(R.id.pilihan3).text = registrantDetailModel?.third_choice?.name ?: "-"
        // Unlike the choice names, the range values are strings compared with the literal "NaN",
        // which is replaced by a dash; any other value is shown unchanged.
        requireView().findViewById<TextView>(R.id.jarak_pilihan1).text = if (registrantDetailModel?.score_range1 != "NaN") registrantDetailModel?.score_range1 else "-"
        requireView().findViewById<TextView>(R.id.jarak_pilihan2).text = if (registrantDetailModel?.score_range2 != "NaN") registrantDetailModel?.score_range2 else "-"
        requireView().findViewById<TextView>(R.id.jarak_pilihan3).text = if (registrantDetailModel?.score_range3 != "NaN") registrantDetailModel?.score_range3 else "-"
    }
}
