/*
 * Decides whether to show a popup for the single on the current pager page or to clear the last
 * popup. When analysis is enabled, the global analyze mode is not Original and the current single
 * passes canAnalyze, it schedules ShowSinglePopupAction in the coroutine's scope. In every other
 * case it dismisses the PopupWindow held by UiHelper.lastToast, if there is one.
 */
package ui.single;

import android.content.Context;
import android.widget.PopupWindow;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

import analysis.AnalyzeState;
import app.api.UiHelper;
import app.data.AnalyzeMode;
import app.data.LanrotiaSingleUtils;

import com.galterel.shufa.data.LanrotiaSingle;

import java.util.List;

public final class DismissPopupCoroutine extends A1.j implements H1.e_2 {
    public final MutableState analyzeEnabled;
    public final MutableState analyzeMode;
    public final Context context;
    /**
     * Set by create to the scope argument so invokeSuspend can schedule the delayed popup in it.
     */
    public Object scope;
    public final PagerState pagerState;
    public final List singles;

    public DismissPopupCoroutine(List list, PagerState pagerState, MutableState mutableState, Context context, y1.d_2 continuation) {
        super(2, continuation);
        this.analyzeMode = AnalyzeState.analyzeMode;
        this.singles = list;
        this.pagerState = pagerState;
        this.analyzeEnabled = mutableState;
        this.context = context;
    }

    @Override
    public final y1.d_2 create(Object scope, y1.d_2 completion) {
        // The new instance reuses the captured list, pager, state and context; only scope differs
        // per run.
        DismissPopupCoroutine coroutine = new DismissPopupCoroutine(this.singles, this.pagerState, this.analyzeEnabled, this.context, completion);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DismissPopupCoroutine coroutine = (DismissPopupCoroutine) create((S1.A_2) obj, (y1.d_2) obj2);
        t1.p_2 unit = t1.p_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        z1.a coroutineState = z1.a.COROUTINE_SUSPENDED;
        V.b.l($result);
        S1.A_2 coroutineScope = (S1.A_2) scope;
        if (((Boolean) analyzeEnabled.getValue()).booleanValue() && AnalyzeState.analyzeMode.getValue() != AnalyzeMode.Original) {
            // getCurrentPage must be a valid index into singles; a page past the list's end makes
            // get throw IndexOutOfBoundsException.
            LanrotiaSingle single = (LanrotiaSingle) this.singles.get(this.pagerState.getCurrentPage());
            if (LanrotiaSingleUtils.canAnalyze(single)) {
                // The popup action runs in coroutineScope after a 2000 ms delay.
                DelayUtil.runDelayed(coroutineScope, 2000L, new ShowSinglePopupAction(this.context, single, 1));
            } else {
                PopupWindow popup = (PopupWindow) UiHelper.lastToast.get();
                if (popup != null) {
                    popup.dismiss();
                }
            }
        } else {
            PopupWindow popup = (PopupWindow) UiHelper.lastToast.get();
            if (popup != null) {
                popup.dismiss();
            }
        }
        return t1.p_2.a;
    }
}
