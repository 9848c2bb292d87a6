/*
 * Runs the app under Robolectric against StandInServer. The tests start MainActivity, pass the
 * privacy panel, and then act as the WeChat app. They build the answer intent that WXEntryActivity
 * or WXPayEntryActivity would receive, and pass the intent each of those asks to start to the
 * waiting activity through newIntent. The later tests skip the screens: after initSettings they
 * call SettingsHelper and ServerHelper directly and check the VIP, score, recent-login and trial
 * state that those store.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.Interface.ServerHelper;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.model.TrialStatus;
import com.garrerex.dict.pay.PayActivity;
import com.garrerex.dict.wxapi.WXEntryActivity;
import com.garrerex.dict.wxapi.WXPayEntryActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Login with WeChat, score redemption and a VIP purchase, on the stand-in server; the WeChat app is played here. */
@RunWith(RobolectricTestRunner.class)
public class AccountVipTest {

    /** The intent the WeChat app sends back to an entry activity of this app, as the WeChat SDK checks it. */
    private static Intent wechatAnswer(Class<? extends Activity> entry, BaseResp resp) {
        // The response fields become the intent's extras, which is the form handleIntent reads
        // back.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // These extras give the sender package, SDK version and checksum. If the SDK does not
        // accept the intent, WXEntryActivity.handleIntent just finishes, and onResp is never
        // called.
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, sdk, "com.tencent.mm"));
    }

    /** AppHost.startMain, keeping the controller so that the main screen can be paused and resumed. */
    private static ActivityController<MainActivity> startMain() throws Exception {
        AppHost.server();
        // The launcher action and category, together with the explicit class name, make
        // MainActivity start the way it does from the home screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.garrerex.dict", MainActivity.class.getName())).setup();
        // The privacy panel appears only until consent is stored, so the tap is needed only on a
        // run that has not agreed yet.
        if (main.get().findViewById(R.id.privacyLayout).getVisibility() == View.VISIBLE) {
            main.get().findViewById(R.id.btnAgreeContinue).performClick();
        }
        View nav = main.get().findViewById(R.id.nav_view);
        // The bottom navigation shows only after startup completes. At 30000 ms, this is the
        // longest wait in the class.
        assertTrue(AppHost.settle(() -> nav.getVisibility() == View.VISIBLE, 30000));
        return main;
    }

    /** Starts `type` with the intent `from` asked for, keeping the controller for later intents. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Robolectric records the intent but does not start the activity, so the test builds it
        // from that intent and runs its lifecycle up to resumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Logs `userId` in through the login screen and the WeChat app's answer; returns when the screen closed. */
    private static void wechatLogin(Activity from, String userId) throws Exception {
        ActivityController<LoginSourceActivity> login = next(from, LoginSourceActivity.class);
        // Installing a package named com.tencent.mm makes the SDK's is-installed check pass, so
        // the login tap sends the request instead of stopping at the toast.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        AppHost.tap(login.get().findViewById(R.id.loginWeixin));
        // the SDK's request went to the WeChat app
        assertEquals("com.tencent.mm", shadowOf(login.get()).getNextStartedActivity().getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The authorization code is set to the user id. Later tests use that same id to read the
        // server's user table.
        resp.code = userId;
        // Setting up WXEntryActivity runs onCreate, which passes the intent to the SDK. For a
        // SendAuth.Resp, that leads to a request to start LoginSourceActivity with CLEAR_TOP and
        // SINGLE_TOP. newIntent then delivers that request to the login screen that is already
        // open.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(WXEntryActivity.class, resp)).setup().get();
        login.newIntent(shadowOf(entry).getNextStartedActivity());
        assertTrue(AppHost.settle(() -> login.get().isFinishing(), 15000));
    }

    /** From the start: Me tab -> user block -> login screen -> WeChat's answer for `userId` -> back on the Me tab. */
    private static ActivityController<MainActivity> loggedInOnMeTab(String userId) throws Exception {
        ActivityController<MainActivity> main = startMain();
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_me);
        assertTrue(AppHost.settle(() -> main.get().findViewById(R.id.layoutUser) != null, 5000));
        AppHost.tap(main.get().findViewById(R.id.layoutUser));
        // MainActivity is paused while the login screen is in front and resumed only once that
        // screen has finished, the same as it would be on a device.
        main.pause();
        wechatLogin(main.get(), userId);
        main.resume();
        return main;
    }

    /** A user of the stand-in server for one test, so that tests do not change each other's users. */
    private static void serverUser(String id, int score) throws Exception {
        StandInServer.User user = new StandInServer.User();
        user.id = id;
        user.name = id;
        user.score = score;
        AppHost.server().users.put(id, user);
    }

    @Test
    public void wechatLoginShowsUserOnMeTab() throws Exception {
        MainActivity main = loggedInOnMeTab("reader").get();
        TextView name = main.findViewById(R.id.txtUsername);
        assertTrue(AppHost.settle(() -> "书友".equals(name.getText().toString()), 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtUserLevel).getVisibility());
        // Login also sets SettingsHelper's static fields, so the score there must match the one
        // the server holds for this user.
        assertTrue(SettingsHelper.UserLogin);
        assertEquals(AppHost.server().users.get("reader").score, SettingsHelper.UserScore);
    }

    @Test
    public void redeemScoreForVipAtServer() throws Exception {
        // The user starts with 60 points. Redeeming the three-month VIP leaves 10, so that option
        // costs 50 here. The forever option is disabled at 60 points.
        serverUser("redeemer", 60);
        MainActivity main = loggedInOnMeTab("redeemer").get();
        AppHost.tap(main.findViewById(R.id.layoutUser));
        UserActivity user = AppHost.startNext(main, UserActivity.class);
        RecyclerView rows = user.findViewById(R.id.recyclerUserItems);
        // Row 1 is the second row, so the wait is for more than one child.
        AppHost.settleWithClock(() -> rows.getChildCount() > 1, 5000);
        AppHost.tap(rows.getChildAt(1));   // 积分
        ScoresActivity scores = AppHost.startNext(user, ScoresActivity.class);
        assertTrue(scores.findViewById(R.id.threeMonthVip).isEnabled());
        assertFalse(scores.findViewById(R.id.foreverVip).isEnabled());
        AppHost.tap(scores.findViewById(R.id.threeMonthVip));
        TextView score = scores.findViewById(R.id.currentScore);
        assertTrue(AppHost.settle(() -> "10".equals(score.getText().toString()), 10000));
        assertTrue(SettingsHelper.UserIsVip);
        assertFalse(SettingsHelper.VipExpiredTime.isEmpty());
        // With 10 points left, the three-month option turns off while the seven-day option stays
        // on, so seven days costs 10 or less.
        assertFalse(scores.findViewById(R.id.threeMonthVip).isEnabled());
        assertTrue(scores.findViewById(R.id.sevenDayVip).isEnabled());
    }

    @Test
    public void wechatPurchaseCancelledStaysNonVip() throws Exception {
        serverUser("buyer", 0);
        MainActivity main = loggedInOnMeTab("buyer").get();
        AppHost.tap(main.findViewById(R.id.txtVipItem));
        ActivityController<VipActivity> vip = next(main, VipActivity.class);
        View purchase = vip.get().findViewById(R.id.btnConfirmPurchase);
        assertTrue(AppHost.settle(purchase::isEnabled, 10000));
        AppHost.tap(purchase);
        PayActivity pay = next(vip.get(), PayActivity.class).get();
        assertEquals("订单金额: ￥12.0", ((TextView) pay.findViewById(R.id.orderMoney)).getText().toString());
        AppHost.tap(pay.findViewById(R.id.btnConfirmPay));
        StandInServer server = AppHost.server();
        // The order has to reach the server before the payment answer is played, which follows the
        // real sequence of order first, then answer.
        assertTrue(AppHost.settle(() -> server.orders.stream().anyMatch(o -> "buyer".equals(o.userId)), 10000));
        PayResp resp = new PayResp();
        // The user-cancel code takes the cancel path, so the test expects the cancel toast and no
        // VIP.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer(WXPayEntryActivity.class, resp)).setup().get();
        // A PayResp has type COMMAND_PAY_BY_WX, so WXPayEntryActivity asks to start VipActivity
        // with the "payResp" extra. newIntent hands that intent to the VIP screen that is still
        // open.
        vip.newIntent(shadowOf(entry).getNextStartedActivity());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsHelper.UserIsVip);
        assertEquals("非VIP会员", ((TextView) vip.get().findViewById(R.id.vipStatus)).getText().toString());
    }

    /** Settings storage as MainActivity sets it up, without starting the program. */
    private static void initSettings() throws Exception {
        AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        Utils.initMMKV(app, app.getSharedPreferences("main", Context.MODE_PRIVATE));
    }

    /**
     * The call receives a Runnable to run when the asynchronous work ends, whether it succeeded or
     * failed. await then waits up to 10000 ms for that Runnable to run.
     */
    private static void await(java.util.function.Consumer<Runnable> call) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        call.accept(() -> done.set(true));
        assertTrue(AppHost.settle(done::get, 10000));
    }

    private static void askVip(String userId) throws Exception {
        // Both the success and the error callback count as done. The asserts that follow read what
        // userIsVip left in SettingsHelper, not the callback result.
        await(done -> ServerHelper.userIsVip(userId, new ServerHelper.VolleyCallback() {
            public void onResponse(String response) { done.run(); }
            public void onError() { done.run(); }
        }));
    }

    @Test
    public void vipStateParsedFromServerAnswer() throws Exception {
        initSettings();
        serverUser("lifetime", 7);
        AppHost.server().users.get("lifetime").vip = true;
        askVip("lifetime");
        assertTrue(SettingsHelper.UserIsVip);
        assertEquals("", SettingsHelper.VipExpiredTime);   // lifetime
        assertEquals(7, SettingsHelper.UserScore);
        // an answer without the VIP fields leaves a non-VIP with score 0
        askVip("nobody");
        assertFalse(SettingsHelper.UserIsVip);
        assertEquals(0, SettingsHelper.UserScore);
    }

    @Test
    public void loginCountsAsRecentFor90Days() throws Exception {
        initSettings();
        SettingsHelper.updateUser("reader", "书友", "", SettingsHelper.AppUserSource.Wechat);
        assertTrue(SettingsHelper.userLoginRecently());
        // day is 86,400,000 ms. The L suffix keeps the product a long, so 92 * day (7,948,800,000)
        // does not overflow int.
        long day = 24L * 3600 * 1000;
        // Moving "last_login" back 89 days keeps it inside the 90-day window. The 92-day date
        // below falls outside it, with a margin on either side.
        Utils.getMMKV().putString("last_login", SettingsHelper.SimpleDateFormatter.format(new Date(System.currentTimeMillis() - 89 * day)));
        assertTrue(SettingsHelper.userLoginRecently());
        Utils.getMMKV().putString("last_login", SettingsHelper.SimpleDateFormatter.format(new Date(System.currentTimeMillis() - 92 * day)));
        assertFalse(SettingsHelper.userLoginRecently());
        // Logging in again makes the login recent once more, so the false that follows comes from
        // logout and not from the old date.
        SettingsHelper.updateUser("reader", "书友", "", SettingsHelper.AppUserSource.Wechat);
        SettingsHelper.logout();
        assertFalse(SettingsHelper.userLoginRecently());
        assertFalse(SettingsHelper.UserLogin);
    }

    @Test
    public void trialStateFollowsServerTrials() throws Exception {
        initSettings();
        serverUser("trier", 0);
        SettingsHelper.updateUser("trier", "trier", "", SettingsHelper.AppUserSource.Wechat);
        // The trial items are loaded from the server first. After that, an unknown name reads as
        // NotSupported and a listed item reads as NotTried.
        await(SettingsHelper::getTrialItems);
        String item = SettingsHelper.SINGLE_COMPARE_TRIAL;
        assertEquals(TrialStatus.NotSupported, SettingsHelper.getVipTried("no such trial"));
        assertEquals(TrialStatus.NotTried, SettingsHelper.getVipTried(item));
        // setVipTrying starts the trial, then refreshUserTrial reloads the trial state and signals
        // done.
        await(done -> SettingsHelper.setVipTrying(RuntimeEnvironment.getApplication(), item, () -> SettingsHelper.refreshUserTrial(done)));
        assertEquals(TrialStatus.Trying, SettingsHelper.getVipTried(item));
        assertTrue(SettingsHelper.vipInTrying(item));
        SettingsHelper.logout();
        // After logout, vipInTrying is false even though the trial is still active on the server.
        assertFalse(SettingsHelper.vipInTrying(item));
        // the server's trial ran out
        for (StandInServer.Trial trial : AppHost.server().trials) {
            // Moving this user's trial expiry into the past makes the next refresh report the item
            // as Tried.
            if (trial.userId.equals("trier")) trial.expiredTime = "2000-01-01 00:00:00";
        }
        await(SettingsHelper::refreshUserTrial);
        assertEquals(TrialStatus.Tried, SettingsHelper.getVipTried(item));
    }
}
