/*
 * Saves the bitmap held by a SingleAnalyzeActivity's view model, naming the file with the view
 * model's prefix plus the current time and applying the stored watermark setting.
 */
package app.lanrotia.ui;

import android.graphics.Bitmap;

import app.data.ImageSaver;
import app.data.PrefsStore;

import com.galterel.shufa.model.AzureConfig;
import com.galterel.shufa.ui.lanrotia.SingleAnalyzeActivity;

public final class SaveAnalyzedCoroutine extends A1.j implements H1.e_2 {
    public final SingleAnalyzeActivity activity;

    public SaveAnalyzedCoroutine(SingleAnalyzeActivity singleAnalyzeActivity, y1.d_2 continuation) {
        super(2, continuation);
        this.activity = singleAnalyzeActivity;
    }

    @Override
    public final y1.d_2 create(Object obj, y1.d_2 continuation) {
        return new SaveAnalyzedCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance through create and runs its body directly, with no
        // suspension point.
        SaveAnalyzedCoroutine coroutine = (SaveAnalyzedCoroutine) create((S1.A_2) obj, (y1.d_2) obj2);
        t1.p_2 unit = t1.p_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        z1.a coroutineState = z1.a.COROUTINE_SUSPENDED;
        V.b.l($result);
        Bitmap bitmap = (Bitmap) activity.getViewModel().bitmapState.getValue();
        // With no bitmap loaded there is nothing to save, so the body returns early.
        if (bitmap == null) {
            return t1.p_2.a;
        }
        AzureConfig azureConfig = PrefsStore.azureConfig;
        // With prefix "scan" and a clock of 123 ms the name is "scan123"; the watermark flag is
        // false when PrefsStore.azureConfig is null.
        ImageSaver.save(bitmap, activity.getViewModel().prefix + System.currentTimeMillis(), activity.getViewModel().request, azureConfig != null ? azureConfig.getSingleWatermark() : false, true);
        return t1.p_2.a;
    }
}
