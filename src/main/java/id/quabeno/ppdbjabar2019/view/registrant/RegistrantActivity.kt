/*
 * Hosts the registrant detail screen. It gets the RegistrantViewModel, subscribes to its search
 * failure event, copies the RegistrantModel passed under the "id" extra into the view model, and
 * then puts RegistrantFragment into the container. The fragment reads registrantDetailModel while
 * building its view, so the model is set before replaceFragment runs.
 */
package id.quabeno.ppdbjabar2019.view.registrant

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.tapadoo.alerter.Alerter
import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.obtainViewModel
import id.quabeno.ppdbjabar2019.common.replaceFragment
import id.quabeno.ppdbjabar2019.data.model.RegistrantModel

class RegistrantActivity : AppCompatActivity() {

    private lateinit var mViewModel: RegistrantViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registrant)

        mViewModel = obtainViewModel()

        // Shows the alert only when none is already showing, so repeated failures neither stack
        // alerts nor schedule extra back presses.
        mViewModel.searchFailEvent.observer(this, Observer {
            if (!Alerter.isShowing()) {
                Alerter.create(this)
                    .setTitle("Terjadi Kesalahan!!")
                    .setText("Silahkan periksa kembali koneksi anda, atau server sedang melakukan maintenance")
                    .setBackgroundColorInt(Color.parseColor("#f50057"))
                    .show()

                // Close the screen shortly after showing the error
                Handler().postDelayed({
                    // Runs 1500 ms after the alert appears and leaves this screen the way a back
                    // press would.
                    this@RegistrantActivity.onBackPressed()
                }, 1500)
            }
        })

        // With no extras the model is left unchanged. The "id" extra is expected to hold a
        // serialized RegistrantModel.
        intent.extras?.let {
            mViewModel.registrantDetailModel = it.getSerializable("id") as RegistrantModel
        }

        replaceFragment(this, RegistrantFragment(), R.id.container_registrant)
    }

    /**
     * Public so RegistrantFragment can reach the view model through its host activity.
     */
    fun obtainViewModel() : RegistrantViewModel = obtainViewModel(this, RegistrantViewModel::class.java)
}
