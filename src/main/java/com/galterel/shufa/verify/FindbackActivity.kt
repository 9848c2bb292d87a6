/*
 * Opens the find-back screen for the phone number passed in the "Phone" extra. After setting the
 * content it seeds the view model, makes the completion callback finish the activity and prepares
 * the auth SDK.
 */
package com.galterel.shufa.verify

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import app.verify.PhoneAuthController
import com.galterel.shufa.view.BaseComposeActivity
import theme.ColorUtils

class FindbackActivity : BaseComposeActivity() {
    val viewModel: FindbackViewModel by viewModels()
    val presenter: PhoneAuthController by lazy { PhoneAuthController(this) }

    @Composable
    override fun Content() {
        ColorUtils.Scaffold {
            FindbackScreen(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the intent has no extras at all, while a missing "Phone" key yields an
        // empty string.
        viewModel.storedPhoneState.value = intent.extras!!.getString("Phone") ?: ""

        viewModel.callback = {
            finish()
        }

        presenter.prepareAuthSdk()
    }
}
