/*
 * A dialog fragment that fills the screen with the dialog_full_screen layout and closes itself
 * from one button.
 */
package id.quabeno.ppdbjabar2019.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import id.quabeno.ppdbjabar2019.R

/**
 * Shows the admission calendar over the whole screen; the close icon dismisses it.
 */
class FullScreenDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, so it is called in onCreate; the app theme
        // replaces the default dialog look.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog adds the returned view itself.
        val view = inflater.inflate(R.layout.dialog_full_screen, container, false)
        view.findViewById<View>(R.id.btn_close).setOnClickListener { dismiss() }
        return view
    }
}
