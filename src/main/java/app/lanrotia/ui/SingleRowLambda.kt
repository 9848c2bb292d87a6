/*
 * Fills a lazy list in one of two layouts, chosen by the constructor used. Kind 0 adds one
 * SingleCellLambda cell per single. Kind 1 adds an AnalyzeEntryLambda header, followed by one
 * SingleItemLambda thumbnail for each AnalyzeMode entry.
 */
package app.lanrotia.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.data.AnalyzeMode
import com.galterel.shufa.data.LanrotiaSingle
import com.galterel.shufa.ui.lanrotia.SingleActivity

class SingleRowLambda private constructor(private val kind: Int, private val rotation: Int, private val data: Any, private val activity: SingleActivity, private val state: MutableState<*>) : (LazyListScope) -> Unit {

  constructor(rotation: Int, allSingles: ArrayList<LanrotiaSingle>, activity: SingleActivity, selectedIndex: MutableIntState) :
    this(0, rotation, allSingles, activity, selectedIndex)

  constructor(activity: SingleActivity, rotation: Int, context: Context, analyzeType: MutableState<AnalyzeMode>) :
    this(1, rotation, context, activity, analyzeType)

  override fun invoke(scope: LazyListScope) {
    if (kind == 0) {
      val singles = data as ArrayList<LanrotiaSingle>
      // The flag is true when the rotation is a multiple of 180, such as 0 or 180, and false for
      // 90 or 270.
      val cell = SingleCellLambda(singles, rotation % 180 == 0, rotation, activity, state as MutableIntState)
      scope.items(singles.size) { index -> cell(this, index) }
    } else {
      val context = data as Context
      val analyzeType = state as MutableState<AnalyzeMode>
      val entry = AnalyzeEntryLambda(activity)
      scope.item { entry(this) }
      // Each mode must already have a bitmap in activity.analyzeBitmaps, or the !! lookups throw.
      AnalyzeMode.entries.forEach { mode->
        val cell = SingleItemLambda(activity, (activity.analyzeBitmaps.value!!)[mode]!!, rotation, mode, context, analyzeType)
        scope.item { cell(this) }
      }
    }
  }
}
