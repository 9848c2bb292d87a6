/*
 * Wraps a context and an analysis mode into a no-argument callback that shows the mode's hint in a
 * centered toast.
 */
package app.lanrotia.ui

import android.content.Context
import app.api.UiHelper
import app.data.AnalyzeMode

class ContextActionLambda(private val context: Context, private val mode: AnalyzeMode, private val kind: Int) : () -> Unit {
  override fun invoke() {
    UiHelper.showCenterToast(context, mode.hint(), 1)
  }
}
