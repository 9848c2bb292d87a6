/*
 * Sends login and VIP-status requests on RxJava's single scheduler and delivers the results on the
 * Android main thread to an optional VolleyCallback. Login replies are forwarded as raw text. VIP
 * replies first reset and update the VIP flag and score in SettingsHelper, then the forwarding is
 * handed to SettingsHelper.initUserTrial. Failures call onError, and each forwarder skips a null
 * callback.
 */
package com.garrerex.dict.Interface;

import android.annotation.SuppressLint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerHelper {
  public interface VolleyCallback {
    void onResponse(String response);

    void onError();
  }

  /**
   * Huawei accounts use userLoginHw and all others use userLogin; both send Utils.IP_ADDRESS with
   * the id. CheckResult is suppressed because the returned Disposable is not kept.
   */
  @SuppressLint("CheckResult")
  public static void doLogin(String id, SettingsHelper.AppUserSource accountSource, VolleyCallback callback) {
    (accountSource == SettingsHelper.AppUserSource.Huawei
      ? ApiHelper.getOyxApi().userLoginHw(id, Utils.IP_ADDRESS)
      : ApiHelper.getOyxApi().userLogin(id, Utils.IP_ADDRESS))
      .subscribeOn(Schedulers.single())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        response -> forwardDoLoginResponse(callback, response)
        ,
        throwable -> forwardDoLoginError(callback, throwable)
      );
  }

  /**
   * Declared to throw Throwable to match RxJava's Consumer. The body is read even when no callback
   * is given.
   */
  private static void forwardDoLoginResponse(VolleyCallback callback, ResponseBody resp) throws Throwable {
    String r = resp.string();
    if(callback != null)
      callback.onResponse(r);
  }

  private static void forwardDoLoginError(VolleyCallback callback, Throwable t) throws Throwable {
    if(callback != null)
      callback.onError();
  }

  private static void forwardUserIsVipResponse(VolleyCallback callback, String response) {
    if(callback != null)
      callback.onResponse(response);
  }

  private static void forwardUserIsVipTrialResponse(VolleyCallback callback, ResponseBody resp) throws Throwable {
    String response = resp.string();
    parseVip(response);
    // The callback is not called here but handed to initUserTrial. The raw reply is forwarded even
    // when parseVip could not parse it.
    SettingsHelper.initUserTrial(
      () -> forwardUserIsVipResponse(callback, response)
    );
  }

  private static void forwardUserIsVipError(VolleyCallback callback, Throwable t) throws Throwable {
    if(callback != null)
      callback.onError();
  }

  private static void parseVip(String response) {
    // These are reset first, so a malformed reply leaves the user non-VIP with a score of zero.
    SettingsHelper.UserIsVip = false;
    SettingsHelper.UserScore = 0;

    try {
      JSONObject jsonObject = new JSONObject(response);

      //缺少status字段时抛出异常
      String status = jsonObject.getString("status");
      // Any missing or mistyped field throws JSONException, which skips both updates below.
      boolean mV = jsonObject.getBoolean("vip");
      int mS = jsonObject.getInt("score");
      String mE = jsonObject.getString("expired");

      SettingsHelper.updateUserScore(mS);
      SettingsHelper.updateUserVip(mV, mE);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Refreshes the VIP state without a listener; the forwarders skip the null callback.
   */
  public static void userIsVip(String id) {
    userIsVip(id, null);
  }

  @SuppressLint("CheckResult")
  public static void userIsVip(String id, VolleyCallback callback) {
    ApiHelper.getOyxApi().userIsVipJson(id)
      .subscribeOn(Schedulers.single())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        response -> forwardUserIsVipTrialResponse(callback, response)
        ,
        throwable -> forwardUserIsVipError(callback, throwable)
      );
  }

}
