/*
 * Coroutine body that copies a Boolean Compose state into the remember-phone preference, then
 * checks the view model's needsPhoneInput flag against that same state. It never suspends: invoke
 * creates a fresh instance and runs it to the end.
 */
package app.verify2;

import app.data.UserPrefs;

import androidx.compose.runtime.MutableState;

import com.galterel.shufa.verify.PhoneViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PhoneRememberSaver extends SuspendLambda implements Function2 {

    public final PhoneViewModel viewModel;
    /**
     * Expected to hold a Boolean; the casts in invokeSuspend throw if it holds null or any other
     * type.
     */
    public final MutableState rememberState;

    public PhoneRememberSaver(PhoneViewModel phoneViewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = phoneViewModel;
        this.rememberState = mutableState;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new PhoneRememberSaver(this.viewModel, this.rememberState, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        PhoneRememberSaver phoneRememberSaver = (PhoneRememberSaver) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        phoneRememberSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        UserPrefs userPrefs = UserPrefs.INSTANCE;
        boolean value = (Boolean) this.rememberState.getValue();
        userPrefs.getClass();
        // Persist the flag through the preference delegate.
        UserPrefs.rememberPhoneDelegate.setValue(UserPrefs.delegates[4], value);
        // The condition reads the remember state again instead of reusing value. The branch runs
        // only when phone input is already needed and remembering is switched off.
        if (((Boolean) this.viewModel.needsPhoneInput.getValue()).booleanValue() && !((Boolean) this.rememberState.getValue()).booleanValue()) {
            this.viewModel.needsPhoneInput.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
