/*
 * Hosts the main screen: it creates the view model, places MainFragment in container_home_1, then
 * starts a background check of this app's Play Store listing. The check fetches the listing page
 * on a pool thread and reads the version text from it. Back on the main thread it compares that
 * text with the installed versionName. If the store version is newer, a dialog that cannot be
 * cancelled sends the user to the store and leaves the activity. The running task is kept in
 * updater so that onDestroy can cancel it.
 */
package id.quabeno.ppdbjabar2019.view.main

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.crashlytics.android.Crashlytics
import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.obtainViewModel
import id.quabeno.ppdbjabar2019.common.replaceFragment
import org.jsoup.Jsoup
import java.io.IOException

class MainActivity : AppCompatActivity() {

    /**
     * MainFragment reaches the view model by calling obtainViewModel on this activity, so the
     * activity creates it in onCreate before the fragment is added.
     */
    private lateinit var mViewModel: MainViewModel
    /**
     * Set by updatePlayStore and read only by onDestroy.
     */
    private var updater: AsyncTask<Void, Void, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mViewModel = obtainViewModel()

        replaceFragment(this, MainFragment(), R.id.container_home_1)

        updatePlayStore()
    }

    @SuppressLint("StaticFieldLeak")
    fun updatePlayStore() {
        // The listing URL is built from the package name, so it follows whatever applicationId the
        // installed build has.
        val link = "https://play.google.com/store/apps/details?id=" + packageName + "&hl=id"
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on a pool thread, beside other
        // AsyncTasks rather than queued behind them on the default serial executor.
        updater = object:AsyncTask<Void,Void,String>() {

            // Returns null if the request fails or runs past the 30 s timeout. If the selector
            // matches nothing, first() gives null and ownText throws a NullPointerException. The
            // RuntimeException branch catches that and logs it to Crashlytics.
            override fun doInBackground(vararg voids: Void): String? {
                var newVersion: String? = null
                try {

                    Log.e("startVersion", "start")
                    // Reads the version shown on the Play Store page
                    newVersion = Jsoup.connect(link).timeout(30000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com").get()
                            .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first()
                            .ownText()
                    Log.e("versionPlaystore", newVersion)
                } catch (e1: IOException) {
                    e1.printStackTrace()
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }
                // A null result makes onPostExecute skip the comparison, so no dialog appears.
                return newVersion
            }

            // Runs on the main thread after doInBackground; AsyncTask does not call it once the
            // task has been cancelled.
            override fun onPostExecute(onlineVersion: String?) {
                try {
                    // Asking for this app's own package info; a NameNotFoundException is caught at
                    // the end and simply means no prompt.
                    val pInfo = packageManager.getPackageInfo(packageName, 0)
                    val currentVersion = pInfo.versionName

                    if (onlineVersion != null && currentVersion != null) {

                        Log.e("startVersion", "$onlineVersion $currentVersion")
                        // Versions are compared part by part as numbers, a missing or
                        // non-numeric part counting as 0
                        val onlineParts = onlineVersion.trim { it <= ' ' }.split(".").map { it.toIntOrNull() ?: 0 }
                        // Example: "2.10" against "2.9" compares 10 with 9, so the online version
                        // counts as newer.
                        val currentParts = currentVersion.trim { it <= ' ' }.split(".").map { it.toIntOrNull() ?: 0 }
                        // Shorter lists are padded with 0 and the first unequal part decides.
                        // Example: "1.2" against "1.2.1" gives 0 vs 1 at the third index, so order
                        // is negative. Identical versions give 0.
                        val order = (0 until maxOf(onlineParts.size, currentParts.size))
                            .map { onlineParts.getOrElse(it) { 0 }.compareTo(currentParts.getOrElse(it) { 0 }) }
                            .firstOrNull { it != 0 } ?: 0
                        // Only a strictly newer store version prompts; an equal or older one does
                        // nothing.
                        if (order > 0) {
                            // The dialog sets only a positive button, so i is checked against
                            // BUTTON_POSITIVE.
                            val listener = DialogInterface.OnClickListener { dialogInterface, i ->
                                if(i == DialogInterface.BUTTON_POSITIVE) {
                                    var marketUri: Uri
                                    var url = packageName
                                    try {
                                        // Checks for the Play Store app. If it is missing,
                                        // getPackageInfo throws and the catch falls back to the
                                        // https listing, which a browser can open.
                                        packageManager.getPackageInfo("com.android.vending", 0)
                                        url = "market://details?id=$url"
                                        marketUri = Uri.parse(url)
                                    } catch (e: Exception) {
                                        url = "https://play.google.com/store/apps/details?id=$url"
                                        marketUri = Uri.parse(url)
                                    }

                                    val intent = Intent(Intent.ACTION_VIEW, marketUri)
                                    // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21; older
                                    // releases use CLEAR_WHEN_TASK_RESET instead.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                                    else
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                                    startActivity(intent)
                                    // After the store opens, the activity backs out, so the user
                                    // does not carry on with the older version from this screen.
                                    this@MainActivity.onBackPressed()
                                }
                            }

                            // setCancelable(false) stops back presses and outside touches from
                            // dismissing it, so Update is the only button.
                            AlertDialog.Builder(this@MainActivity)
                                    .setTitle("Versi terbaru tersedia!")
                                    .setMessage("Silahkan lakukan update untuk mendapatkan pembaharuan aplikasi.")
                                    .setPositiveButton("Update",listener)
                                    .setCancelable(false)
                                    .show()

                        }
                    }

                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    /**
     * The store check is cancelled with the activity, so it neither keeps it nor shows its dialog
     * on it afterwards.
     */
    override fun onDestroy() {
        updater?.cancel(true)
        super.onDestroy()
    }

    /**
     * Delegates to the shared helper with this activity as owner; MainFragment goes through this
     * method rather than calling the helper itself.
     */
    fun obtainViewModel(): MainViewModel
            = obtainViewModel(this, MainViewModel::class.java)


}
