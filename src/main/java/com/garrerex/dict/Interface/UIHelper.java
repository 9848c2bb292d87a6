/*
 * Static UI helpers: choosing image URLs by list position, rotation and grid-drawing math, toasts,
 * popup touch handling, status-bar colour, and navigation to the VIP and login screens. The VIP
 * gate methods read trial state from SettingsHelper and pick a dialog shown through
 * UIHelperKotlinKt.showAppDialog. Each dialog handler dismisses its dialog and returns
 * Unit.INSTANCE to fit the Kotlin function type. Starting a trial requires
 * SettingsHelper.UserLogin. It then marks the item as trying, and the caller's callback is passed
 * on to refreshUserTrial.
 */
package com.garrerex.dict.Interface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.garrerex.dict.App;
import com.garrerex.dict.LoginSourceActivity;
import com.garrerex.dict.R;
import com.garrerex.dict.VipActivity;
import com.garrerex.dict.model.TrialStatus;
import com.garrerex.dict.model.UserTrialItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import kotlin.Unit;

public class UIHelper {

  /**
   * 返回单个文件的url，偶数位置返回缩略图
   */
  public static String getSingleUrlOddEven(DictData.SearchResultItem srr, int position) {
    // Odd positions keep SingleUrl. For example, position 3 gets the full image and position 4 the
    // thumbnail.
    String url = srr.SingleUrl;
    if(position % 2 == 0) // 偶数的
      url = srr.ThumbUrl;

    return url;
  }

  public static String getSingleUrlThumbFirst(DictData.SearchResultItem srr, int position) {
    // Any position below 2, negatives included, uses ThumbUrl; from 2 onward it is SingleUrl.
    String url = srr.SingleUrl;
    if(position < 2) // 0,1
      url = srr.ThumbUrl;

    return url;
  }


  public static final float MAX_GRID_WIDTH = 1.5f; //米字格最大宽度
  public static final float MIN_GRID_WIDTH = 0.3f; //米字格最小宽度
  public final static int ROTATE_SENSE_OFFSET = 10;//判定方向的偏移角
  public static boolean inRotationRange(int targetAngle, int screenAngle, int offset) {
    // Angles wrap around 360. Target 350 and screen 5 give a delta of 345, folded to 15, so with
    // ROTATE_SENSE_OFFSET 10 the result is false. Target 0 and screen 355 fold to 5 and pass.
    int delta = Math.abs(targetAngle - screenAngle);
    if(delta > 180)
      delta = 360 - delta;
    return (delta) <= offset;
  }

  public static boolean isPortrait(int screenAngle) {
    // 0 and 180 count as portrait; 90 and 270 count as landscape.
    return screenAngle % 180 == 0;
  }

  public static boolean phoneIsHuawei() {
    String OPPO_PROP = "ro.build.version.emui";
    String HUAWEI = "huawei";

    // True if the brand equals huawei ignoring case, or if the ro.build.version.emui property is
    // not null or empty according to Utils.stringIsNullOrEmpty.
    String propMake = android.os.Build.BRAND;
    String propEui = SystemProperties.get(OPPO_PROP);
    return (!Utils.stringIsNullOrEmpty(propEui)) || propMake.equalsIgnoreCase(HUAWEI);
  }

  /**
   * Resolved once when the class loads, so App.Companion.getInstance() must already return the app
   * before UIHelper is first used.
   */
  private final static int GRID_COLOR_BEI = ContextCompat.getColor(App.Companion.getInstance(), R.color.dark_gray);
  private final static int GRID_COLOR_TIE = ContextCompat.getColor(App.Companion.getInstance(), R.color.me_background);
  //千字文 行书千字文
  private final static String QIANZIWEN = "行书千字文";
  //董美人
  private final static String DONGMEIREN = "董美人墓志铭";

  public static int getMiGridColor(String lanrotia) {
    // Any lanrotia that is neither named work and not of Bei type keeps this colour.
    int color = GRID_COLOR_TIE;
    DictData.LanrotiaType type = Utils.getLanrotiaType(lanrotia);
    // The two named works are checked before the type, so their colours win even for a Bei. lanrotia
    // must not be null.
    if(lanrotia.equals(DONGMEIREN))
      color = Color.WHITE;
    else if(lanrotia.equals(QIANZIWEN))
      color = Color.BLACK;
    else if(type == DictData.LanrotiaType.Bei)
      color = GRID_COLOR_BEI;

    return color;
  }

  public static float getMiGridWidth(Bitmap bmp) {
    // The shorter bitmap side divided by 300, clamped to [0.3, 1.5]. A 240 px side gives 0.8, 60
    // px rises to 0.3, and 600 px drops to 1.5.
    float width = Math.min(bmp.getWidth(), bmp.getHeight()) / (float)300;
    width = Math.max(width, UIHelper.MIN_GRID_WIDTH);
    width = Math.min(width, UIHelper.MAX_GRID_WIDTH);
    return width;
  }

  public final static float SINGLE_RESULT_MIN_WIDTH = 200;//单个结果最小宽度
  public final static int SINGLE_DOWNLOAD_MAX_RETRIES = 4;
  public final static String TAG_ADDED = "added";
  public final static String TAG_LOADED = "loaded";
  /**
   * Appends only leaf views, depth first, to allChildViews without clearing it; nested ViewGroups
   * are walked but never added. The view must be a ViewGroup, or the cast throws
   * ClassCastException.
   */
  public static void getAllViews(ArrayList<View> allChildViews, View view) {
    ViewGroup viewGroup = (ViewGroup) view;
    for (int i = 0;i < viewGroup.getChildCount();i++){
      View child = viewGroup.getChildAt(i);
      if (child instanceof ViewGroup) {
        getAllViews(allChildViews, child);
      } else {
        allChildViews.add(child);
      }
    }
  }

  public static void goToVip(Context context) {
    Intent intent = new Intent(context, VipActivity.class);
    context.startActivity(intent);
  }

  public static void goToLogin(Context context) {
    Intent intent = new Intent(context, LoginSourceActivity.class);
    context.startActivity(intent);
  }

  /**
   * Defaults to a long duration and centred gravity.
   */
  public static void showToastCenter(Context context, String text) {
    showToastCenter(context, text, Toast.LENGTH_LONG);
  }

  public static void showToastCenter(Context context, String text, int time) {
    Toast toast = Toast.makeText(context, text, time);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }
  public static void showToastBottom(Context context, String text) {
    showToastBottom(context, text, Toast.LENGTH_LONG);
  }
  /**
   * No gravity is set, so the toast appears at its default position.
   */
  public static void showToastBottom(Context context, String text, int time) {
    Toast toast = Toast.makeText(context, text, time);
    toast.show();
  }

  public static void preloadSingle(Context context, String tag, DictData.SearchResultItem item) {
            Log.d(tag, "preload: " + item.Folder + "-" + item.toString());
            // Fetches SingleUrl as a full-size bitmap into Glide's cache without displaying it.
            Glide.with(context)
                    .asBitmap()
                    .load(item.SingleUrl)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .preload();
  }

  /**
   * The rectangle holds the anchor's bounds in the popup's coordinates, with its left edge at
   * locationX and its top at height. The anchor's size is read at call time, so the anchor must
   * already be laid out.
   */
  public static void setPopupWindowAnchorViewReverse(PopupWindow popupWindow, View anchorView, int height, int locationX){
    Rect anchorViewRect = new Rect(
      locationX,
      height, // top
      locationX + anchorView.getWidth(),
      height + anchorView.getHeight()
    );
    popupWindow.setTouchInterceptor(new View.OnTouchListener(){
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consuming an outside touch that lands on the anchor stops PopupWindow's own
        // outside-touch handling. Every other event returns false and is handled normally.
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
          return anchorViewRect.contains((int)motionEvent.getX(),(int)motionEvent.getY());
        return false;
      }
    });
  }

  public static void setPopupWindowAnchorView(PopupWindow popupWindow, View anchorView){
    // Places the anchor area directly above the popup's left edge. A 300x100 anchor gives the
    // rectangle (0, -100, 300, 0), so an outside touch at (150, -50) is consumed.
    Rect anchorViewRect = new Rect(
      0,
      -anchorView.getHeight(), // top
      anchorView.getWidth(),
      0
    );
    popupWindow.setTouchInterceptor(new View.OnTouchListener(){
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
          return anchorViewRect.contains((int)motionEvent.getX(),(int)motionEvent.getY());
        return false;
      }
    });
  }


  public static void restoreStatusBarColor(android.app.Activity activity ){
    toggleStatusBarColor(activity, true, 0);
  }

  public static void toggleStatusBarColor(android.app.Activity activity, boolean toggle, int toggleRes){
    // Below Android M the status bar is left untouched.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    Window window = activity.getWindow();
    // setStatusBarColor only takes effect once translucent status is cleared and system bar
    // backgrounds are drawn.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    // When toggle is true, R.color.background is used and toggleRes is ignored, which is why
    // restoreStatusBarColor can pass 0. When it is false, toggleRes is read as a colour resource
    // id.
    window.setStatusBarColor(ContextCompat.getColor(activity, toggle ? R.color.background : toggleRes));
  }

  public static String readPrivacyText(Context context) {
    InputStream inputStream = context.getResources().openRawResource(R.raw.privacy);
    StringBuilder sbText = new StringBuilder();
    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
    try {
      String line;
      while (null != (line = br.readLine())) {
        // Line breaks are dropped, so lines are joined with nothing between them. On a read error,
        // the text read so far is returned.
        sbText.append(line);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // Closing the reader in finally also closes the raw resource stream beneath it.
        br.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return sbText.toString();
  }


  public static void showNeedLogin(Context context) {
    // The first handler only dismisses the dialog; the second opens the login screen and then
    // dismisses it.
    UIHelperKotlinKt.showAppDialog(context,
      "试用VIP功能需要登录，请先登录！",
      "提示",
      "取消",
      "前往登录",
      j -> dismissNeedLoginDialog(j),
      j -> goToLoginFromNeedLogin(context, j)

    );

  }

  private static Unit dismissNeedLoginDialog(AlertDialog dialog) {
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit goToLoginFromNeedLogin(Context context, AlertDialog dialog) {
    // The new screen is started before the dialog is dismissed.
    goToLogin(context);
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  public static void showNonVipAlbumNotAvailable(Context context) {
    UIHelperKotlinKt.showAppDialog(context,
      "仅VIP用户可查看此碑帖！",
      "提示",
      "取消",
      "开通VIP",
      j -> dismissNonVipAlbumNotAvailableDialog(j),
      j -> goToVipFromAlbumNotAvailable(context, j)

    );

  }

  private static Unit dismissNonVipAlbumNotAvailableDialog(AlertDialog dialog) {
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit goToVipFromAlbumNotAvailable(Context context, AlertDialog dialog) {
    goToVip(context);
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  public static void showNonVipNotAvailable(Context context) {
    UIHelperKotlinKt.showAppDialog(context,
      "非VIP用户无此功能使用权限！",
      "提示",
      "取消",
      "开通VIP",
      j -> dismissNonVipNotAvailableDialog(j),
      j -> goToVipFromNotAvailable(context, j)

    );

  }

  private static Unit dismissNonVipNotAvailableDialog(AlertDialog dialog) {
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit goToVipFromNotAvailable(Context context, AlertDialog dialog) {
    goToVip(context);
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  public static void showNonVipTry(Context context, String tryName, Runnable callback) {
    // Without a trial item, the plain not-available dialog is shown and callback never runs.
    UserTrialItem item = SettingsHelper.getTrialItem(tryName);
    if(item == null) {
      showNonVipNotAvailable(context);
      return;
    }
    // Tried offers VIP, and Trying runs callback at once. Any other status offers a trial whose
    // length comes from item.toDays().
    TrialStatus tried = SettingsHelper.getVipTried(item.name);
    if(tried == TrialStatus.Tried) {
      UIHelperKotlinKt.showAppDialog(context,
        "当前功能已试用，是否开通VIP继续?",
        "提示",
        "取消",
        "开通VIP",
        j -> dismissNonVipTryDialog(j),
        j -> goToVipFromNonVipTry(context, j)

      );

    } else if(tried == TrialStatus.Trying) {
      // Runs without a login check, unlike the album variant.
      callback.run();
    } else {
      UIHelperKotlinKt.showAppDialog(context,
        "当前VIP功能可试用，试用时长为" + item.toDays() + "天",
        "提示",
        "取消",
        "开始试用",
        j -> dismissNonVipTryCancelDialog(j),
        j -> startNonVipTrial(context, item, callback, j)

      );

    }

  }

  private static Unit dismissNonVipTryCancelDialog(AlertDialog dialog) {
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit goToVipFromNonVipTry(Context context, AlertDialog dialog) {
    goToVip(context);
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit dismissNonVipTryDialog(AlertDialog dialog) {
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit startNonVipTrial(Context context, UserTrialItem item, Runnable callback, AlertDialog dialog) {
    // Logged-out users get the login prompt instead, and no trial starts. Otherwise the completion
    // passed to setVipTrying refreshes trial data and passes callback on. In both cases this
    // dialog is dismissed afterwards.
    if(!SettingsHelper.UserLogin)
      showNeedLogin(context);
    else
      SettingsHelper.setVipTrying(context, item.name, () -> refreshNonVipTrial(callback));
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  /**
   * Hands the caller's callback to SettingsHelper.refreshUserTrial, exactly as
   * refreshTrialAlbumStatus does.
   */
  private static void refreshNonVipTrial(Runnable callback) {
    SettingsHelper.refreshUserTrial(callback);
  }

  /**
   * Same gate as showNonVipTry, with album texts, except that Trying runs callback only when
   * UserLogin is set. A logged-out user in Trying falls through to the trial offer, whose confirm
   * button then shows the login prompt.
   */
  public static void showNonVipTryAlbum(Context context, String tryName, Runnable callback) {
    UserTrialItem item = SettingsHelper.getTrialItem(tryName);
    if(item == null) {
      showNonVipAlbumNotAvailable(context);
      return;
    }
    TrialStatus tried = SettingsHelper.getVipTried(item.name);
    if(tried == TrialStatus.Tried) {
      UIHelperKotlinKt.showAppDialog(context,
        "VIP碑帖已试看，是否开通VIP继续?",
        "提示",
        "取消",
        "开通VIP",
        j -> dismissTryAlbumCancelDialog(j),
        j -> goToVipFromTryAlbum(context, j)

      );

    } else if(SettingsHelper.UserLogin && tried == TrialStatus.Trying) {
      callback.run();
    } else {
      UIHelperKotlinKt.showAppDialog(context,
        "当前VIP碑帖可试看，试看时长为" + item.toDays() + "天",
        "提示",
        "取消",
        "开始试看",
        j -> dismissNonVipTryAlbumDialog(j),
        j -> startNonVipAlbumTrial(context, item, callback, j)

      );

    }

  }

  private static Unit dismissNonVipTryAlbumDialog(AlertDialog dialog) {
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit startNonVipAlbumTrial(Context context, UserTrialItem item, Runnable callback, AlertDialog dialog) {
    if(!SettingsHelper.UserLogin)
      showNeedLogin(context);
    else
      SettingsHelper.setVipTrying(context, item.name, () -> refreshTrialAlbumStatus(callback));
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit dismissTryAlbumCancelDialog(AlertDialog dialog) {
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static Unit goToVipFromTryAlbum(Context context, AlertDialog dialog) {
    goToVip(context);
    dialog.dismiss();

    return Unit.INSTANCE;
  }

  private static void refreshTrialAlbumStatus(Runnable callback) {
    SettingsHelper.refreshUserTrial(callback);
  }

}
