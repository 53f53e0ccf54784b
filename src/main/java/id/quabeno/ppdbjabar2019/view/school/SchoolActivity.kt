/*
 * Hosts SchoolFragment in container_school. Before adding the fragment, it reads a "latlong" extra
 * of the form "lat,long" and stores both numbers on the shared SchoolViewModel.
 */
package id.quabeno.ppdbjabar2019.view.school

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.obtainViewModel
import id.quabeno.ppdbjabar2019.common.replaceFragment

class SchoolActivity: AppCompatActivity() {

    private lateinit var mViewModel : SchoolViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school)
        mViewModel = obtainViewModel()
        intent.extras?.let {
            try {
                val latLong = it.getString("latlong","").split(",")
                mViewModel.lat = latLong[0].toDouble()
                mViewModel.long = latLong[1].toDouble()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        replaceFragment(SchoolFragment(), R.id.container_school)


    }

    fun obtainViewModel(): SchoolViewModel = obtainViewModel(SchoolViewModel::class.java)
}
