/*
 * Moves a lazy list to a requested index, then may show a delayed hint for the selected single. It
 * must run inside a coroutine because scrollToItem suspends.
 */
package app.lanrotia.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import app.data.AnalyzeMode
import app.data.LanrotiaSingleUtils
import ui.single.CoroutineDelays
import com.galterel.shufa.data.LanrotiaSingle
import com.galterel.shufa.ui.lanrotia.SingleActivity

class ScrollSyncCoroutine(private val listState: LazyListState, private val targetIndex: MutableIntState, private val currentIndex: MutableIntState, private val singles: ArrayList<LanrotiaSingle>, private val activity: SingleActivity, private val analyzeType: MutableState<AnalyzeMode>) {
  suspend fun run() {
    if (targetIndex.intValue != currentIndex.intValue) {
      // The current index is updated before the scroll, so it already holds the target while
      // scrolling suspends.
      currentIndex.intValue = targetIndex.intValue
      listState.scrollToItem(targetIndex.intValue)
    }
    (singles[currentIndex.intValue]).run {
      // A locked single gets the hint after 2000 ms, except in the Original mode.
      if (LanrotiaSingleUtils.isLocked(this) && analyzeType.value != AnalyzeMode.Original) {
        CoroutineDelays.runDelayed(activity.lifecycleScope, 2000, SingleHintSuspend(activity, this))
      }
    }
  }
}
