package handlers

import android.content.Intent
import android.view.View
import com.garrerex.dict.InitActivity
import com.garrerex.dict.PrivacyActivity

/**
 * Opens the full privacy policy, which names the third-party SDKs, over the privacy panel.
 */
class ThirdPartyClickListener(private val activity: InitActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, PrivacyActivity::class.java))
    }
}
