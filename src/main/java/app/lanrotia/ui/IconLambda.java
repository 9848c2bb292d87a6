/*
 * Supplies the composable content for several icon controls from one class: variant picks the
 * branch that invoke runs, and every branch shares the MutableState held in
 * $calligraphyVisibility$delegate. Variants 0, 2, 3, 4 and any other value each build an action
 * bound to that state. They keep it in the composer's remembered slot so the same instance
 * survives recomposition, and pass it with a Dp value to IconButton.show. Variant 1 instead reads
 * the state as a Boolean and draws an IconImage whose drawable and label flip with it.
 */
package app.lanrotia.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.unit.Dp;

import actions.ToggleButtonAction;
import app.api.PainterResource;

import com.galterel.shufa.R;

import text.BilingualText;
import ui.work.ActionLambda;
import units.DpUtil;
import widgets.IconButton;

public final class IconLambda implements H1.e_2 {
    /**
     * Selects the switch branch in invoke: 1 draws the icon image, 0, 2, 3 and 4 build fixed
     * actions, and any other value uses the default branch.
     */
    public final int variant;
    /**
     * Passed to every action built here and read by variant 1; reading it during composition makes
     * that branch recompose when the value changes.
     */
    public final MutableState $calligraphyVisibility$delegate;

    public IconLambda(int i, MutableState mutableState) {
        this.variant = i;
        this.$calligraphyVisibility$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // In every branch obj is the Composer and obj2 the changed-flags Number.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // Masking with 0xb keeps the flag bits Compose checks. Flags 2 give 2 & 0xb = 2,
                // so while the composer is skipping nothing is emitted; flags 3 give 3 and the
                // body runs. Every branch opens with this test.
                if ((((Number) obj2).intValue() & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return t1.p_2.a;
                }
                float strokeWidth = Dp.constructor_impl(20);
                composer.startReplaceGroup(-1839629389);
                Object rememberedValue = composer.rememberedValue();
                // The Empty sentinel means this slot was never filled, so the action is built once
                // and stored; recompositions get the same instance back and IconButton sees an
                // unchanged argument.
                if (rememberedValue == Composer.Companion_2.getEmpty()) {
                    rememberedValue = new ToggleButtonAction(20, this.$calligraphyVisibility$delegate);
                    composer.updateRememberedValue(rememberedValue);
                }
                composer.endReplaceGroup();
                IconButton.show(strokeWidth, (H1.a) rememberedValue, composer, 54, 0);
                return t1.p_2.a;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 0xb) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return t1.p_2.a;
                }
                boolean isKindaVisible = ((Boolean) this.$calligraphyVisibility$delegate.getValue()).booleanValue();
                int iconRes2 = 0;
                // Each branch opens its own replace group with a distinct key before loading the
                // painter, so flipping the state swaps the group's contents instead of mixing the
                // two drawables' slots; the endReplaceGroup after the load closes whichever group
                // was opened.
                if (isKindaVisible) {
                    composer2.startReplaceGroup(131339649);
                    iconRes2 = R.drawable.show_pic_unselect_stanamp;
                } else {
                    composer2.startReplaceGroup(131340961);
                    iconRes2 = R.drawable.visibility;
                }
                Composer composer3 = composer2;
                Painter painter = PainterResource.load(composer3, iconRes2);
                composer3.endReplaceGroup();
                // The state is read again for the label: true gives the hide-thumbnail text in
                // simplified and traditional forms, false the show-thumbnail text, matching the
                // drawable picked above.
                IconImage.show(painter, ((Boolean) this.$calligraphyVisibility$delegate.getValue()).booleanValue() ? BilingualText.localized("隐藏缩略图", "隱藏縮略圖") : BilingualText.localized("显示缩略图", "顯示縮略圖"), DpUtil.of(3), 0.0f, 0.0f, composer3, 8, 24);
                return t1.p_2.a;
            case 2:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 0xb) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    return t1.p_2.a;
                }
                // Only this variant passes 24 rather than 20 as the first IconButton argument.
                float strokeWidth2 = Dp.constructor_impl(24);
                composer4.startReplaceGroup(223312610);
                Object rememberedValue2 = composer4.rememberedValue();
                if (rememberedValue2 == Composer.Companion_2.getEmpty()) {
                    rememberedValue2 = new ActionLambda(3, this.$calligraphyVisibility$delegate);
                    composer4.updateRememberedValue(rememberedValue2);
                }
                composer4.endReplaceGroup();
                IconButton.show(strokeWidth2, (H1.a) rememberedValue2, composer4, 54, 0);
                return t1.p_2.a;
            case 3:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 0xb) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    return t1.p_2.a;
                }
                float strokeWidth3 = Dp.constructor_impl(20);
                composer5.startReplaceGroup(-1077316156);
                Object rememberedValue3 = composer5.rememberedValue();
                if (rememberedValue3 == Composer.Companion_2.getEmpty()) {
                    rememberedValue3 = new ActionLambda(4, this.$calligraphyVisibility$delegate);
                    composer5.updateRememberedValue(rememberedValue3);
                }
                composer5.endReplaceGroup();
                IconButton.show(strokeWidth3, (H1.a) rememberedValue3, composer5, 54, 0);
                return t1.p_2.a;
            case 4:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 0xb) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    return t1.p_2.a;
                }
                float strokeWidth4 = Dp.constructor_impl(20);
                composer6.startReplaceGroup(-420532474);
                Object rememberedValue4 = composer6.rememberedValue();
                if (rememberedValue4 == Composer.Companion_2.getEmpty()) {
                    rememberedValue4 = new ActionLambda(18, this.$calligraphyVisibility$delegate);
                    composer6.updateRememberedValue(rememberedValue4);
                }
                composer6.endReplaceGroup();
                IconButton.show(strokeWidth4, (H1.a) rememberedValue4, composer6, 54, 0);
                return t1.p_2.a;
            // A variant below 0 or above 4 lands here and builds ActionLambda with 28.
            default:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 0xb) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                    return t1.p_2.a;
                }
                float strokeWidth5 = Dp.constructor_impl(20);
                composer7.startReplaceGroup(581318081);
                Object rememberedValue5 = composer7.rememberedValue();
                if (rememberedValue5 == Composer.Companion_2.getEmpty()) {
                    rememberedValue5 = new ActionLambda(28, this.$calligraphyVisibility$delegate);
                    composer7.updateRememberedValue(rememberedValue5);
                }
                composer7.endReplaceGroup();
                IconButton.show(strokeWidth5, (H1.a) rememberedValue5, composer7, 54, 0);
                return t1.p_2.a;
        }
    }
}
