/*
 * Declining the privacy terms ends the app's whole process at once.
 */
package handlers

import android.view.View

object PrivacyDisagreeClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        System.exit(0)
    }
}
