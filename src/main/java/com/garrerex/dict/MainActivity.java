/*
 * Runs the app's main screen: a splash panel with a progress bar, an optional privacy-consent
 * panel, and then a bottom navigation bar that switches among five fragments kept in mSubFragment.
 * Startup runs in a set order: onCreate prepares storage and settings, then either shows the
 * consent panel or calls startInitThread, which extracts the bundled database archive when needed
 * before requestAppConfig fetches the remote config on an IO thread. parseConfig then decides
 * whether to keep, reset or download the local database, and enableBottomNavigation finally hides
 * the splash and opens the first page. Config failures restart this chain, and the third failure
 * falls back to doDefaultInit. onResume loads the OpenCV native libraries on each resume, binding
 * the OpenCV Manager service only when the bundled libraries fail to load.
 */
package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.DataCleanManager;
import com.garrerex.dict.Interface.DatabaseHelper;
import com.garrerex.dict.Interface.HmsHelper;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.opencv.OpenCvImage;
import com.garrerex.dict.tool.ConnectionStateMonitor;
import com.garrerex.dict.tool.Extract7ZCallback;
import com.garrerex.dict.tool.SystemUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ResponseBody;

import org.opencv.android.AsyncServiceHelper;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.StaticHelper;
import org.opencv.core.Core;

@NavigationBarSync
public class MainActivity extends DictBaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Maps each navigation id to its fragment class; used only on recreation to match fragments
     * the FragmentManager restored back to their navigation ids.
     */
    private static final Map<Integer, Class<?>> sFragmentClasses = new HashMap<>();
    private static final String SELECTED_PAGE = "selectedPage";

    static {
        sFragmentClasses.put(R.id.navigation_album, AlbumFragment.class);
        sFragmentClasses.put(R.id.navigation_me, MeFragment.class);
        sFragmentClasses.put(R.id.navigation_article, ArticleFragment.class);
        sFragmentClasses.put(R.id.navigation_tool, ToolFragment.class);
        sFragmentClasses.put(R.id.navigation_search, SearchFragment.class);
    }

    /**
     * Id of the page currently shown; onCreate sets it to the restored or default page before any
     * fragment is selected.
     */
    private int mCurrentNavId = 0;
    /**
     * Null until the first selectFragment call, so the lifecycle methods check it before casting
     * to FragmentBack.
     */
    private Fragment mFragmentCurrent = null;
    private final ConnectionStateMonitor mConnectionMonitor = new ConnectionStateMonitor();
    /**
     * Navigation id to fragment; every value is cast to FragmentBack, so each fragment placed here
     * must implement it.
     */
    private final LinkedHashMap<Integer, FragmentBack> mSubFragment = new LinkedHashMap<>();
    /**
     * Both icon maps are filled inside the runnable posted by globalInit, so lookups made before
     * it runs return null.
     */
    private final LinkedHashMap<Integer, Drawable> mNormalNavigationIcons = new LinkedHashMap<>();
    private final LinkedHashMap<Integer, Drawable> mSelectedNavigationIcons = new LinkedHashMap<>();
    /**
     * Set by the first back press and cleared by clearBackRunnable two seconds later; a second
     * press inside that window exits.
     */
    private boolean backClicked = false;
    public BottomNavigationView mBottomNavView;
    private View mSplashView;
    private TextView mTxtInitState;
    public DatabaseHelper mDBHelper;
    private RoundCornerProgressBar mInitProgressBar;
    private final Runnable clearBackRunnable =()-> backClicked = false;

    /**
     * Returning true lets the view mark the tapped item as selected.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener =
            item -> {
                int id = item.getItemId();
                selectFragment(id);
                return true;
            };

    /**
     * While true, dispatchTouchEvent consumes every touch without passing it on.
     */
    public void disableTouch(boolean disable) {
        mDisableTouch = disable;
    }

    private boolean mDisableTouch = false;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);

        Log.d(TAG, "fragments: " + mSubFragment.size());
        // New instances are created first; the restore loop below replaces them with any fragments
        // the system re-attached, so the same page is never added twice.
        initFragments();

        if (savedInstanceState != null) {
            mCurrentNavId = savedInstanceState.getInt(SELECTED_PAGE);
            final FragmentManager fm = getSupportFragmentManager();
            for (Fragment f : fm.getFragments()) {
                for (Map.Entry<Integer, Class<?>> e : sFragmentClasses.entrySet()) {
                    // Each restored fragment is checked against every class. Restored pages are
                    // hidden and reused, except the "me" page, which is removed so that the new
                    // instance from initFragments is added in its place.
                    if (e.getValue().isInstance(f)) {
                        // 我的
                        if (e.getKey() == R.id.navigation_me) {
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.remove(f);
                            transaction.commit();
                        } else {
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.hide(f);
                            transaction.commit();
                            mSubFragment.put(e.getKey(), (FragmentBack) f);
                        }
                    }
                }
            }
        } else {
            // On a first launch the search page opens.
            mCurrentNavId = R.id.navigation_search;
        }

        mBottomNavView =  findViewById(R.id.nav_view);
        mTxtInitState = findViewById(R.id.txtInitState);
        mSplashView = findViewById(R.id.splashLayout);
        mInitProgressBar = findViewById(R.id.initProgressBar);
        TextView mTxtVersion = findViewById(R.id.txtVersion);
        mTxtVersion.setText("v2.7.7");

        mDBHelper = new DatabaseHelper(this);

        // The bar runs from 0 to 100: a download fills up to 90, the init steps set 50 and 70, and
        // enableBottomNavigation sets 100.
        mInitProgressBar.setMax(100f);

        // 需要优先初始化存储
        Utils.initMMKV(this, getPreferences(Context.MODE_PRIVATE));

        SettingsHelper.initSettings();

        // requestAppConfig uploads search logs only when this address is non-empty.
        Utils.IP_ADDRESS = Utils.getIPAddress(true);

        if (UIHelper.phoneIsHuawei()) {
            HmsHelper.checkUpdate(this);
        }

        // globalInit only posts its work, so it runs on the main thread after onCreate returns.
        globalInit();

        // Initialization waits for consent; onPrivacyAgreeClick starts it once the user agrees.
        if (!SettingsHelper.getPrivacyConsent()) {
            // 隐私指引
            showAgreePrivacy();
        } else {
            startInitThread();
        }

        // One background thread deletes the image cache directory; shutdown still lets the queued
        // task finish, then releases the thread.
        ExecutorService cacheCleaner = Executors.newSingleThreadExecutor();
        cacheCleaner.execute(()-> DataCleanManager.deleteDir(OpenCvImage.INSTANCE.getCACHE_FILE()));
        cacheCleaner.shutdown();

    }

    @Override
    public void onDestroy() {
        mConnectionMonitor.stop(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current page gets onShow on every resume. Global data is refreshed first when a
        // login or VIP operation was flagged, unless the "me" page is in front.
        if (mFragmentCurrent != null) {
            if (!(mFragmentCurrent instanceof MeFragment)) {
                if (SettingsHelper.LoginTriggeredOperation == SettingsHelper.LoginOperation.UpdateVip ||
                        SettingsHelper.LoginTriggeredOperation == SettingsHelper.LoginOperation.LoginOk) {
                    Utils.updateGlobalData();
                }
            }
            ((FragmentBack) mFragmentCurrent).onShow();
        }

        // 显式初始化OpenCV依赖库
        Log.d("OpenCV/StaticHelper", "Trying to get library list");
        // An empty list sends loading down the single-library path below.
        String libraryList;
        try {
            System.loadLibrary("opencv_info");
            libraryList = StaticHelper.getLibraryList();
        } catch (UnsatisfiedLinkError e) {
            Log.e("OpenCV/StaticHelper", "OpenCV error: Cannot load info library for OpenCV");
            libraryList = "";
        }
        Log.d("OpenCV/StaticHelper", "Library list: \"" + libraryList + "\"");
        Log.d("OpenCV/StaticHelper", "First attempt to load libs");
        Log.d("OpenCV/StaticHelper", "Trying to init OpenCV libs");
        boolean libsLoaded;
        if (libraryList != null && libraryList.length() != 0) {
            Log.d("OpenCV/StaticHelper", "Trying to load libs by dependency list");
            StringTokenizer tokenizer = new StringTokenizer(libraryList, ";");
            // Starts true, and &= keeps it false once any library fails, while still trying every
            // name in the semicolon-separated list.
            libsLoaded = true;
            while (tokenizer.hasMoreTokens()) {
                libsLoaded &= StaticHelper.loadLibrary(tokenizer.nextToken());
            }
        } else {
            libsLoaded = StaticHelper.loadLibrary("opencv_java4");
        }
        boolean initialized;
        if (libsLoaded) {
            Log.d("OpenCV/StaticHelper", "First attempt to load libs is OK");
            String lineSeparator = System.getProperty("line.separator");
            String[] buildInfoLines = Core.getBuildInformation().split(lineSeparator);
            for (String line : buildInfoLines) {
                Log.i("OpenCV/StaticHelper", line);
            }
            initialized = true;
        } else {
            Log.d("OpenCV/StaticHelper", "First attempt to load libs fails");
            initialized = false;
        }

        // If bindService returns false, the connection is unbound and the callback is asked to
        // offer installing the manager.
        if (!initialized) {
            Log.d(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            // 绑定 OpenCV Manager 服务, 绑定失败则提示安装
            AsyncServiceHelper serviceHelper = new AsyncServiceHelper("3.4.0", this, mLoaderCallback);
            Intent intent = new Intent("org.opencv.engine.BIND");
            intent.setPackage("org.opencv.engine");
            if (!bindService(intent, serviceHelper.mServiceConnection, Context.BIND_AUTO_CREATE)) {
                unbindService(serviceHelper.mServiceConnection);
                AsyncServiceHelper.InstallService(this, mLoaderCallback);
            }
        } else {
            Log.d(TAG, "OpenCV library found inside package. Using it!");
            // Status 0 goes through the callback's success branch, the same one the manager path
            // would use.
            mLoaderCallback.onManagerConnected(0);
        }
    }

    private final BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            // Status 0 only logs; every other status is handed to BaseLoaderCallback's default
            // handling.
            switch (status) {
                case 0:
                {
                    Log.i(TAG, "OpenCV loaded successfully");
                } break;
                default:
                {

                    super.onManagerConnected(status);
                } break;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored in onCreate so the same page reopens after recreation.
        outState.putInt(SELECTED_PAGE, mCurrentNavId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        Log.d(getLocalClassName(), "onStop()");
        super.onStop();
        if (mFragmentCurrent != null) {
            ((FragmentBack) mFragmentCurrent).onHide();
        }
        // Settings and history logs are saved each time the activity leaves the foreground.
        SettingsHelper.saveSettings();
        SettingsHelper.flushHistoryLogs(this);
    }


    private void initFragments() {
        mSubFragment.put(R.id.navigation_album, new AlbumFragment());
        mSubFragment.put(R.id.navigation_me, new MeFragment());
        mSubFragment.put(R.id.navigation_article, new ArticleFragment());
        mSubFragment.put(R.id.navigation_tool, new ToolFragment());
        mSubFragment.put(R.id.navigation_search, new SearchFragment());
    }

    /**
     * Only the size callback is used, to report database download progress.
     */
    private final ApiHelper.ImageCallback updateDbCallback = new ApiHelper.ImageCallback() {
        @Override
        public void onLoadBitmap(Bitmap bm) {

        }

        @Override
        public void onSetStatus(String status) {

        }

        @Override
        public void onSetSize(long currentSize, long totalSize) {
            // Posted through MainHandler so the view updates run on the main thread.
            MainHandler.post(() -> {
                // The download is scaled to fill only the first 90% of the bar: for example, 30 of
                // 60 bytes gives 0.5 × 100 × 0.9 = 45.
                double p = currentSize / (totalSize * 1.0) * 100 * 0.9;
                mInitProgressBar.setProgress((int) p);
                mTxtInitState.setText(String.format(Locale.getDefault(), "正在更新数据: %.0f%%", p));
            });
        }

        @Override
        public void onError() {

        }
    };

    /**
     * Posted from parseConfig, which runs on an IO thread, so that the text changes on the main
     * thread.
     */
    private final Runnable mShowUpdatingRunnable = new Runnable() {
        @Override
        public void run() {
            mTxtInitState.setText(getString(R.string.updating_data));
        }
    };

    /**
     * Created while the activity is instantiated on the main thread, so its posts run on the main
     * looper.
     */
    public final Handler MainHandler = new Handler();
    /**
     * Counts failed config requests across retries and is never reset, so the third failure
     * overall triggers the fallback.
     */
    private int failCount = 0;

    /**
     * Called from requestAppConfig's map step, on an IO thread. Each log line is submitted as its
     * own request and errors are ignored; the local log is cleared as soon as the uploads are
     * subscribed.
     */
    private void uploadLog() {
        final List<String> result = Utils.getSearchLogs(this);
        if (result.isEmpty())
            return;
        // 逐条提交搜索记录 (flatMap), 在 IO 线程上订阅
        Function<String, Observable<ResponseBody>> mapper = str -> ApiHelper.getOyxApi().submitSearchHistory(str);
        Observable.fromIterable(result).flatMap(mapper).subscribeOn(Schedulers.io()).subscribe(
                apiResponse ->
                        Log.d("LOG", apiResponse.string() + " uploaded"),
                throwable -> {

                });
        Utils.clearSearchLog(this);
    }

    /**
     * Fallback after repeated config failures: it opens the local database without comparing it to
     * any remote version.
     */
    private void doDefaultInit() {
        setInitProgress(50);
        mDBHelper.init();
        setInitProgress(70);
        mDBHelper.initData();
    }

    private void loadVipPackages() {
        // The package list is stored on the main thread; on error the previous value stays.
        ApiHelper.getOyxApi().getVipPackages().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> SettingsHelper.VipPackages = list, throwable -> { });
    }

    void startInitThread() {
        // Allows three extraction retries after the first attempt.
        startInitThread(3);
    }

    private void startInitThread(int times) {
        // 判断是否已初始化
        final String sMD5TxtRaw = mDBHelper.getRawDBMD5();
        // An empty raw MD5 means the bundled database has not been extracted yet. Each failed
        // extraction retries with one fewer try, so times = 3 allows four attempts, and after the
        // last one the config request runs anyway.
        if (TextUtils.isEmpty(sMD5TxtRaw)) {
            mDBHelper.extractDb7Z(new Extract7ZCallback() {
                @Override
                public void onSucceed() {
                    requestAppConfig();
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (times > 0) {
                        startInitThread(times - 1);
                    } else {
                        requestAppConfig();
                    }
                }
            });
        } else {
            requestAppConfig();
        }
    }

    private void requestAppConfig() {
        // Runs on the IO thread: it reads the body, lets parseConfig load or download the
        // database, and uploads logs; the returned Object only signals completion.
        ApiHelper.getOyxApi().getAppConfig().map(res -> {
                    String data = res.string();
                    parseConfig(data);
                    if (!Utils.IP_ADDRESS.isEmpty()) {
                        uploadLog();
                    }
                    return new Object();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> {
                    showConfigUiOptions();
                    enableBottomNavigation();
                    loadVipPackages();
                },
                throwable -> {
                    throwable.printStackTrace();
                    // Failures one and two restart the whole chain through startInitThread; the
                    // third loads the local database directly, warns the user and still opens the
                    // navigation.
                    if (++failCount >= 3) {
                        doDefaultInit();
                        Utils.showBaseDialog(MainActivity.this, "网络连接故障!");
                        enableBottomNavigation();
                    } else {
                        // Posted, so the retry starts outside the error callback.
                        MainHandler.post(this::startInitThread);
                    }
                });
    }

    private void enableBottomNavigation() {
        // The UI is revealed only after the VIP sync reports back. The item listener is attached
        // here, so taps made during startup are not handled.
        SettingsHelper.syncUserVip(() -> {
            // Adds the first page and sets its selected icon; mCurrentNavId already equals this
            // id, so no other icon is reset.
            selectFragment(mCurrentNavId);
            mInitProgressBar.setProgress(100);
            mBottomNavView.setVisibility(View.VISIBLE);
            mBottomNavView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            mSplashView.setVisibility(View.GONE);

            if (SettingsHelper.hasAlbumNew()) {
                setMenuItemBadge(R.id.navigation_album);
            }

            if (SettingsHelper.hasHdAlbumNew()) {
                setMenuItemBadge(R.id.navigation_tool);
            }

            if (SettingsHelper.hasArticleNew()) {
                setMenuItemBadge(R.id.navigation_article);
            }

            // The response is discarded, and so are errors.
            ApiHelper.getStorageApi().getConfig()
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> { }, throwable -> { });
        });
    }

    /**
     * Pages are hidden and shown rather than replaced, so each one keeps its fragment instance.
     */
    private void selectFragment(Fragment f, int id) {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (mFragmentCurrent != null) {
            transaction.hide(mFragmentCurrent);
            ((FragmentBack) mFragmentCurrent).onHide();
        }
        // Only a page that was already added gets onShow here; a new page is just added to the
        // container.
        if (f.isAdded()) {
            ((FragmentBack) f).onShow();
            // 显示已添加的 Fragment
            transaction.show(f);
        } else {
            // 添加到容器
            transaction.add(R.id.frameLayout, f);
        }
        // Allows state loss, because this can run from async callbacks after onSaveInstanceState.
        transaction.commitAllowingStateLoss();
        mFragmentCurrent = f;
        mCurrentNavId = id;
    }

    /**
     * if user is in this page(has not switch to another page), 'back' method would be called.
     */
    private void selectFragment(int id) {

        // update menu icon
        setMenuIcon(id, mSelectedNavigationIcons.get(id));

        Fragment fragment = (Fragment) mSubFragment.get(id);
        // Tapping the current page again calls its onBack instead of switching.
        if (fragment == mFragmentCurrent) {
            ((FragmentBack) mFragmentCurrent).onBack();
            return;
        }
        // The previous item goes back to its normal icon before the new fragment is shown.
        if (mCurrentNavId != id) {
            // update menu icon
            setMenuIcon(mCurrentNavId, mNormalNavigationIcons.get(mCurrentNavId));
        }
        selectFragment(fragment, id);
    }

    private void setMenuIcon(int id, Drawable icon) {
        mBottomNavView.getMenu().findItem(id).setIcon(icon);
    }

    private void globalInit() {

        // Posted, so these shared Utils colors and icons and the navigation icons are set just
        // after onCreate.
        MainHandler.post(() -> {

            Utils.ARROW_UP_ICON = ContextCompat.getDrawable(MainActivity.this, R.mipmap.baseline_arrow_drop_up_black_24);
            Utils.ARROW_DOWN_ICON = ContextCompat.getDrawable(MainActivity.this, R.mipmap.baseline_arrow_drop_down_black_24);
            Utils.REFERENCE_COLOR_GREEN = ContextCompat.getColor(MainActivity.this, R.color.green);
            Utils.REFERENCE_COLOR_GREENYELLOW = ContextCompat.getColor(MainActivity.this, R.color.greenYellow);
            Utils.FAKE_COLOR_RED = ContextCompat.getColor(MainActivity.this, R.color.red);
            Utils.FAKE_COLOR_RED_LIGHT = ContextCompat.getColor(MainActivity.this, R.color.orange_red);
            Utils.JIZI_BACKUP_ORANGE = ContextCompat.getColor(MainActivity.this, R.color.dark_orange);

            addNavigationIcon(mNormalNavigationIcons, R.id.navigation_search, R.mipmap.outline_search_white_24);
            addNavigationIcon(mNormalNavigationIcons, R.id.navigation_tool, R.mipmap.outline_brush_black_24);
            addNavigationIcon(mNormalNavigationIcons, R.id.navigation_album, R.mipmap.outline_collections_black_24);
            addNavigationIcon(mNormalNavigationIcons, R.id.navigation_article, R.mipmap.outline_check_circle_white_24);
            addNavigationIcon(mNormalNavigationIcons, R.id.navigation_me, R.mipmap.person);

            addNavigationIcon(mSelectedNavigationIcons, R.id.navigation_search, R.mipmap.outline_search_white_24);
            addNavigationIcon(mSelectedNavigationIcons, R.id.navigation_tool, R.mipmap.baseline_brush_black_24);
            addNavigationIcon(mSelectedNavigationIcons, R.id.navigation_album, R.mipmap.baseline_collections_black_24);
            addNavigationIcon(mSelectedNavigationIcons, R.id.navigation_article, R.mipmap.baseline_check_circle_black_24);
            addNavigationIcon(mSelectedNavigationIcons, R.id.navigation_me, R.mipmap.person_fill);

            SettingsHelper.initHistoryLogs(this);

            mConnectionMonitor.start(this);

            // 2048 × 1024 × 1024 is 2 GiB; the L makes the product a long, since 2^31 does not fit
            // in an int.
            if (SystemUtils.INSTANCE.getMemorySizeInBytes(this) <= 2048*1024*1024L) {
                // 总内存不超过2G的，无论什么分辨率都进入低内存模式
                ApiHelper.lowMemoryMode = true;
            }

        });
    }

    /**
     * navigation id -> icon drawable
     */
    private void addNavigationIcon(LinkedHashMap<Integer, Drawable> map, int navigationId, int iconId) {
        Drawable d = ContextCompat.getDrawable(MainActivity.this, iconId);
        map.put(navigationId, d);
    }

    private void setInitProgress(int progress) {
        // Posted, so it can be called from the IO thread in parseConfig and from the main thread
        // alike.
        MainHandler.post(() -> mInitProgressBar.setProgress(progress));
    }

    /**
     * 设置菜单底部角标
     */
    private void setMenuItemBadge(int id) {
        // getOrCreateBadge reuses the item's existing badge, so repeated calls do not stack
        // badges.
        BadgeDrawable badge = mBottomNavView.getOrCreateBadge(id);
        badge.setBackgroundColor(getResources().getColor(R.color.red));
        badge.setVisible(true);

    }

    @Override
    public void onBackPressed() {
        if (mFragmentCurrent != null) {
            // The current page can consume the back press by returning true from onBack.
            if (((FragmentBack) mFragmentCurrent).onBack()) {
                return;
            }
        }
        if (!backClicked) {
            backClicked = true;
            UIHelper.showToastCenter(this,"再按一次退出", Toast.LENGTH_SHORT);
            // After two seconds the next press counts as a first press again.
            MainHandler.postDelayed(clearBackRunnable, 2000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 禁用触摸时直接消费事件, 不再分发
        return mDisableTouch || super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the consent panel: agreeing hides it and starts initialization, while disagreeing ends
     * the process.
     */
    private void showAgreePrivacy() {
        View viewPrivacy = findViewById(R.id.privacyLayout);
        TextView mTxtPrivacy = viewPrivacy.findViewById(R.id.txtPrivacy);
        Utils.setHtmlText(mTxtPrivacy, UIHelper.readPrivacyText(this));
        viewPrivacy.setVisibility(View.VISIBLE);

        Button mBtnAgreeContinue = viewPrivacy.findViewById (R.id.btnAgreeContinue);
        Button mBtnDisagree = viewPrivacy.findViewById(R.id.btnDisagree);
        mBtnAgreeContinue.setOnClickListener(v -> onPrivacyAgreeClick(viewPrivacy));
        mBtnDisagree.setOnClickListener(MainActivity::onPrivacyDisagreeClick);
    }

    private void onPrivacyAgreeClick(View viewPrivacy) {
        viewPrivacy.setVisibility(View.GONE);
        SettingsHelper.setPrivacyConsent();
        startInitThread();
    }

    private void showConfigUiOptions() {
        // When an app update is available, the dialog is shown and the "me" item gets a badge.
        if (SettingsHelper.AzureConfig.canUpdate()) {
            SettingsHelper.AzureConfig.showUpdateDialog(this);
            setMenuItemBadge(R.id.navigation_me);
        }
        SettingsHelper.AzureConfig.showNotificationDialog(this);
    }

    private static void onPrivacyDisagreeClick(View view) {
        System.exit(0);
    }

    /**
     * Runs on the IO thread inside requestAppConfig and decides which database to open and which
     * MD5 to record. It compares three checksums: saved (recorded last time), raw (the bundled
     * copy) and remote (from the config). The update branch needs updates to be allowed, a remote
     * file and checksum, and a saved checksum that differs from the remote one.
     */
    private void parseConfig(String json) {
        SettingsHelper.AzureConfig.parseConfig(json);
        final String sMD5TxtSaved = Utils.getMMKV().getString("databaseMD5", "");
        final String sMD5TxtRaw = mDBHelper.getRawDBMD5();
        final String sMD5TxtAzure = SettingsHelper.AzureConfig.azureMd5;
        final String sDBInputDB = SettingsHelper.AzureConfig.dbFile7z;
        final String sFinalMD5TxT;
        // 已初始化数据库, 且云端数据库与本地记录不一致
        if (SettingsHelper.AzureConfig.canUpdateDB() && !TextUtils.isEmpty(sDBInputDB) && !TextUtils.isEmpty(sMD5TxtAzure) && !TextUtils.isEmpty(sMD5TxtSaved)
                && !sMD5TxtSaved.equalsIgnoreCase(sMD5TxtAzure) ) {
            // If the remote checksum matches the bundled one, the copied file is dropped and the
            // bundled data is reloaded: saved A, remote B and raw B records B without downloading
            // anything.
            if (sMD5TxtAzure.equalsIgnoreCase(sMD5TxtRaw)) {
                mDBHelper.clearCopiedDBFile();
                mDBHelper.init();
                setInitProgress(50);
                sFinalMD5TxT = sMD5TxtRaw;
            } else {
                final String file = ApiHelper.serverUrl("https://storage.example/data/" + sDBInputDB);
                // 重新检测数据. 以及更新数据库文件. 并写入新的本地数据库md5.
                MainHandler.post(mShowUpdatingRunnable);
                // A successful download records the remote checksum. On failure the local database
                // is reopened and the saved checksum is kept, so the next launch tries the update
                // again.
                if (mDBHelper.init(file, updateDbCallback)) {
                    sFinalMD5TxT = sMD5TxtAzure;
                } else {
                    mDBHelper.init();
                    sFinalMD5TxT = sMD5TxtSaved;
                }
            }
        } else {
            // On a first run nothing is saved yet, so the bundled checksum is recorded; otherwise
            // the saved one stays.
            final String sMD5Txt = TextUtils.isEmpty(sMD5TxtSaved) ? sMD5TxtRaw : sMD5TxtSaved;
            sFinalMD5TxT = sMD5Txt;
            setInitProgress(50);
            mDBHelper.init();
            setInitProgress(70);
        }
        // 此时已至少加载内置缓存.
        mDBHelper.initData();
        // Stored, so the next launch compares the remote checksum against it.
        Utils.getMMKV().putString("databaseMD5", sFinalMD5TxT);
    }
}
