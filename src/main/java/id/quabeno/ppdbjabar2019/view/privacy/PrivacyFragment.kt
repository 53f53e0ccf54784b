/*
 * Fragment that shows one privacy text, chosen from a type number stored in its arguments.
 */
package id.quabeno.ppdbjabar2019.view.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import id.quabeno.ppdbjabar2019.R

/**
 * One tab of the privacy page: type 0 shows the Indonesian text, type 1 the English one.
 */
class PrivacyFragment : Fragment() {

    /**
     * Replaces any existing arguments. Call it before the fragment is added, since onCreateView
     * reads the type from the arguments.
     */
    fun setType(type: Int) {
        arguments = Bundle().apply { putInt("type", type) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_privacy, container, false)
        // Only 1 selects English. No arguments, a missing key (getInt gives 0) or any other number
        // such as 2 all show the Indonesian text.
        val text = if (arguments?.getInt("type") == 1) R.string.privacy_en else R.string.privacy_id
        view.findViewById<TextView>(R.id.text_privacy).setText(text)
        return view
    }
}
