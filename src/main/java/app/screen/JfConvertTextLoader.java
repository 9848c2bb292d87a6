/*
 * Coroutine body that restores the conversion screen's input: it reads the saved
 * "lastJFConvertText" preference and writes it into the view model's text state. It runs straight
 * through without suspending, so a single call to invoke does all the work.
 */
package app.screen;

import androidx.compose.runtime.MutableState;

import app.data.PrefsStore;

import com.galterel.shufa.ui.tool.JfConvertViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class JfConvertTextLoader extends SuspendLambda implements Function2 {

    public final JfConvertViewModel viewModel;

    public JfConvertTextLoader(JfConvertViewModel jfConvertViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = jfConvertViewModel;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new JfConvertTextLoader(this.viewModel, continuation);
    }

    /**
     * Builds a fresh copy bound to the given continuation, runs its body at once with Unit as the
     * resumed value, and returns Unit.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        JfConvertTextLoader jfConvertTextLoader = (JfConvertTextLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        jfConvertTextLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState<String> mutableState = this.viewModel.textState;
        // Restore the last text entered for conversion.
        String string = PrefsStore.getString("lastJFConvertText", "");
        // A missing value falls back to the empty string, so the text state never receives null.
        if (string == null) {
            string = "";
        }
        mutableState.setValue(string);
        return Unit.INSTANCE;
    }
}
