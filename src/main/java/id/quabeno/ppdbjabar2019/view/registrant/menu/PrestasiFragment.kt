/*
 * Shows the achievement details stored under the registrant's document as read-only text.
 * onCreateView binds the view model obtained from the host activity, and onViewCreated fills each
 * text view from registrantDetailModel.document.prestasi, showing a dash when a value is absent.
 */
package id.quabeno.ppdbjabar2019.view.registrant.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.databinding.FragmentPrestasiBinding
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantActivity

/**
 * Fragment prestasi merupakan fragment yang berisi data prestasi pada formulir
 */
class PrestasiFragment : Fragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, which the fragment lifecycle runs
     * afterwards.
     */
    private lateinit var mBinding: FragmentPrestasiBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentPrestasiBinding.inflate(inflater, container, false)
        // The cast assumes RegistrantActivity hosts this fragment, and any other host throws
        // ClassCastException.
        mBinding.mViewModel = (activity as RegistrantActivity).obtainViewModel()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every field is read through safe calls, so a missing model, document or prestasi makes
        // each view show a dash instead of failing.
        val registrantDetailModel = mBinding.mViewModel?.registrantDetailModel

        view.findViewById<TextView>(R.id.nama_kejuruaan).text = registrantDetailModel?.document?.prestasi?.name ?: "-"
        view.findViewById<TextView>(R.id.penyelenggara).text = registrantDetailModel?.document?.prestasi?.organizer ?: "-"
        view.findViewById<TextView>(R.id.tingkat_prestasi).text = registrantDetailModel?.document?.prestasi?.level ?: "-"
        view.findViewById<TextView>(R.id.peringkat_prestasi).text = registrantDetailModel?.document?.prestasi?.ranking ?: "-"
        view.findViewById<TextView>(R.id.ketegori_prestasi).text = registrantDetailModel?.document?.prestasi?.type ?: "-"
        // The three scores are not strings and are converted with toString, so only a null score,
        // or a null link above it, falls back to a dash.
        view.findViewById<TextView>(R.id.score_kejuaraan_prestasi).text = registrantDetailModel?.document?.prestasi?.score_sertifikat?.toString() ?: "-"
        view.findViewById<TextView>(R.id.score_kompetensi_prestasi).text = registrantDetailModel?.document?.prestasi?.score_ujikom?.toString() ?: "-"
        view.findViewById<TextView>(R.id.score_prestasi_prestasi).text = registrantDetailModel?.document?.prestasi?.score_akhir?.toString() ?: "-"
    }
}
