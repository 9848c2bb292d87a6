/*
 * Robolectric tests of the Me tab. openMe selects the tab and waits for its fragment to be laid
 * out. tapRow finds a row of the tab's two RecyclerViews by title and taps it, and loginAsReader
 * signs in the sample account "reader". The tests cover the about page, feedback reaching the
 * server, cache clearing and the share, WeChat account, rating and update rows. Call openMe before
 * tapRow, which needs the fragment's laid-out view; SettingsTest reuses both openMe and
 * loginAsReader. Robolectric's getNextStartedActivity removes each intent from its queue, so each
 * check sees the intent started by the tap just before it.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /** Launcher, then the Me tab of the bottom navigation. */
    static MeFragment openMe(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_me);
        // The fragment may not be added yet, so each step is null-checked. Waiting for a height
        // above 0 means the layout is done, so tapRow has measured rows to scroll and tap.
        AppHost.settleWithClock(() -> me(main) != null && me(main).getView() != null && me(main).getView().getHeight() > 0, 5000);
        return me(main);
    }

    /**
     * Returns the first MeFragment among the support fragment manager's fragments, or null before
     * one is added; openMe's polling condition allows for that null.
     */
    private static MeFragment me(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        return null;
    }

    /** Scrolls the row named `title` of one of the two lists into view and taps its title with a finger. */
    static void tapRow(MeFragment me, String title) throws Exception {
        // The about list is searched before the dictionary operations list, so a title that
        // appears in both resolves to the about list.
        for (int id : new int[]{R.id.recyclerAbout, R.id.recyclerDictOperations}) {
            RecyclerView list = me.getView().findViewById(id);
            // Waits until every adapter item has a child view; rows not yet bound would be missed
            // by the loop below.
            AppHost.settleWithClock(() -> list.getChildCount() == list.getAdapter().getItemCount(), 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView header = list.getChildAt(i).findViewById(R.id.txtAboutItem);
                // contentEquals compares with any CharSequence, styled text included, without
                // converting it to a String.
                if (title.contentEquals(header.getText())) {
                    // With immediate true, the row is scrolled on screen without animation, so the
                    // tap lands on it.
                    header.requestRectangleOnScreen(new Rect(0, 0, header.getWidth(), header.getHeight()), true);
                    AppHost.tap(header);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Me tab, user block, login screen; the WeChat app's answer for the sample account "reader" arrives as
     * WXEntryActivity hands it on; the program starts again.
     */
    static MainActivity loginAsReader() throws Exception {
        MainActivity main = AppHost.startMain();
        AppHost.tap(openMe(main).getView().findViewById(R.id.layoutUser));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Tapping the user block must start LoginSourceActivity; that intent is then used to build
        // the login screen.
        assertEquals(LoginSourceActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginSourceActivity> login = Robolectric.buildActivity(LoginSourceActivity.class, intent).setup();
        // A successful SendAuth response carrying the code "reader", the account name the server's
        // users map holds.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "reader";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle, which is handed on under "authResp"
        // through the activity's new-intent path.
        answer.toBundle(bundle);
        login.newIntent(new Intent(main, LoginSourceActivity.class).putExtra("authResp", bundle));
        // The login screen must finish within 10000 once it has processed the response.
        assertTrue(AppHost.settle(() -> login.get().isFinishing(), 10000));
        // A new MainActivity started after the login, so the caller sees the logged-in state.
        return AppHost.startMain();
    }

    @Test
    public void aboutRowOpensPageWithVersion() throws Exception {
        MainActivity main = AppHost.startMain();
        MeFragment me = openMe(main);
        // Before any login the username field shows "点击登录".
        assertEquals("点击登录", ((TextView) me.getView().findViewById(R.id.txtUsername)).getText().toString());
        tapRow(me, "关于字典");
        HtmlActivity about = AppHost.startNext(main, HtmlActivity.class);
        assertEquals("关于字典", ((TextView) about.findViewById(R.id.htmlTitle)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.aboutDictLayout).getVisibility());
        assertEquals("v2.7.7", ((TextView) about.findViewById(R.id.txtAppVersion)).getText().toString());
    }

    @Test
    public void feedbackSubmitArrivesAtServer() throws Exception {
        StandInServer server = AppHost.server();
        MainActivity main = AppHost.startMain();
        tapRow(openMe(main), "意见反馈");
        FeedbackActivity screen = AppHost.startNext(main, FeedbackActivity.class);
        EditText text = screen.findViewById(R.id.etFeedback);
        // Counting the earlier feedbacks lets the checks below ignore feedback left by other tests
        // on the shared server.
        int before = server.feedbacks.size();

        // an empty text is not sent: the code asks for it
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请填写反馈内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(before, server.feedbacks.size());

        text.setText("第三页字迹模糊");
        ((EditText) screen.findViewById(R.id.etContact)).setText("reader@example");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.settle(() -> server.feedbacks.size() > before, 10000));
        // The newest feedback must hold both the text and the contact.
        String sent = server.feedbacks.get(server.feedbacks.size() - 1);
        assertTrue(sent, sent.contains("第三页字迹模糊") && sent.contains("reader@example"));
        // The wait's result is ignored; the assertEquals after it reports the actual message if
        // the confirmation never arrived.
        AppHost.settle(() -> "反馈已经收到，感谢你的反馈!".contentEquals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 5000);
        assertEquals("反馈已经收到，感谢你的反馈!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cacheShareWechatRatingAndUpdateRows() throws Exception {
        MainActivity main = AppHost.startMain();
        MeFragment me = openMe(main);
        // 1024 * 1024 = 1048576 bytes is 1 MB, so the size in the message starts with a digit 1 to
        // 9, as the pattern on the message needs.
        File image = new File(main.getCacheDir(), "glide.bin");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[1024 * 1024]);
        }

        tapRow(me, "清理缓存");
        Dialog ask = ShadowDialog.getLatestDialog();
        String message = ((TextView) ask.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.matches("检测到有[1-9][0-9.]*MB图片缓存.*"));
        // Confirming deletes the file in the cache folder and closes the dialog.
        ask.findViewById(R.id.ok).performClick();
        assertFalse(image.exists());
        assertFalse(ask.isShowing());

        // WeChat is not installed: the share row opens no sheet
        tapRow(me, "分享字典");
        // An identity check: no dialog has opened since the cache dialog.
        assertTrue(ShadowDialog.getLatestDialog() == ask);

        tapRow(me, "微信公众号");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The WeChat account row puts the account name on the clipboard and then shows a dialog
        // saying so.
        assertEquals("欧阳询书法字典", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(info).getMessage().toString().startsWith("公众号名称(欧阳询书法字典)已经复制"));

        // rating: a complaint opens the feedback screen, praise the market
        tapRow(me, "应用评分");
        // Cancel on the rating dialog starts FeedbackActivity; ok opens the market page of the
        // app's package.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow(me, "应用评分");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("market://details?id=com.garrerex.dict", shadowOf(main).getNextStartedActivity().getDataString());

        tapRow(me, "应用更新");
        // Confirming the update dialog opens the same market page.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.garrerex.dict", market.getDataString());
    }
}
