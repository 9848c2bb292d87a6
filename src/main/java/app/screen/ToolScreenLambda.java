/*
 * Holds ten shared instances of one Function2 that serve as composable lambdas for the tool
 * screens, and each instance's index picks its branch in invoke. Compose calls invoke with the
 * Composer and a changed-bits integer. Most branches either skip the group or draw their content.
 * Indices 1, 2 and 7 only run the skip check and draw nothing. Index 9 draws nothing and returns a
 * color instead.
 */
package app.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import app.api.PainterResource;
import app.api.UiHelper;
import app.lanrotia.ui.IconImage;
import app.theme.DpUtil;
import app.tool.BilingualText;
import app.tool.JfConvertScreen;
import app.tool.ToolTopBar;

import com.galterel.shufa.ui.tool.JfConvertViewModel;
import com.galterel.shufa.ui.tool.JiziPageViewModel;
import com.galterel.shufa.ui.tool.PuzzleViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Shared composable lambdas for the tool screens; the index selects which one runs.
public final class ToolScreenLambda implements Function2 {

    /**
     * Each constant's index must match its case in invoke, so renumbering these constants changes
     * what each one renders.
     */
    public static final ToolScreenLambda JfConvertPage = new ToolScreenLambda(0);
    public static final ToolScreenLambda EmptyPageA = new ToolScreenLambda(1);
    public static final ToolScreenLambda EmptyPageB = new ToolScreenLambda(2);
    public static final ToolScreenLambda JiziPage = new ToolScreenLambda(3);
    public static final ToolScreenLambda SimplifiedButton = new ToolScreenLambda(4);
    public static final ToolScreenLambda TraditionalButton = new ToolScreenLambda(5);
    public static final ToolScreenLambda JfConvertButton = new ToolScreenLambda(6);
    public static final ToolScreenLambda PlaceholderPage = new ToolScreenLambda(7);
    public static final ToolScreenLambda PuzzlePage = new ToolScreenLambda(8);
    public static final ToolScreenLambda ColorProvider = new ToolScreenLambda(9);

    /**
     * Set once at construction and read only by the switch in invoke.
     */
    public final int index;

    public ToolScreenLambda(int i) {
        this.index = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // (changed & 11) == 2 with a skipping composer means nothing changed, so the group is skipped.
        switch (this.index) {
            // When this branch is not skipped, it creates a new JfConvertViewModel on every pass
            // and hands it on with a changed value of 8.
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    JfConvertScreen.show(new JfConvertViewModel(), composer, 8);
                }
                return Unit.INSTANCE;

            // Identical to cases 2 and 7: when the group is not skipped, it emits nothing and
            // still returns Unit.
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 11) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            case 2:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 11) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            // Emits the shared tool top bar before the screen body, giving the body a fresh
            // JiziPageViewModel on each pass that is not skipped.
            case 3:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if ((intValue4 & 11) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    ToolTopBar.show(composer4, 0);
                    JiziScreen.show(new JiziPageViewModel(), composer4, 8);
                }
                return Unit.INSTANCE;

            // Cases 4 and 5 differ only in drawable, label and dp value. This case uses 0 with the
            // simplified-script label, and case 5 uses 1 with the traditional-script label. Both
            // pass the same trailing integers, 56 and 24.
            case 4:
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if ((intValue5 & 11) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    IconImage.show(
                            PainterResource.painterResource(composer5, 2131165657),
                            "转为简体", DpUtil.dp(0), 0.0f, 0.0f, composer5, 56, 24
                    );
                }
                return Unit.INSTANCE;

            case 5:
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if ((intValue6 & 11) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    IconImage.show(
                            PainterResource.painterResource(composer6, 2131165632),
                            "轉為繁體", DpUtil.dp(1), 0.0f, 0.0f, composer6, 56, 24
                    );
                }
                return Unit.INSTANCE;

            // Unlike cases 4 and 5, the label comes from UiHelper.translate("jf_convert"), and the
            // second-to-last argument is 8 instead of 56.
            case 6:
                Composer composer7 = (Composer) obj;
                int intValue7 = ((Number) obj2).intValue();
                if ((intValue7 & 11) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    IconImage.show(
                            PainterResource.painterResource(composer7, 2131165656),
                            UiHelper.translate("jf_convert"), DpUtil.dp(0), 0.0f, 0.0f, composer7, 8, 24
                    );
                }
                return Unit.INSTANCE;

            case 7:
                Composer composer8 = (Composer) obj;
                int intValue8 = ((Number) obj2).intValue();
                if ((intValue8 & 11) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            // Follows the same top-bar-then-body order as case 3, with BilingualText.show given a
            // fresh PuzzleViewModel.
            case 8:
                Composer composer9 = (Composer) obj;
                int intValue9 = ((Number) obj2).intValue();
                if ((intValue9 & 11) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                } else {
                    ToolTopBar.show(composer9, 0);
                    BilingualText.show(new PuzzleViewModel(), composer9, 8);
                }
                return Unit.INSTANCE;

            // Reached for index 9 and for any index outside 0 to 8. It reads the background color
            // inside a replace group so the read sits in its own composition group. The color is
            // then boxed through Color.box_impl, because invoke has to return an Object.
            default:
                int intValue10 = ((Number) obj2).intValue();
                ((Composer) obj).startReplaceGroup(-2018658973);
                long background = DpUtil.background();
                ((Composer) obj).endReplaceGroup();
                return Color.box_impl(background);
        }
    }
}
