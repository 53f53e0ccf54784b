/*
 * Shows zonation results by hosting ZonationResultFragment and filling a shared ZonationViewModel
 * with a code and coordinates from the launching intent's extras; unparseable coordinates close
 * the screen with a toast.
 */
package id.quabeno.ppdbjabar2019.view.zonation

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.obtainViewModel
import id.quabeno.ppdbjabar2019.common.replaceFragment
import id.quabeno.ppdbjabar2019.common.toast

class ZonationResultActivity : AppCompatActivity() {
    private lateinit var mViewModel: ZonationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zonation_result)
        mViewModel = obtainViewModel()

        replaceFragment(ZonationResultFragment(), R.id.container_zonation)

        val bundle = intent.extras
        if (bundle != null) {
            mViewModel.codeZonation = bundle.getString("code", "")
            val latLong = bundle.getString("latlong", "")
            val split = latLong.split(",")
            try {
                mViewModel.lat = split[0].toDouble()
                mViewModel.long = split[1].toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                onBackPressed()
                toast("Koordinat tidak valid, silahkan ulangi kembali")
            }
        }
    }

    /**
     * Delegates to the common helper with the ZonationViewModel class.
     */
    fun obtainViewModel(): ZonationViewModel = obtainViewModel(ZonationViewModel::class.java)

}
