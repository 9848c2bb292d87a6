/*
 * Coroutine body that reports a caught exception on the phone verification screen. It clears the
 * phone view model's loading state, then shows a toast made of the translated login-failed text, a
 * full-width colon and the exception's message.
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

public final class PhoneLoginExceptionHandler extends SuspendLambda implements Function2 {

    public final Exception exception;
    public final PhoneViewModel viewModel;

    public PhoneLoginExceptionHandler(Exception exception, PhoneViewModel phoneViewModel, Continuation continuation) {
        super(2, continuation);
        this.exception = exception;
        this.viewModel = phoneViewModel;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new PhoneLoginExceptionHandler(this.exception, this.viewModel, continuation);
    }

    /**
     * Builds a fresh copy with the same exception and view model, bound to the given continuation,
     * then runs it at once and returns Unit.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        PhoneLoginExceptionHandler phoneLoginExceptionHandler = (PhoneLoginExceptionHandler) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        phoneLoginExceptionHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PhoneViewModel phoneViewModel = this.viewModel;
        // Loading is cleared before the toast is built, so the loading state is reset even if
        // building or showing the message fails.
        PhoneVerifyUi.clearLoading(phoneViewModel);
        // getMessage() may return null, and string concatenation then appends the text "null".
        PhoneVerifyUi.showToast(phoneViewModel, UiHelper.translate("login_failed") + "：" + this.exception.getMessage());
        return Unit.INSTANCE;
    }
}
