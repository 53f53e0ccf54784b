/*
 * Lets the user look up a registrant by code through RegistrantViewModel and shows either that
 * registrant or a not-found state. onCreate prepares a blocking progress dialog and subscribes to
 * the view model's success and failure events. If the view model already holds a code, it then
 * fills the input and searches at once. A search can also start from the keyboard's search action,
 * and each one shows the dialog, which both event handlers dismiss. A found registrant is kept in
 * mRegistrantModel so the detail button can pass it to RegistrantActivity under the "id" extra.
 */
package id.quabeno.ppdbjabar2019.view.registrant.search

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.tapadoo.alerter.Alerter

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.obtainViewModel
import id.quabeno.ppdbjabar2019.common.toast
import id.quabeno.ppdbjabar2019.data.model.RegistrantModel
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantActivity
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantViewModel

import kotlinx.android.synthetic.main.activity_search_registrant.*

class SearchRegistrantActivity : AppCompatActivity() {
    // Non-cancelable dialog shown before each search and dismissed by both observers, so the
    // screen stays blocked until a result or failure arrives.
    private var mProgress: ProgressDialog? = null
    private lateinit var mViewModel: RegistrantViewModel
    // Null until a search returns a registrant; read by the detail button to decide between
    // opening the detail screen and showing a toast.
    private var mRegistrantModel: RegistrantModel? = null

    private lateinit var mAdapter: SearchRegistrantAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_registrant)






        mProgress = ProgressDialog(this)
        mProgress?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessage("Mencari Detail Pendaftar")
        }




        Glide.with(this).load(R.drawable.icon_search_undraw).into(search_pic)


        // Both observers are registered before the first search below is started.
        mViewModel = obtainViewModel().apply {
            searchSuccessEvent.observer(this@SearchRegistrantActivity, Observer {
                mProgress?.dismiss()

                // A null value means the search finished without a match, so the details panel is
                // hidden and the not-found animation replaces the search picture.
                if (it != null){

                    mRegistrantModel = it

                    data_empty.visibility = View.GONE
                    data_pendaftar.visibility = View.VISIBLE
                    text_name_registrant.text = it.name



                    text_code_registrant.text = it.code

                    // The gender check ignores case, so "M" and "m" give the male icon and any
                    // other value, including an empty one, gives the female icon.
                    val gender = it.gender.toLowerCase()
                    if (gender == "m"){
                        icon_pic.setBackgroundResource(R.drawable.ic_male)
                    }else{
                        icon_pic.setBackgroundResource(R.drawable.ic_female)
                    }





                }else{
                    data_empty.visibility = View.VISIBLE
                    data_pendaftar.visibility = View.GONE
                    search_pic.visibility = View.GONE
                    search_not_found.visibility = View.VISIBLE
                    search_not_found.playAnimation()
                    search_not_found.repeatMode = LottieDrawable.RESTART
                    text_search_registrant.text = "Data Pendaftar Tidak Ditemukan"


                }

            })
            // The failure handler only dismisses the dialog and alerts the user; mRegistrantModel
            // keeps whatever it held before.
            searchFailEvent.observer(this@SearchRegistrantActivity, Observer {
                mProgress?.dismiss()

                // This guard keeps repeated failures from stacking alerts and from scheduling more
                // than one delayed back navigation.
                if (!Alerter.isShowing()){
                    Alerter.create(this@SearchRegistrantActivity)
                        .setTitle("Terjadi Kesalahan!!")
                        .setText("Silahkan periksa kembali koneksi anda, atau server sedang melakukan maintenance")
                        .setBackgroundColorInt(Color.parseColor("#f50057"))
                        .show()

                    // Leave the screen shortly after showing the error
                    Handler().postDelayed({
                        // Any exception from the delayed back navigation is printed and logged
                        // rather than thrown on the main thread.
                        try {
                            onBackPressed()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e("iniErrorm", e.toString())
                        }
                    }, 1000)
                }


            })
        }

        // An empty code leaves the screen waiting for input; any other code is put into the field
        // and searched immediately.
        val codePendaftar = mViewModel.getRegistrantCode()

        if (codePendaftar != ""){
            input_code_pendaftar.setText(codePendaftar)
            // The dialog is shown only if it is not already up, so a second trigger does not call
            // show on a visible dialog.
            if (!mProgress!!.isShowing){
                mProgress!!.show()
            }
            // The search reads the field's text, which at this point equals codePendaftar.
            mViewModel.searchRegistrant(input_code_pendaftar.text.toString())
        }



        btn_detail_pendaftar.setOnClickListener {

            if (mRegistrantModel != null){
                startActivity(Intent(this, RegistrantActivity::class.java)
                    .putExtra("id", mRegistrantModel))
            }else{
                this.toast("Data Registrant Terjadi Kesalahan")
            }



        }






        icon_back.setOnClickListener {
            onBackPressed()
        }



        // Only IME_ACTION_SEARCH is consumed by returning true; other actions return false and
        // keep their default handling. An empty field is still sent to the search.
        input_code_pendaftar.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (!mProgress!!.isShowing){
                        mProgress!!.show()
                    }
                    mViewModel.searchRegistrant(input_code_pendaftar.text.toString())
                    true
                }
                else -> false
            }
        }
    }
    // Delegates to the generic obtainViewModel helper; this no-argument form is the one the apply
    // block in onCreate calls.
    fun obtainViewModel(): RegistrantViewModel = obtainViewModel(RegistrantViewModel::class.java)
}
