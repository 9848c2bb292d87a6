/*
 * Defines two preference modes, each holding a simplified and a traditional Chinese label, chosen
 * by the current AppSettings.
 */
package com.galterel.shufa.ui.tool

import androidx.annotation.Keep
import app.data.AppSettings

/**
 * Keep stops code shrinking from removing or renaming this enum and its constants.
 */
@Keep
enum class JiziPreferType(private val chs: String, private val cht: String) {
  Prioritize("优先", "優先"),
  Filter("过滤", "過濾")
  ;

  // Picks the simplified or traditional label
  fun getChinese() = AppSettings.getChineseVersion().getValue(chs, cht)
}
