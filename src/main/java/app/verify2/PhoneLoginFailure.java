/*
 * Coroutine body that clears the phone view model's loading state, then toasts the translated
 * login-failed text plus a hint about a wrong password or changing the username. The hint is taken
 * from BilingualText.pick, which is given a simplified and a traditional Chinese version.
 */
package app.verify2;

import app.api.UiHelper;
import app.tool.BilingualText;

import com.galterel.shufa.verify.PhoneViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PhoneLoginFailure extends SuspendLambda implements Function2 {

    public final PhoneViewModel viewModel;

    public PhoneLoginFailure(PhoneViewModel phoneViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = phoneViewModel;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new PhoneLoginFailure(this.viewModel, continuation);
    }

    /**
     * Creates a copy bound to the given continuation, runs its body straight through and returns
     * Unit.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        PhoneLoginFailure phoneLoginFailure = (PhoneLoginFailure) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        phoneLoginFailure.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PhoneViewModel phoneViewModel = this.viewModel;
        PhoneVerifyUi.clearLoading(phoneViewModel);
        // Unlike PhoneLoginExceptionHandler, this toast shows no exception text; the hint carries
        // its own leading colon.
        PhoneVerifyUi.showToast(phoneViewModel, UiHelper.translate("login_failed") + BilingualText.pick(": 密码错误，或考虑更换用户名", ": 密碼錯誤，或考慮更換用户名"));
        return Unit.INSTANCE;
    }
}
