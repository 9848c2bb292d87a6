/*
 * Coroutine body that reports a failed SMS code request. It clears the phone view model's loading
 * state, then toasts the translated sms_code_failed text with the exception's message on a second
 * line.
 */
package app.verify2;

import app.api.UiHelper;

import com.galterel.shufa.verify.PhoneViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PhoneSmsFailure extends SuspendLambda implements Function2 {

    public final Exception exception;
    public final PhoneViewModel viewModel;

    public PhoneSmsFailure(Exception exception, PhoneViewModel phoneViewModel, Continuation continuation) {
        super(2, continuation);
        this.exception = exception;
        this.viewModel = phoneViewModel;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new PhoneSmsFailure(this.exception, this.viewModel, continuation);
    }

    /**
     * Rebuilds the lambda on the given continuation with its captured exception and view model,
     * runs it at once and returns Unit.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        PhoneSmsFailure phoneSmsFailure = (PhoneSmsFailure) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        phoneSmsFailure.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PhoneViewModel phoneViewModel = this.viewModel;
        PhoneVerifyUi.clearLoading(phoneViewModel);
        // The newline puts the message on its own line under the fixed text; a null message prints
        // as "null".
        PhoneVerifyUi.showToast(phoneViewModel, UiHelper.translate("sms_code_failed") + "\n" + this.exception.getMessage());
        return Unit.INSTANCE;
    }
}
