/*
 * Adds the login-screen flags and the two actions that PhoneVerifyActivity wires up in onCreate.
 * That onCreate also reads sendEnabledState to decide needsPhoneInput.
 */
package com.galterel.shufa.verify

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import data.UserPrefs

class PhoneViewModel : BasePhoneViewModel() {
    val needsPhoneInput: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Seeded from UserPrefs.agreePrivacyTerms2 when the model is created.
     */
    val sendEnabledState: MutableState<Boolean> = mutableStateOf(UserPrefs.agreePrivacyTerms2)
    val agreementState: MutableState<Boolean> = mutableStateOf(UserPrefs.chineseVersion)

    /**
     * No-op by default until the activity assigns them.
     */
    var onSendCodeCallback: () -> Unit = {}
    var onLoginCallback: () -> Unit = {}
}
