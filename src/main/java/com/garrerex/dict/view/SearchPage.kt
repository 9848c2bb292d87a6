/*
 * Lists the search pages, each with optional simplified and traditional Chinese labels, whether it
 * shows the history bar, and a line limit.
 */
package com.garrerex.dict.view

import androidx.annotation.Keep
import app.data.AppSettings

@Keep
enum class SearchPage(val chs: String = "", val cht: String = "") {
    /**
     * Search and Analyzer keep the default labels, which are empty strings.
     */
    Search,
    Analyzer,
    Jizi(
        chs = "集字",
        cht = "集字"
    )
    ;

    fun getChinese(): String {
        // Picks the simplified or traditional text according to the current setting
        return AppSettings.getChineseVersion().getValue(chs, cht)
    }

    fun isHistoryBar(): Boolean {
        return when (this) {
            Search -> true
            Analyzer -> true
            else -> false
        }
    }

    fun getMaxLines(): Int {
        return when (this) {
            Jizi -> 3
            else -> {
                -1
            }
        }
    }
}
