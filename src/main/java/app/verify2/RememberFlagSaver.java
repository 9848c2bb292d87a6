/*
 * Coroutine body that copies the Boolean held in a Compose state into the agreement preference,
 * using UserPrefs.agreementDelegate. It runs without suspending: invoke builds a fresh instance
 * and executes it once.
 */
package app.verify2;

import app.data.UserPrefs;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RememberFlagSaver extends SuspendLambda implements Function2 {

    /**
     * Must hold a non-null Boolean, because invokeSuspend casts and unboxes it.
     */
    public final MutableState state;

    public RememberFlagSaver(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new RememberFlagSaver(this.state, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        RememberFlagSaver rememberFlagSaver = (RememberFlagSaver) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        rememberFlagSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        UserPrefs userPrefs = UserPrefs.INSTANCE;
        // The state is read when the coroutine runs, not when it was created. If the state changes
        // before the body runs, the newer value is the one that gets saved.
        boolean value = (Boolean) this.state.getValue();
        userPrefs.getClass();
        // Persist the flag through the preference delegate.
        UserPrefs.agreementDelegate.setValue(UserPrefs.delegates[5], value);
        return Unit.INSTANCE;
    }
}
