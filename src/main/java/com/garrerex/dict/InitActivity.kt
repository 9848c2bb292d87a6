/*
 * Runs the startup screen. onCreate makes the window full screen, inflates the layout through a
 * hand-written binding, and loads stored settings from MMKV. It then either shows the privacy
 * consent panel or calls prepareDatabase(3, true). prepareDatabase starts the database work,
 * either on a background thread or through DatabaseExtractCallback, and on the first call
 * initializes the ad SDK for non-VIP users. Leaving the screen depends on splashDone:
 * onSplashFinished sets it, and navigateToMain (also called when the splash ad closes) starts
 * MainActivity and finishes only once the flag is set; before that it just clears and hides the ad
 * containers.
 */
package com.garrerex.dict

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.garrerex.dict.Interface.DatabaseHelper
import com.garrerex.dict.Interface.SettingsHelper
import com.garrerex.dict.Interface.UIHelper
import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.databinding.ActivityInitBinding
import com.garrerex.dict.image.ImageProcessor

import de.hdodenhof.circleimageview.CircleImageView
import handlers.AdSdkInitCallback
import handlers.DatabaseLoadTask
import handlers.PrivacyAgreeClickListener
import handlers.PrivacyDisagreeClickListener
import handlers.ThirdPartyClickListener
import splash.SplashCardCache
import splash.SplashCardManager
import splash.SplashViewUtils

import java.lang.ref.WeakReference
import java.util.concurrent.Executors

class InitActivity : AppCompatActivity() {

    /**
     * These views come from binding, so the first access to any of them inflates the layout;
     * onCreate reaches binding first through setContentView.
     */
    val splashContainer by lazy { binding.splashContainer }
    val splashHalfSizeLayout by lazy { binding.splashHalfSizeLayout }
    val splashContainerHalfSize by lazy { binding.splashContainerHalfSize }
    /**
     * Null until an ad is assigned; when it is set, navigateToMain detaches its splashView and
     * splashCardView from their parents.
     */
    var splashAd: CSJSplashAd? = null
    val splashSlotId: String = "YOUR_SPLASH_CODE_ID"
    val adNative by lazy { TTAdSdk.getAdManager().createAdNative(this@InitActivity) }
    val txtInitState by lazy { binding.txtInitState }
    val initProgressBar by lazy { binding.initProgressBar }
    /**
     * Set only by onSplashFinished and never reset in this class; navigateToMain starts
     * MainActivity and finishes only once it is true.
     */
    var splashDone: Boolean = false
    /**
     * Created on first use and passed, through this activity, to DatabaseExtractCallback, which
     * reads rawDBMD5 from it after a successful extraction.
     */
    val repository by lazy { DatabaseHelper(this@InitActivity) }

    companion object {
        const val requestCode = 0
    }

    /**
     * The ad views are detached and both containers emptied on every call, so a repeated call
     * finds nothing left to remove.
     */
    fun navigateToMain() {
        splashAd?.let { ad ->
            SplashViewUtils.removeFromParent(ad.splashView)
            SplashViewUtils.removeFromParent(ad.splashCardView)
        }
        splashContainer.removeAllViews()
        splashHalfSizeLayout.removeAllViews()
        // Before splashDone is set, for example when prepareDatabase calls this for a VIP user,
        // the containers are only hidden. onSplashFinished then sees neither container visible and
        // calls this again, and that second call leaves the screen.
        if (splashDone) {
            startActivity(Intent(this, MainActivity::class.java))
            // Double-checked creation under the class lock, so concurrent callers create at most
            // one shared SplashCardManager.
            if (SplashCardManager.instance == null) {
                synchronized(SplashCardManager::class.java) {
                    if (SplashCardManager.instance == null) {
                        SplashCardManager.instance = SplashCardManager()
                    }
                }
            }
            // Clears the cached card ad, its view and the current entry before finish() closes
            // this screen.
            val cache = SplashCardCache.getInstance()
            cache.cachedAd = null
            cache.cachedView = null
            SplashCardCache.current = null
            finish()
        } else {
            splashContainer.visibility = View.GONE
            splashHalfSizeLayout.visibility = View.GONE
        }
    }

    /**
     * If either ad container is still visible, the ad is on screen and navigation waits until
     * onSplashAdClose calls navigateToMain; otherwise navigation happens at once.
     */
    fun onSplashFinished() {
        splashDone = true
        if (splashContainer.visibility != View.VISIBLE
            && splashHalfSizeLayout.visibility != View.VISIBLE)
            navigateToMain()
    }

    // Extracts the bundled database when nothing is extracted yet, as MainActivity.startInitThread
    fun prepareDatabase(databaseVersion: Int, alertIfError: Boolean) {
        val helper = repository
        // DatabaseHelper hashes the first regular file of its extraction folder,
        // filesDir/database/<MD5 of the asset 7z>/. Null when nothing is there, so extraction runs.
        // The stored "databaseMD5" names the database in use (after a server update the server's),
        // so it is not compared here.
        val md5: String? = helper.rawDBMD5
        // Once extracted, the database is loaded in the background without extracting.
        if (md5.isNullOrEmpty()) {
            // databaseVersion becomes the callback's retry budget, which it lowers by one on each
            // failed extraction before calling this method again.
            val callback = DatabaseExtractCallback(this@InitActivity, databaseVersion)
            helper.extractDb7Z(callback)
        } else
            Executors.newSingleThreadExecutor().apply { execute(DatabaseLoadTask(this@InitActivity)); shutdown() }
        // Only the first call, with 3, initializes the ad SDK. Retries pass smaller values with
        // alertIfError true, so for a non-VIP user prepareDatabase(2, true) skips both branches. A
        // VIP user, or any call with alertIfError false, goes to navigateToMain, which leaves the
        // screen only once splashDone is set.
        if (!SettingsHelper.UserIsVip && alertIfError) {
            if (databaseVersion == 3) {
                // The SDK is configured with the app name, texture views and shown notifications,
                // and the outcome is reported to AdSdkInitCallback.
                TTAdSdk.init(this,
                    TTAdConfig.Builder()
                        .appId("YOUR_PANGLE_APP_ID")
                        .useTextureView(true)
                        .appName(getString(R.string.app_name))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .build(),
                    AdSdkInitCallback(this)
                )
            }
        } else
            navigateToMain()
    }

    /**
     * Each required view is looked up in turn, and i is set to its ID just before the lookup, so
     * the exception names the first absent view. Example: if splash_container is missing, i holds
     * R.id.splash_container and the message carries that resource name.
     */
    val binding: ActivityInitBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_init, null, false)
        var i = R.id.initProgressBar
        val progressBar = ViewBindings.findChildViewById(view, R.id.initProgressBar) as RoundCornerProgressBar?
        if (progressBar != null) {
            i = R.id.oyxPortrait
            val avatarImageView = ViewBindings.findChildViewById(view, R.id.oyxPortrait) as CircleImageView?
            if (avatarImageView != null) {
                i = R.id.privacyLayout
                val privacyLayout = ViewBindings.findChildViewById(view, R.id.privacyLayout) as LinearLayout?
                if (privacyLayout != null) {
                    i = R.id.splash_container
                    val splashContainer = ViewBindings.findChildViewById(view, R.id.splash_container) as FrameLayout?
                    if (splashContainer != null) {
                        i = R.id.splash_container_half_size
                        val splashContainerHalfSize = ViewBindings.findChildViewById(view, R.id.splash_container_half_size) as FrameLayout?
                        if (splashContainerHalfSize != null) {
                            i = R.id.splash_half_size_image
                            val splashHalfSizeImage = ViewBindings.findChildViewById(view, R.id.splash_half_size_image) as ImageView?
                            if (splashHalfSizeImage != null) {
                                i = R.id.splash_half_size_layout
                                val splashHalfSizeLayout = ViewBindings.findChildViewById(view, R.id.splash_half_size_layout) as LinearLayout?
                                if (splashHalfSizeLayout != null) {
                                    i = R.id.splashLayout
                                    val splashLayout = ViewBindings.findChildViewById(view, R.id.splashLayout) as LinearLayout?
                                    if (splashLayout != null) {
                                        i = R.id.txtInitState
                                        val txtInitState = ViewBindings.findChildViewById(view, R.id.txtInitState) as TextView?
                                        if (txtInitState != null) {
                                            i = R.id.txtVersion
                                            val txtVersion = ViewBindings.findChildViewById(view, R.id.txtVersion) as TextView?
                                            if (txtVersion != null) {
                                                // The layout root must be a LinearLayout, or this
                                                // cast throws.
                                                return@lazy ActivityInitBinding(
                                                    view as LinearLayout, progressBar,
                                                    avatarImageView, privacyLayout,
                                                    splashContainer, splashContainerHalfSize,
                                                    splashHalfSizeImage, splashHalfSizeLayout,
                                                    splashLayout, txtInitState,
                                                    txtVersion
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(i)
            )
        )
    }

    /**
     * Holds the activity through a weak reference, so a late ad callback does not keep a finished
     * activity in memory; each use tolerates the reference having been cleared.
     */
    class SplashAdCallback(activity: InitActivity, customSkipDeveloper: Boolean)
        : CSJSplashAd.SplashAdListener
    {
        var activityRef: WeakReference<InitActivity> = WeakReference(activity)
        override fun onSplashAdShow(ad: CSJSplashAd) {
            Log.d("InitActivity", "onAdShow")
            logAdEvent(activityRef.get(), "开屏广告展示")
        }

        override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
            // Close types 1 to 3 each log their own label; any other type logs nothing, but
            // navigateToMain still runs below if the activity is alive.
            when (closeType) {
                1 -> logAdEvent(activityRef.get(), "开屏广告点击跳过 ")
                2 -> logAdEvent(activityRef.get(), "开屏广告点击倒计时结束")
                3 -> logAdEvent(activityRef.get(), "点击跳转")
            }
            if (activityRef.get() != null)
                activityRef.get()?.navigateToMain() //开屏广告结束退出后的页面流转
        }

        override fun onSplashAdClick(ad: CSJSplashAd) {
            Log.d("InitActivity", "onAdClicked")
            logAdEvent(activityRef.get(), "开屏广告点击")
        }
        // Prints the label to standard output only while the activity is still reachable and the
        // label is not empty.
        fun logAdEvent(context: Context?, label: String) {
            if(context != null && !TextUtils.isEmpty(label))
                println(label)
        }
    }

    /**
     * Only logs the download lifecycle of an ad-promoted app; nothing here feeds back into the
     * activity.
     */
    class DownloadCallback : TTAppDownloadListener {
        var downloadReported: Boolean = false

        override fun onDownloadPaused(
            totalBytes: Long, currBytes: Long, fileName: String,
            appName: String
        ) {
            Log.d("InitActivity", "下载暂停...")
        }

        override fun onDownloadFailed(
            totalBytes: Long, currBytes: Long, fileName: String,
            appName: String
        ) {
            Log.d("InitActivity", "下载失败...")
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            Log.d("InitActivity", "下载完成...")
        }

        override fun onInstalled(fileName: String, appName: String) {
            Log.d("InitActivity", "安装完成...")
        }

        override fun onDownloadActive(
            totalBytes: Long, currBytes: Long, fileName: String,
            appName: String
        ) {
            // The flag makes the in-progress message appear once per listener instance, however
            // many progress events arrive.
            if (!downloadReported) {
                Log.d("InitActivity", "下载中...")
                downloadReported = true
            }
        }

        override fun onIdle() {}
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On Android 11 and later the status bar is hidden through the insets controller; the
        // visibility flags set next apply on every version.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController!!.hide(WindowInsets.Type.statusBars())
        }
        else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // On Android 9 and later, content may extend into the short-edge display cutout area.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // First access to binding, which the lazy view fields above depend on.
        setContentView(binding.root)
        val txtVersion: TextView = findViewById<TextView>(R.id.txtVersion)!!
        // The version label is fixed text and is not read from the package info.
        txtVersion.setText("v2.9.1")
        // Progress values are on a 0 to 100 scale.
        initProgressBar.max = 100f
        // This activity's own preferences file is the source that Utils.initMMKV migrates from.
        var preferences = getPreferences(Context.MODE_PRIVATE)
        // Initializes MMKV, then the one-time migration: old SharedPreferences are copied in and
        // then cleared. The flag stops a second import from overwriting newer MMKV values.
        Utils.initMMKV(this, preferences)
        SettingsHelper.initSettings()
        // The stored int is an enum ordinal. An unknown value falls back to GridNone, and
        // reordering MiGridType would change what saved values mean.
        SettingsHelper.sGridType = Utils.getMMKV().getInt("miGrid", 0).let{ id -> ImageProcessor.MiGridType.values().find { it.ordinal == id } } ?: ImageProcessor.MiGridType.GridNone
        SettingsHelper.sGridCentroidChar = Utils.getMMKV().getBoolean("miGridCentroidChar", false)
        val skipVipOptions = Utils.getMMKV().getBoolean("hide_vip_options_key", false)
        SettingsHelper.ShowExtraReference = Utils.getMMKV().getBoolean("show_extra_reference", true)
        SettingsHelper.ShowExtraReferenceBanner = Utils.getMMKV().getBoolean("show_extra_reference_banner", true)
        SettingsHelper.SinglePreviewRotation = Utils.getMMKV().getBoolean("single_preview_orientation", true)
        // Large and extra-large screen layouts count as tablets; small and normal layouts do not.
        val screenSize: Int = App.getContext().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        SettingsHelper.isTablet = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        SettingsHelper.LoadLanrotiaCompressed = Utils.getMMKV().getBoolean("load_lanrotia_uncompressed", false)
        SettingsHelper.SearchTextToJizi = Utils.getMMKV().getBoolean("searchTextToJizi", true)
        // Without stored consent, database preparation is not started here. The privacy panel
        // takes the place of the splash area, and its Agree and Disagree buttons handle what
        // happens next.
        val privacyConsent = Utils.getMMKV().getBoolean("privacyConsent", false)
        if(!privacyConsent) {
            val privacyLayout = findViewById<View>(R.id.privacyLayout)!!
            val txtPrivacy = privacyLayout.findViewById<TextView>(R.id.txtPrivacy)
            Utils.setHtmlText(txtPrivacy, UIHelper.readPrivacyText(this))
            findViewById<View>(R.id.checkThirdParty)!!.setOnClickListener(ThirdPartyClickListener(this))
            privacyLayout.visibility = View.VISIBLE
            // The splash container is hidden while the consent panel shows, so onSplashFinished
            // would not wait on it.
            splashContainer.visibility = View.GONE
            val btnAgree  = privacyLayout.findViewById<Button>(R.id.btnAgreeContinue)!!
            val btnDisagree  = privacyLayout.findViewById<Button>(R.id.btnDisagree)!!
            btnAgree.setOnClickListener(PrivacyAgreeClickListener(privacyLayout, this))
            btnDisagree.setOnClickListener(PrivacyDisagreeClickListener)
        }
        else
            prepareDatabase(3, true)
    }
}
