/*
 * Coroutine body that ends the loading state on the phone view model and then sets its agreedState
 * to true, in that order, without suspending.
 */
package app.verify2;

import com.galterel.shufa.verify.PhoneViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PhoneVerifyEnabler extends SuspendLambda implements Function2 {

    public final PhoneViewModel viewModel;

    public PhoneVerifyEnabler(PhoneViewModel phoneViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = phoneViewModel;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new PhoneVerifyEnabler(this.viewModel, continuation);
    }

    /**
     * Creates a copy bound to the given continuation, runs the body once and returns Unit whatever
     * the body does.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        PhoneVerifyEnabler phoneVerifyEnabler = (PhoneVerifyEnabler) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        phoneVerifyEnabler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PhoneViewModel phoneViewModel = this.viewModel;
        PhoneVerifyUi.clearLoading(phoneViewModel);
        // Because this writes to a Compose state, any composable that reads agreedState recomposes
        // after the change.
        phoneViewModel.agreedState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
