/*
 * Packs several unrelated click handlers into one no-argument callback, chosen by an integer kind
 * that the secondary constructors set. Each constructor puts its arguments into the untyped slots
 * first, second, third, state and fourth, and invoke casts them back according to kind. A slot
 * therefore means something different for each kind, and a wrong pairing fails with a
 * ClassCastException. Kind 0 scrolls a list, 1 raises an alert, 2 opens or unlocks the current
 * pager page, 3 selects an analysis mode, and any other kind validates input and starts a login.
 */
package app.lanrotia.ui

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.lifecycle.viewModelScope
import app.analyze.AnalyzeState
import app.api.UiHelper
import app.data.AnalyticsEvent
import app.data.AnalyzeMode
import app.data.LanrotiaSingleUtils
import app.data.LoginMode
import app.data.QuotaManager
import app.data.UsageCounter
import app.text.LocaleText
import ui.single.CoroutineDelays
import app.verify2.LoginCoroutine
import app.verify2.LoginFeedback
import app.verify2.PasswordLoginCoroutine
import com.galterel.shufa.data.LanrotiaSingle
import com.galterel.shufa.model.BaseDrawViewModel
import com.galterel.shufa.model.BaseViewModel
import com.galterel.shufa.ui.lanrotia.model.LanrotiaViewModel
import com.galterel.shufa.verify.PhoneViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Slot order here differs from the secondary constructors' parameter order, and each of them maps
 * its arguments explicitly.
 */
class LanrotiaActionLambda private constructor(
  private val kind: Int,
  private val first: Any,
  private val second: Any?,
  private val third: Any,
  private val state: MutableState<*>,
  private val fourth: Any
) : () -> Unit {

  /**
   * Kind 3: state is always the shared AnalyzeState.selectedMode, which invoke overwrites.
   */
  constructor(entry: AnalyzeMode, viewModel: BaseDrawViewModel, context: Context, scope: CoroutineScope) :
    this(3, entry, viewModel, context, AnalyzeState.selectedMode, scope)

  /**
   * Kind 0: expanded goes to second and showSearchBar to state, which reverses their order in the
   * parameter list.
   */
  constructor(viewModel: LanrotiaViewModel, showSearchBar: MutableState<*>, listState: LazyListState, item: Any, expanded: MutableState<*>) :
    this(0, viewModel, expanded, listState, showSearchBar, item)

  /**
   * This generic form serves kind 1 and the login kind, and scope always lands in third.
   */
  constructor(first: Any, second: Any?, state: MutableState<*>, scope: CoroutineScope, fourth: Any, kind: Int) :
    this(kind, first, second, scope, state, fourth)

  constructor(singles: List<*>, pagerState: PagerState, viewModel: BaseDrawViewModel, context: Context, state: MutableState<*>) :
    this(2, singles, pagerState, viewModel, state, context)

  override fun invoke() {
    when (kind) {
      0 -> {
        val model = first as LanrotiaViewModel
        val listState = third as LazyListState
        // Search bar visibility is passed as 1 or 0 and is read now, not when the coroutine runs.
        val searchBarShown = if (state.value as Boolean) 1 else 0
        // Expanded is cleared right after the launch, without waiting for the scroll to finish.
        model.viewModelScope.launch(Dispatchers.Main) {
          ListScrollSuspend(listState, model, fourth, searchBarShown).run()
        }
        (second as MutableState<Boolean>).value = false
      }
      1 -> {
        val model = first as BaseViewModel
        val single = second as LanrotiaSingle
        val scope = third as CoroutineScope
        val sheetState = fourth as SheetState
        // The alert is raised only when H0.i.k returns nonzero for the text in state; otherwise
        // the click does nothing.
        if (H0.i.k(state.value as String) != 0) {
          model.alertMessage.value = QuotaManagerTextFormatter.describe(single) + "是" + state.value as String
          model.showAlert(SingleActionLambda(state, scope, sheetState, model))
        }
      }
      2 -> {
        val singles = first as List<LanrotiaSingle>
        val pagerState = second as PagerState
        val model: BaseViewModel = third as BaseDrawViewModel
        val context = fourth as Context
        (state as MutableState<Boolean>).value = false
        // The page that is current at click time picks the single, and an index past the list end
        // throws.
        val single = singles[pagerState.currentPage]
        if (LanrotiaSingleUtils.isLocked(single)) {
          model.unlocker.unlockWork(context, LanrotiaSingleUtils.workOf(single))
        } else {
          CoroutineDelays.showSingle(context, single)
        }
      }
      3 -> {
        val entry = first as AnalyzeMode
        val model: BaseViewModel = second as BaseDrawViewModel
        val context = third as Context
        val scope = fourth as CoroutineScope
        if (AnalyzeGate.isLocked(entry)) {
          model.unlocker.unlockFeature(context, AnalyticsEvent.CentroidAnalyze.eventName())
        } else {
          // Usage is recorded before the quota check, so a limited mode is counted and selected
          // even when no quota remains and no hint follows.
          if (entry.isLimited()) {
            UsageCounter.record("CentroidAnalyze")
          }
          AnalyzeState.selectedMode.value = entry
          if (!entry.isLimited() || QuotaManager.hasQuota()) {
            // The hint toast appears 800 ms later, inside the caller's scope.
            CoroutineDelays.runDelayed(scope, 800L, ContextActionLambda(context, entry, 1))
          }
        }
      }
      else -> {
        val focusManager = first as FocusManager
        val model = second as PhoneViewModel
        val scope = third as CoroutineScope
        val dispatcher = fourth as OnBackPressedDispatcher
        // Focus is cleared before any check, so this also happens when validation fails.
        focusManager.clearFocus(true)
        if (!model.privacyAgreed.value) {
          LoginFeedback.showError(model, UiHelper.text("agree_privacy_first"))
        } else if (state.value as LoginMode == LoginMode.Phone) {
          val phone = model.phone.value
          if (phone.isEmpty()) {
            LoginFeedback.showError(model, UiHelper.text("input_phone_number"))
          } else {
            // Field values are read here on the calling thread, so the IO coroutine works on this
            // snapshot even if the fields change afterwards.
            val useVerifyCode = model.useVerifyCode.value
            val verifyCode = model.verifyCode.value
            if (useVerifyCode && verifyCode.isEmpty()) {
              LoginFeedback.showError(model, UiHelper.text("input_verify_code"))
            } else {
              LoginFeedback.showProgress(model, UiHelper.text("logining"))
              scope.launch(Dispatchers.IO) {
                LoginCoroutine(useVerifyCode, phone, verifyCode, dispatcher, model).run()
              }
            }
          }
        } else {
          val account = model.account.value
          // Length 5 fails and 6 passes, and the password check below uses the same bound.
          if (account.length < 6) {
            LoginFeedback.showError(model,
              LocaleText.pick("\u624b\u673a\u53f7\u4e0d\u5c11\u4e8e6\u4f4d", "\u624b\u6a5f\u865f\u4e0d\u5c11\u4e8e6\u4f4d"))
          } else {
            val password = model.password.value
            if (password.length < 6) {
              LoginFeedback.showError(model,
                LocaleText.pick("\u5bc6\u7801\u4e0d\u5c11\u4e8e6\u4f4d", "\u5bc6\u78bc\u4e0d\u5c11\u4e8e6\u4f4d"))
            } else {
              LoginFeedback.showProgress(model, UiHelper.text("logining"))
              scope.launch(Dispatchers.IO) {
                PasswordLoginCoroutine(dispatcher, model, account, password).run()
              }
            }
          }
        }
      }
    }
  }
}
