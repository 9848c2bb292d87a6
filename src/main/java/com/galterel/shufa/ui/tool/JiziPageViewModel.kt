/*
 * Holds the jizi page's expansion flag, which starts collapsed, and its input text, which is
 * seeded from the saved settings text. It also supplies the history source and the localized
 * message that the base view model asks for.
 */
package com.galterel.shufa.ui.tool

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galterel.shufa.data.HistorySource
import com.galterel.shufa.model.BaseViewModel
import common.localized
import core.SettingsHolder

class JiziPageViewModel : BaseViewModel() {
    val expanded by lazy { mutableStateOf(false) }
    val jiziText: MutableState<String>

    init {
        val saved = SettingsHolder.text
        jiziText = mutableStateOf(if (saved.isEmpty()) "" else saved)
    }

    override fun historySource(): HistorySource = HistorySource.Jizi

    override fun emptyInputMessage(): String =
        localized("集字文本不能为空", "集字文本不能為空")
}
