/*
 * Builds activity-scoped ViewModels through ViewModelFactory, backed by a MasterRepository over
 * local storage. Also swaps fragments into a container, shows short toasts and applies a bundled
 * font. Each extension form forwards to the plain function that takes the activity or fragment.
 */
package id.quabeno.ppdbjabar2019.common

import android.app.Activity
import android.graphics.Typeface
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.source.local.MasterLocalRepository

/**
 * The ViewModel lives as long as the activity, so its fragments and sheets share it.
 */
fun <T : ViewModel> obtainViewModel(activity: FragmentActivity, viewModelClass: Class<T>): T {
    // The application context is used so the repository built here keeps no reference to the
    // activity.
    val repo = MasterRepository.getInstance(MasterLocalRepository(activity.applicationContext))
    // ViewModelProvider returns the activity's existing instance of viewModelClass when there is
    // one, so the factory only runs the first time.
    return ViewModelProvider(activity, ViewModelFactory(repo)).get(viewModelClass)
}

fun <T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>): T =
    obtainViewModel(this, viewModelClass)

fun replaceFragment(activity: FragmentActivity, fragment: Fragment, frameId: Int) {
    // commit() attaches the fragment on a later main-loop pass, and it throws if the activity has
    // already saved its state.
    activity.supportFragmentManager.beginTransaction().replace(frameId, fragment).commit()
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int) =
    replaceFragment(this, fragment, frameId)

/**
 * requireActivity throws when the fragment is not attached to an activity.
 */
fun toast(fragment: Fragment, text: String) = fragment.requireActivity().toast(text)

fun Activity.toast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun customFont(textView: TextView) {
    // The asset is loaded again on every call, and createFromAsset throws if the file is missing.
    textView.typeface = Typeface.createFromAsset(textView.context.assets, "font/product-regular.ttf")
}
