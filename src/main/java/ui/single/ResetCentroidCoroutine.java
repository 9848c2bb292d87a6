/*
 * Turns off the stored centroid option for non-VIP users when state is false, and resets the
 * analyze mode to Original in both preferences and the live AnalyzeState.
 */
package ui.single;

import androidx.compose.runtime.MutableState;

import analysis.AnalyzeState;
import app.data.AnalyzeMode;
import app.data.PrefsStore;
import app.data.UserSession;

public final class ResetCentroidCoroutine extends A1.j implements H1.e_2 {
    public final MutableState state;

    public ResetCentroidCoroutine(MutableState mutableState, y1.d_2 continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final y1.d_2 create(Object obj, y1.d_2 continuation) {
        return new ResetCentroidCoroutine(state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetCentroidCoroutine coroutine = (ResetCentroidCoroutine) create((S1.A_2) obj, (y1.d_2) obj2);
        t1.p_2 unit = t1.p_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        z1.a coroutineState = z1.a.COROUTINE_SUSPENDED;
        V.b.l($result);
        // All three conditions must hold. A missing singleCentroidMi key reads as false, so
        // nothing resets, and after one reset the key is false, so later runs do nothing.
        if (!((Boolean) state.getValue()).booleanValue() && !UserSession.isVip() && PrefsStore.instance.getBoolean("singleCentroidMi", false)) {
            PrefsStore.instance.putBoolean("singleCentroidMi", false);
            AnalyzeState.centroidFlag.setValue(Boolean.FALSE);
            // The string "Original" is stored beside the enum value so the persisted key and the
            // live mode agree.
            PrefsStore.instance.putString("singleAnalyzeKey", "Original");
            AnalyzeState.analyzeMode.setValue(AnalyzeMode.Original);
        }
        return t1.p_2.a;
    }
}
