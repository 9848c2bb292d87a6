/*
 * Stores the current Boolean of state in preferences under a key made of the work's name, its
 * version and "CanSearch", giving each work version its own search flag.
 */
package ui.work;

import androidx.compose.runtime.MutableState;

import app.data.PrefsStore;

import com.galterel.shufa.data.LanrotiaWork;

public final class SetSearchFlagCoroutine extends A1.j implements H1.e_2 {
    public final LanrotiaWork work;
    public final MutableState state;

    public SetSearchFlagCoroutine(LanrotiaWork lanrotiaWork, MutableState mutableState, y1.d_2 continuation) {
        super(2, continuation);
        this.work = lanrotiaWork;
        this.state = mutableState;
    }

    @Override
    public final y1.d_2 create(Object obj, y1.d_2 continuation) {
        return new SetSearchFlagCoroutine(work, state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetSearchFlagCoroutine coroutine = (SetSearchFlagCoroutine) create((S1.A_2) obj, (y1.d_2) obj2);
        t1.p_2 unit = t1.p_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        z1.a coroutineState = z1.a.COROUTINE_SUSPENDED;
        V.b.l($result);
        // The state is read when the body runs, so a change made before launch is the value saved.
        boolean flag = ((Boolean) state.getValue()).booleanValue();
        // A work named "A" with version 3 writes to "A3CanSearch", separate from its CanJizi key.
        PrefsStore.instance.putBoolean(work.getName() + work.getVersion() + "CanSearch", flag);
        return t1.p_2.a;
    }
}
