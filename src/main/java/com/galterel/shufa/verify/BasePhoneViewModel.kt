/*
 * Holds the state shared by the phone-verification screens. It has a dialog state and a toast
 * state, plus phone, area code, country, password, agreement and countdown values, several of them
 * seeded from UserPrefs. It also has a completion callback that each activity replaces.
 */
package com.galterel.shufa.verify

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.galterel.shufa.model.AppViewModel
import data.UserPrefs
import toast.ToastState

abstract class BasePhoneViewModel : AppViewModel() {
    val dialogState = ToastState()
    val toastState = ToastState()

    /**
     * A plain snapshot taken once when the model is created; later edits to storedPhoneState do
     * not change it.
     */
    val storedPhone: String = UserPrefs.phone
    val storedPhoneState: MutableState<String> = mutableStateOf(UserPrefs.phone)

    val areaCodeState: MutableState<String> = mutableStateOf(UserPrefs.areaCode)
    val countryState: MutableState<String> = mutableStateOf(UserPrefs.country)
    val passwordState: MutableState<String> = mutableStateOf("")
    val agreedState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The countdown starts at 60.
     */
    val countdownState: MutableIntState = mutableIntStateOf(60)

    var callback: () -> Unit = {}
}
