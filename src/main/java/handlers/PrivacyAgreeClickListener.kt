package handlers

import android.view.View
import com.garrerex.dict.InitActivity
import com.garrerex.dict.Interface.SettingsHelper

/**
 * Consent is stored before starting, so the next launch skips the privacy panel.
 */
class PrivacyAgreeClickListener(private val privacyLayout: View, private val activity: InitActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        privacyLayout.visibility = View.GONE
        SettingsHelper.setPrivacyConsent()
        activity.prepareDatabase(3, true)
    }
}
