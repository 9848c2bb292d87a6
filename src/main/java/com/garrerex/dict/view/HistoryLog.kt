/*
 * One lookup record: queried text, source page (default Search) and optional time.
 */
package com.garrerex.dict.view

import androidx.annotation.Keep
import java.util.Date

@Keep
class HistoryLog {
    // 查询字典的文字及时间
    var text: String = ""
    var page: SearchPage = SearchPage.Search

    var time: Date? = null

    companion object {}
}
