/*
 * Builds the main menu screen and ties it to the view model's three one-shot events. Loading shows
 * a progress dialog the user cannot dismiss, and success hides it. An error hides it, shows a
 * banner, then backs out of the activity a second later. onCreateView registers the observers and
 * binds the model. onViewCreated then creates the progress dialog and starts the province load. It
 * also links the menu cards to the map, privacy, registrant search and calendar screens, and asks
 * for the listed permissions.
 */
package id.quabeno.ppdbjabar2019.view.main

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.tapadoo.alerter.Alerter
import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.FullScreenDialog
import id.quabeno.ppdbjabar2019.databinding.FragmentMainBinding
import id.quabeno.ppdbjabar2019.view.maps.MapsActivity
import id.quabeno.ppdbjabar2019.view.privacy.PrivacyActivity
import id.quabeno.ppdbjabar2019.view.registrant.search.SearchRegistrantActivity

class MainFragment : Fragment() {

    /**
     * Assigned at the end of onCreateView; onViewCreated reads the view model back through it.
     */
    private lateinit var mBinding: FragmentMainBinding
    /**
     * Null until onViewCreated builds it; showDialog copes with the null case through its catch.
     */
    private var mProgress: ProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentMainBinding = FragmentMainBinding.inflate(inflater, container, false)

        // The fragment must be hosted by MainActivity; with any other host this cast throws
        // ClassCastException.
        val model = (activity as MainActivity).obtainViewModel()

        // The observers are registered here, before onViewCreated calls getProvince, so they are
        // in place before any event is fired.
        model.getDataEvent.observer(this, object : Observer<Void> {
            override fun onChanged(v: Void?) {
               showDialog(true)
            }
        })

        model.successEvent.observer(this, object : Observer<Void> {
            override fun onChanged(v: Void?) {
                showDialog(false)
            }
        })

        model.errorEvent.observer(this, object : Observer<Void> {
            override fun onChanged(v: Void?) {

                showDialog(false)

                // The guard keeps repeated errors from stacking banners or scheduling more than
                // one back press.
                if (!Alerter.isShowing()) {
                    Alerter.create(activity)
                        .setTitle("Terjadi Kesalahan!!")
                        .setText("Silahkan periksa kembali koneksi anda, atau server sedang melakukan maintenance")
                        .setBackgroundColorInt(Color.parseColor("#f50057"))
                        .show()

                    // The 1000 ms delay lets the banner appear before going back; activity?. skips
                    // the back press if the fragment has been detached by then.
                    Handler().postDelayed(object : Runnable{
                        override fun run() {
                            activity?.onBackPressed()
                        }
                    }, 1000)
                }

            }
        })

        binding.mViewModel = model
        mBinding = binding

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Glide.with(this).load(R.drawable.page_not_found_ppdb).into(requireView().findViewById<ImageView>(R.id.background_rk))

        // The dialog cannot be cancelled by the user; only showDialog(false) closes it.
        mProgress = ProgressDialog(activity).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessage("Tunggu Beberapa Saat")
        }

        // Called only after mProgress exists, because the events this load fires call showDialog.
        mBinding.mViewModel?.getProvince()

        requireView().findViewById<MaterialCardView>(R.id.antarSekolahBtn).setOnClickListener {
            // The "type" extra picks MapsActivity's mode: 1 here and 2 for the zoning card below.
            startActivity(Intent(context, MapsActivity::class.java).putExtra("type",1))
        }

        requireView().findViewById<MaterialCardView>(R.id.antarZonasiBtn).setOnClickListener {
            startActivity(Intent(context, MapsActivity::class.java).putExtra("type",2))
        }

        requireView().findViewById<TextView>(R.id.text_policy).setOnClickListener {
            startActivity(Intent(context, PrivacyActivity::class.java))
        }

        requireView().findViewById<MaterialCardView>(R.id.pendaftarBtn).setOnClickListener {
            startActivity(Intent(activity, SearchRegistrantActivity::class.java))
        }

        permissionCheck()

        requireView().findViewById<View>(R.id.icon_calendar).setOnClickListener{

            val calendarDialog = FullScreenDialog()
            // DialogFragment.show(transaction, tag) commits the transaction it is given, so no
            // separate commit is needed.
            calendarDialog.show(fragmentManager!!.beginTransaction(), "Calendar Dialog")

        }
    }

    /**
     * On any denial it calls itself again, so the request repeats until every listed permission is
     * granted; granting does nothing further.
     */
    fun permissionCheck() {
        TedPermission.with(context)
                .setPermissionListener(object : PermissionListener {
                    override fun onPermissionGranted() {

                    }

                    override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                        permissionCheck()
                    }
                })
                .setPermissions(Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.VIBRATE)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .check()
    }

    /**
     * true opens the dialog unless it is already showing, and false closes it only if it is
     * showing. While mProgress is still null, the !! throws a NullPointerException, which is
     * printed and ignored.
     */
    fun showDialog(show:Boolean) {
        if(show)
            try {
                if(!mProgress?.isShowing!!)
                    mProgress?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        else
            try {
                if(mProgress?.isShowing!!)
                    mProgress?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }
}
