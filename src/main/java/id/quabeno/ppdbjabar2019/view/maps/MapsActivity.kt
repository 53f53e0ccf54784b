/*
 * Lets the user pick a map coordinate, either by panning a hybrid Google Map under a fixed pin or
 * by typing "lat, long" text, and then passes that coordinate on. onCreate wires up error alerts
 * from the view model, the buttons and the text watcher, and requests the map. onMapReady then
 * sets up the location layer and the camera listeners. The field latlongpake holds the latest
 * coordinate string; the camera idle listener, the manual toggle and the text watcher write it,
 * and both confirm buttons read it. The "type" extra decides whether confirming opens
 * SchoolActivity or shows a ZonationMapsSheet.
 */
package id.quabeno.ppdbjabar2019.view.maps

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.github.florent37.viewtooltip.ViewTooltip
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.tapadoo.alerter.Alerter

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.Constant
import id.quabeno.ppdbjabar2019.common.obtainViewModel
import id.quabeno.ppdbjabar2019.view.school.SchoolActivity

import kotlinx.android.synthetic.main.activity_maps.*

class MapsActivity : AppCompatActivity(), OnMapReadyCallback {
    // The whole input must match: an optional minus, a first digit from 1 to 9, an optional
    // fraction, a comma, optional spaces, then the same again. For example, "-6.946815,
    // 107.625701" matches, while "0.5,107" fails because a leading 0 is rejected.
    private val twoDoublesRegularExpression = "-?[1-9][0-9]*(\\.[0-9]+)?,\\s*-?[1-9][0-9]*(\\.[0-9]+)?".toRegex()
    // Mirrors whether btn_pilih_manual is enabled; it is rewritten by the manual toggle and on
    // every text change.
    private var isValidate: Boolean = false

    private lateinit var mMap: GoogleMap
    // Assigned only inside the last-location success callback, and only when the location is
    // non-null.
    private lateinit var lastLocation: Location
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    // Starts empty and is overwritten by whichever source last produced a coordinate: the camera
    // going idle, closing manual input, or typing.
    private var latlongpake: String = ""
    private lateinit var mViewModel: MapsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        mViewModel = obtainViewModel().apply {

            // Shows the error alert only if none is already on screen. Then, 1000 ms later, it
            // leaves the screen through onBackPressed, and any exception from that call is only
            // logged.
            errorEvent.observer(this@MapsActivity, Observer {
                if (!Alerter.isShowing()) {
                    Alerter.create(this@MapsActivity)
                        .setTitle("Terjadi Kesalahan!!")
                        .setText("Silahkan periksa kembali koneksi anda, atau server sedang melakukan maintenance")
                        .setBackgroundColorInt(Color.parseColor("#f50057")).show()
                    Handler().postDelayed({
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

        // Built once here but shown only when manual input is opened, and closed when it is
        // hidden; it auto-hides after 5002 ms.
        val viewTooltip = ViewTooltip
            .on(this, input_manual)
            .autoHide(true, 5002)
            .corner(40)
            .position(ViewTooltip.Position.TOP)
            .text("contoh : -6.946815, 107.625701")
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        // Read once. If there are no extras, the confirm buttons do nothing even when the device
        // is connected.
        val extras = intent.extras

        // Confirms the point picked on the map. A "type" of 1 opens SchoolActivity with the
        // coordinate, and any other value, including a missing one (default 0), shows the zonation
        // sheet.
        btn_ya.setOnClickListener {
            if (Constant.isMobileConnected(this)) {
                if (extras != null) {
                    if (extras.getInt("type", 0) == 1) {
                        startActivity(
                            Intent(this, SchoolActivity::class.java)
                                .putExtra("latlong", latlongpake)
                        )
                    } else {
                        val zonationSheet = ZonationMapsSheet()
                        zonationSheet.setLatlong(latlongpake)
                        zonationSheet.show(supportFragmentManager, "zonationSheet")
                    }
                }
            } else {
                if (!Alerter.isShowing())
                    Alerter.create(this)
                        .setTitle("Terjadi Kesalahan!!")
                        .setText("Silahkan periksa kembali koneksi anda, atau server sedang melakukan maintenance")
                        .setBackgroundColorInt(Color.parseColor("#f50057")).show()
            }
        }
        // Same routing as btn_ya, but for typed coordinates. It can only be clicked while the text
        // watcher has marked the input valid.
        btn_pilih_manual.setOnClickListener {
            if (Constant.isMobileConnected(this)) {
                if (extras != null) {
                    if (extras.getInt("type", 0) == 1) {
                        startActivity(
                            Intent(this, SchoolActivity::class.java)
                                .putExtra("latlong", latlongpake)
                        )
                    } else {
                        val zonationSheet = ZonationMapsSheet()
                        zonationSheet.setLatlong(latlongpake)
                        zonationSheet.show(supportFragmentManager, "zonationSheet")
                    }
                }
            } else {
                if (!Alerter.isShowing())
                    Alerter.create(this)
                        .setTitle("Terjadi Kesalahan!!")
                        .setText("Silahkan periksa kembali koneksi anda, atau server sedang melakukan maintenance")
                        .setBackgroundColorInt(Color.parseColor("#f50057")).show()
            }
        }

        // Toggles manual entry. Clearing the text first fires onTextChanged, which sets
        // latlongpake to "" and isValidate to false. The lines after it then overwrite both with
        // the camera target and true, so this order must be kept.
        btn_manual.setOnClickListener {
            if (input_manual.visibility == View.VISIBLE) {
                input_manual.visibility = View.GONE
                inputan_manual.setText("")
                text_coordinate.text =
                    "Titik Koordinat : ${mMap.cameraPosition.target.latitude},${mMap.cameraPosition.target.longitude}"
                latlongpake =
                    "${mMap.cameraPosition.target.latitude},${mMap.cameraPosition.target.longitude}"
                viewTooltip.close()
                isValidate = true
                btn_pilih_manual.isEnabled = isValidate
                btn_pilih_manual.visibility = View.GONE
                btn_ya.visibility = View.VISIBLE
            } else {
                isValidate = false
                btn_pilih_manual.isEnabled = isValidate
                viewTooltip.show()
                input_manual.visibility = View.VISIBLE
                btn_pilih_manual.visibility = View.VISIBLE
                btn_ya.visibility = View.GONE
            }
        }
        // Reacts only in onTextChanged; the other two callbacks are required by TextWatcher.
        inputan_manual.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Display and latlongpake follow every keystroke, even invalid text. Only the
                // button's enabled state keeps invalid text from being confirmed.
                text_coordinate.text = "Titik Koordinat : ${inputan_manual.text}"
                latlongpake = inputan_manual.text.toString()
                if (!(inputan_manual.text.toString().matches(twoDoublesRegularExpression))) {
                    input_manual.error = "Koordinat tidak sesuai"
                    isValidate = false
                } else {
                    isValidate = true
                    input_manual.error = null
                }
                btn_pilih_manual.isEnabled = isValidate
            }
        })

    }

    // Called once the map from getMapAsync is ready. mMap must be assigned before setUp, because
    // setUp and its listeners all use it.
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.uiSettings.isZoomControlsEnabled = true
        setUp()
    }

    // The my-location layer is enabled only while a location permission is granted; without one,
    // enabling it would throw SecurityException.
    @SuppressLint("MissingPermission")
    fun setUp() {

        // Either fine or coarse permission is enough to turn on the my-location layer.
        mMap.isMyLocationEnabled = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
        mMap.mapType = GoogleMap.MAP_TYPE_HYBRID
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Runs asynchronously. The listener is scoped to this activity, so it is dropped when the
        // activity stops, and the marker and camera move happen only if a cached location exists.
        fusedLocationClient.lastLocation.addOnSuccessListener(this) { location: Location? ->
            // The last known location can be null.
            if (location != null) {
                lastLocation = location
                val currentLatLng = LatLng(location.latitude, location.longitude)
                mMap.addMarker(
                    MarkerOptions()
                        .position(currentLatLng)
                        .title("posisi kamu")
                        .draggable(false)
                )
                // Zoom 18 centres closely on the user's position.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f))
            }
        }

        // While panning, all markers are removed, and the static overlay pin stands in for the
        // marker. The confirm dialog is hidden so a moving position cannot be confirmed.
        mMap.setOnCameraMoveListener {
            mMap.clear()
            imgLocationPinUp.visibility = View.VISIBLE
            dialog_confirm.visibility = View.GONE
        }
        // When the camera settles, the overlay pin is swapped for a real marker at the camera
        // target and confirmation is offered again.
        mMap.setOnCameraIdleListener {
            imgLocationPinUp.visibility = View.GONE
            mMap.addMarker(
                MarkerOptions().position(mMap.cameraPosition.target)
                    .icon(bitmapDescriptorFromVector(this, R.drawable.ic_pin_marker))
            )
            dialog_confirm.visibility = View.VISIBLE
            // Shows 6 decimals, so -6.9468154321 displays as -6.946815. latlongpake below keeps
            // the full-precision doubles.
            text_coordinate.text = "Titik Koordinat : ${"%.6f".format(mMap.cameraPosition.target.latitude)},${
                "%.6f".format(
                    mMap.cameraPosition.target.longitude
                )
            }"
            latlongpake =
                "${mMap.cameraPosition.target.latitude},${mMap.cameraPosition.target.longitude}"

        }


    }

    // Rasterises a vector drawable at its intrinsic size, because BitmapDescriptorFactory takes
    // bitmaps here. The !! throws if the resource cannot be loaded.
    private fun bitmapDescriptorFromVector(
        context: Context,
        vectorResId: Int
    ): BitmapDescriptor {
        return ContextCompat.getDrawable(context, vectorResId)!!.run {
            // A drawable paints into its bounds, so without setBounds nothing would be drawn onto
            // the bitmap.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap =
                Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))

            BitmapDescriptorFactory.fromBitmap(bitmap)

        }
    }

    // Passes MapsViewModel's class to the generic obtainViewModel helper imported from the common
    // package; the call in onCreate resolves to this member.
    fun obtainViewModel(): MapsViewModel = obtainViewModel(MapsViewModel::class.java)
}
