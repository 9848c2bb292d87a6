/*
 * Holds the dictionary app's global settings and session state in static fields, backed by an MMKV
 * key-value store that initMMKV must install before any other accessor runs. AzureConfig parses a
 * remote JSON config into version, database and notification fields, which then drive the update
 * and notice dialogs. Login, VIP and trial data come from the local store or from RxJava calls
 * through ApiHelper, whose results are delivered on the Android main thread before optional
 * completion callbacks run. Search history lives in sHistoryLogs while the app runs and is written
 * to a private file as one JSON object per line.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrerex.dict.App;
import com.garrerex.dict.image.ImageProcessor;
import com.garrerex.dict.model.DictConfig;
import com.garrerex.dict.model.TrialStatus;
import com.garrerex.dict.model.UserTrial;
import com.garrerex.dict.model.UserTrialItem;
import com.garrerex.dict.model.VipPackage;
import com.garrerex.dict.tool.SystemUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Every member is static, so the lists, maps and flags below are one process-wide state shared by
 * all callers, with no synchronization; the Rx callbacks mutate them on the main thread.
 */
public class SettingsHelper {

    /**
     * 试用项目名称
     */
    public static final String CENTROID_CHAR_TRIAL = "文字重心";
    public static final String STROKE_SEARCH_TRIAL = "笔画查询";
    public static final String SINGLE_ANALYZE_TRIAL = "单字分析";
    public static final String SINGLE_COMPARE_TRIAL = "单字对比";
    public static final String LANROTIA_TRIAL = "碑帖";
    public static final String HD_LANROTIA_TRIAL = "高清碑帖";

    /**
     * UserTrials holds the user's trial records from the server and UserTrialItems the catalogue
     * of trial items; each is cleared at the start of its refresh, so it reads empty until the
     * response arrives.
     */
    public static final ArrayList<UserTrial> UserTrials = new ArrayList<>();
    public static final ArrayList<UserTrialItem> UserTrialItems = new ArrayList<>();
    /**
     * Maps an album name to the number of pages a trial user may open; it is filled by
     * refreshTrialMaxPage and read through getMaxPage.
     */
    public static final LinkedHashMap<String, Integer> TrialMaxPages = new LinkedHashMap<>();
    /**
     * The three lists below are rebuilt from the config by parseNewFeatureAlbum and drive the
     * "new" markers for features, articles and albums.
     */
    public static final ArrayList<String> NewFeatures = new ArrayList<>();
    public static final ArrayList<String> NewArticles = new ArrayList<>();
    public static final ArrayList<String> NewAlbums = new ArrayList<>();

    /**
     * Prefix for download file names; parseConfig appends the config's apk and hw_apk names to it
     * to build sApkURL and sHwApkURL.
     */
    public static final String DATA_URL = "https://storage.example/files/";

    public enum LoginOperation {
        LoginOk,        //用户登录成功
        LoginError,     //登录错误
        Logout,         //用户退出登录
        UpdateVip,      //更新会员状态
        None
    }

    public enum AppUserSource {
        Wechat,
        Huawei;

        /**
         * Huawei maps to 华为 and every other value, including Wechat, to 微信. The stored form of a
         * source is its enum name, not this text.
         */
        public String toChinese() {
            switch (this) {
                case Huawei:
                    return "华为";
                default:
                    return "微信";
            }
        }

    }

    /**
     * Static holder for the parsed remote config; parseConfig fills these fields, and canUpdate
     * and the dialog methods read them.
     */
    public static class AzureConfig {
        public static DictConfig dictConfig;

        public static String notfTitle;     //通知标题
        public static String notfUpdate;    //通知内容
        public static String notfUpdateId;
        public static String notfUpdateType;
        public static String androidUpdate; //apk描述
        public static String azureMd5;      //数据库MD5
        public static String dbFile7z;      //数据库7z文件名
        public static int sDbMinVersion;    //数据库最低可用版本

        /**
         * With the empty default, canUpdate returns false until a config with a newest version has
         * been parsed.
         */
        public static String sNewestVersion = "";
        public static int sNewestVersionCode = 0;

        public static String sApkURL = "";
        public static String sHwApkURL = "";

        /**
         * Only parseConfig assigns this, using the rule there; it is false until a config is
         * parsed.
         */
        public static boolean huaweiShowOtherPay = false; //显示其它支付方式

        /**
         * The dialog code compares these against notfUpdateType ignoring case, so "FORCE" and
         * "force" act the same.
         */
        public static class NotifyUpdateType {
            public static final String Normal = "normal";
            public static final String Always = "always";
            public static final String Force = "force";
        }

        //32 为当前应用版本号
        public static boolean canUpdate() {
            // An update is offered only when a newest version string exists and its code is above
            // 32; for example, a newest_version_code of 33 gives true, and 32 gives false.
            if (TextUtils.isEmpty(sNewestVersion)) return false;
            return 32 < sNewestVersionCode;
        }

        public static boolean canUpdateDB() {
            // The packaged database can be used when its minimum required app version is at most
            // 32; a dbfile_min_version of 33 would return false.
            return 32 >= sDbMinVersion;
        }

        public static void downloadUpdateApk(Context context) {
            UpdateHelper.updateApp(context);
        }
        /**
         * Always shows the dialog with a cancel button. Force shows it every time without a cancel
         * button and with setCancelable(false). Any other type, including null, shows it only if
         * Utils.updateHasShown reports this version code as not yet shown.
         */
        public static void showUpdateDialog(Context context) {
            boolean shouldShow = true;
            boolean cancelable = true;

            if (NotifyUpdateType.Always.equalsIgnoreCase(notfUpdateType)) {
                shouldShow = true;
                cancelable = true;
            } else if (NotifyUpdateType.Force.equalsIgnoreCase(notfUpdateType)) {
                // shouldShow keeps its initial true, so a forced update is shown on every call.
                cancelable = false;
            } else {
                shouldShow = !(Utils.updateHasShown(sNewestVersionCode));
            }

            if (shouldShow) {
                // A null negative label leaves out the cancel button; the Kotlin helper returns
                // the dialog, which lets setCancelable also block dismissal by back press or an
                // outside touch.
                UIHelperKotlinKt.showAppDialog(
                        context,
                        "发现新版本: " + sNewestVersion + "\r\n" + androidUpdate,
                        "版本更新",
                        cancelable ? "取消" : null,
                        "更新",
                        AzureConfig::dismissUpdateDialog,
                        dialog -> downloadAndDismissUpdateDialog(context, dialog)
                ).setCancelable(cancelable);

                // Records this version code after the dialog is shown, which is what
                // Utils.updateHasShown checks on the next Normal-type call.
                Utils.addAndroidUpdate(sNewestVersionCode);
            }
        }

        /**
         * Returns Unit.INSTANCE because showAppDialog is a Kotlin function whose button callbacks
         * return Unit. The download starts before the dialog is closed.
         */
        private static Unit downloadAndDismissUpdateDialog(Context context, AlertDialog dialog) {
            downloadUpdateApk(context);
            dialog.dismiss();
            return Unit.INSTANCE;
        }

        private static Unit dismissUpdateDialog(AlertDialog dialog) {
            dialog.dismiss();
            return Unit.INSTANCE;
        }

        /**
         * Shows the remote notice once per notfUpdateId. The id is recorded before the dialog
         * appears, so a notice that is dismissed at once, or never seen, is still counted as
         * shown.
         */
        public static void showNotificationDialog(Context context) {
            boolean shouldShow = !Utils.notfHasShown(notfUpdateId);
            if (shouldShow) {
                Utils.addAndroidNotf(notfUpdateId);

                UIHelperKotlinKt.showAppDialog(context,
                        notfUpdate + "",
                        notfTitle + "",
                        null,
                        "好的",
                        AzureConfig::dismissNotificationDialogOnCancel,
                        AzureConfig::dismissNotificationDialog);
            }
        }

        private static Unit dismissNotificationDialog(AlertDialog dialog) {
            dialog.dismiss();
            return Unit.INSTANCE;
        }

        private static Unit dismissNotificationDialogOnCancel(AlertDialog dialog) {
            dialog.dismiss();
            return Unit.INSTANCE;
        }

        /**
         * Gson maps the JSON onto DictConfig, and the fields are then copied into the statics in
         * order. Any exception, such as a null dictConfig from empty input, is only printed.
         * Fields copied before the failure keep their new values and later ones keep their old
         * values.
         */
        public static void parseConfig(String json) {
            try {
                Gson gson = new Gson();
                dictConfig = gson.fromJson(json, DictConfig.class);
                sNewestVersion = dictConfig.newest;
                sNewestVersionCode = dictConfig.newest_version_code;

                AzureConfig.androidUpdate = dictConfig.android_update;
                AzureConfig.notfTitle = dictConfig.notf_title;
                AzureConfig.notfUpdate = dictConfig.notf_update;
                AzureConfig.notfUpdateId = dictConfig.notf_update_id;
                AzureConfig.notfUpdateType = dictConfig.notf_update_type;

                azureMd5 = dictConfig.dbmd5;
                dbFile7z = dictConfig.dbfile7z;
                sDbMinVersion = dictConfig.dbfile_min_version;

                // With a null file name in the config, plain string concatenation yields the
                // prefix followed by "null".
                sApkURL = SettingsHelper.DATA_URL + dictConfig.apk;
                sHwApkURL = SettingsHelper.DATA_URL + dictConfig.hw_apk;

                // If this app's code 32 meets the minimum, the config flag decides. Otherwise
                // other payment methods are always shown; for example, a minimum of 40 gives true
                // whatever hw_show_other_pay says.
                if (32 >= dictConfig.hw_show_pay_min_version) {
                    AzureConfig.huaweiShowOtherPay = dictConfig.hw_show_other_pay;
                } else {
                    AzureConfig.huaweiShowOtherPay = true;
                }

                // Rebuilds NewFeatures, NewAlbums and NewArticles. Argument order here is feature,
                // album, article, which matches the parameter order of parseNewFeatureAlbum.
                SettingsHelper.parseNewFeatureAlbum(dictConfig.new_feature, dictConfig.new_album, dictConfig.new_article);

            } catch (Exception e) {
                // Errors are printed and dropped, so callers cannot tell whether parsing succeeded
                // except by the field values.
                e.printStackTrace();
            }

        }

    }

    /**
     * Keys into the MMKV store, which holds the persisted user and VIP state.
     */
    private static final String VIP_EXPIRED_TIME = "vip_expired";

    private static final String IS_VIP = "is_vip";
    private static final String LAST_LOGIN_STATUS = "last_login_status";

    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /**
     * One shared formatter writes and parses the stored timestamps (LAST_LOGIN,
     * LAST_RATE_APP_TIME). It uses the device locale, so "2/3" style values are parsed with the
     * same pattern they were written with.
     */
    public static SimpleDateFormat SimpleDateFormatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
    /**
     * Returns null when the text does not match DATE_FORMAT. overDated treats null as expired,
     * while userLoginRecently treats it as not recent.
     */
    public static Date stringToDate(String date) {
        try {
            return SimpleDateFormatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * In-memory session state, set by loadUserFromPreference, updateUser, syncUser, updateUserVip
     * and logout and read across the app; only some of these setters also persist.
     */
    public static LoginOperation LoginTriggeredOperation = LoginOperation.None;
    public static boolean LoginStatusUpdated = false;
    public static boolean UserIsVip = false;
    public static AppUserSource UserSource = AppUserSource.Wechat;

    public static boolean HideVipOptions = false;
    public static boolean UserLogin = false;

    public static String UserName = "";
    public static String UserAvatarUrl = "";
    public static int UserScore = 0;
    public static String UserID = ""; //user_id
    public static String VipExpiredTime = "";
    public static List<VipPackage> VipPackages;
    public static final String HIDE_VIP_OPTIONS = "hide_vip_options_key";
    public static boolean ShowExtraReference = true;
    public static final String SHOW_EXTRA_REFERENCE_KEY = "show_extra_reference";
    public static boolean ShowExtraReferenceBanner = true;
    public static final String SHOW_EXTRA_REFERENCE_BANNER_KEY = "show_extra_reference_banner";
    public static boolean isTablet = false;
    public static boolean SinglePreviewRotation = true;
    public static final String SINGLE_PREVIEW_ORIENTATION = "single_preview_orientation";
    public static final String JIZI_FONT_PREFER = "jizi_font_prefer";
    public static final String JIZI_ALBUM_PREFER = "jizi_album_prefer";

    public static String getConvertTime() {
        return KotlinHelperKt.convertTime(VipExpiredTime);
    }

    /**
     * Reads the store directly rather than the HideVipOptions field, which syncGlobalSettings
     * copies from this value.
     */
    public static boolean getHideVip() {
        return sKV.getBoolean(HIDE_VIP_OPTIONS, false);
    }

    public static String getChineseUserType() {
        return UserSource.toChinese();
    }

    /**
     * Per-album keys are formed by appending these suffixes to the album name; for album "A" they
     * are "A-newAlbumClicked" and "A-index2".
     */
    public static final String ALBUM_NEW_SUFFIX = "-newAlbumClicked";
    public static final String ALBUM_INDEX = "-index2";
    public static final int ALBUM_INDEX_UNKNOWN = -1;
    public static final String LOAD_LANROTIA_UNCOMPRESSED = "load_lanrotia_uncompressed";
    public static boolean LoadLanrotiaCompressed = false; //不压缩碑帖（高清）
    public static final String READ_ARTICLES = "readArticles";
    public static final String SEARCH_TEXT_TO_JIZI = "searchTextToJizi";
    public static boolean SearchTextToJizi = true;
    /**
     * True only after setNewAlbumClicked has stored the flag for an album that was listed as new
     * at that time.
     */
    public static boolean getNewAlbumClicked(final String albumName) {
        return sKV.getBoolean(albumName + ALBUM_NEW_SUFFIX, false);
    }
    /**
     * Key is LANROTIA_LOAD_IMAGE followed by the album name, as written by setLanrotiaLoadImage;
     * def applies when nothing is stored.
     */
    public static boolean getLoadImageSource(final String albumName, boolean def) {
        return sKV.getBoolean(LANROTIA_LOAD_IMAGE + albumName, def);
    }

    /**
     * Null until initMMKV runs, so every store accessor here throws NullPointerException if called
     * earlier.
     */
    private static MMKV sKV;
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR_URL = "user_avatar";
    private static final String USER_SOURCE = "user_source";
    private static final String LAST_LOGIN = "last_login";
    private static final String USER_SCORE = "user_score";

    private static final String MI_GRID = "miGrid";
    private static final String MI_GRID_CENTROID_CHAR = "miGridCentroidChar";
    /**
     * Grid overlay choice and centroid flag, loaded in initSettings and persisted by updateMiGrid.
     */
    public static ImageProcessor.MiGridType sGridType = ImageProcessor.MiGridType.GridNone;
    public static boolean sGridCentroidChar = false;

    public static final String PREF_DB_MD5 = "databaseMD5";

    public static final String LANROTIA_LOAD_IMAGE = "loadImageOriginal";

    public static final String PUZZLE_TYPESET = "puzzleTypeset";
    private static final String PRIVACY_CONSENT = "privacyConsent";
    public static final String LAST_RATE_APP_TIME = "lastRateAppTime";

    private static final String ALBUM_ORDER = "album_order";
    /**
     * Used by updateAlbumOrder and getAlbumOrder so that the album order list round-trips through
     * one JSON format.
     */
    public static Gson gson = new GsonBuilder().create();
    private static final String USER_SEARCH_LOG = "user_search.log";
    /**
     * One search history entry: the normalized query text and the time it was last searched, in
     * DATE_FORMAT. The empty constructor is used when reading from the file.
     */
    public static class UserSearchLog {
        public UserSearchLog() { }
        public UserSearchLog(String searchLine, String searchTime) {
            line = searchLine;
            time = searchTime;
        }

        public String line;
        public String time;

        /**
         * Entries read from the file with an empty or null line or time are dropped by
         * getUserSearchLogs.
         */
        public boolean isValid() {
            return !Utils.stringIsNullOrEmpty(line) && !Utils.stringIsNullOrEmpty(time);
        }
    }
    /**
     * Maximum number of entries written by flushHistoryLogs; the in-memory list itself is not
     * capped.
     */
    public static final int MAX_LOG_COUNT = 50;
    /**
     * In-memory history, ordered by first insertion; initHistoryLogs replaces it and
     * flushHistoryLogs saves it.
     */
    public static ArrayList<UserSearchLog> sHistoryLogs = new ArrayList<>();
    public static final String LAST_JIZI_TEXT = "last_jizi_text";

    /**
     * Remembers the last viewed position for an album under albumName + "-index2".
     */
    public static void updateAlbumLastIndex(final String albumName, int index) {
        sKV.putInt(albumName + ALBUM_INDEX, index);
    }

    public static int getAlbumLastIndex(final String albumName) {
        // Returns -1 (ALBUM_INDEX_UNKNOWN) when no position was ever stored.
        return sKV.getInt(albumName + ALBUM_INDEX, ALBUM_INDEX_UNKNOWN);
    }

    /**
     * Rewrites bracket markup into labelled text before storing. For example "[口]" becomes "部件: 口"
     * and "{木}" becomes "部首: 木". Then ",;" becomes ";" and one trailing ";" is removed. The greedy
     * ".*" spans from the first opening mark to the last closing mark of each kind.
     */
    public static void appendUserSearchLog(Context context, String searchLog) {
        String pureLog = searchLog
                .replaceAll("\\[(.*)\\]", "部件: $1")
                .replaceAll("\\{(.*)\\}", "部首: $1")
                .replaceAll("\\<(.*)\\>", "结构: $1")
                .replaceAll("\\$(.*)\\$", "笔画: $1")
                .replaceAll(",;", ";")
                .replaceAll(";$", "");

        // A new formatter per call, in the same DATE_FORMAT as the shared one.
        String currentTime = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date());
        // A repeat query, compared ignoring case, only refreshes its time. It keeps its list
        // position, so flushHistoryLogs trims by first-search order, not by recency.
        for (UserSearchLog userLog : sHistoryLogs) {
            if (userLog.line.equalsIgnoreCase(pureLog)) {
                userLog.time = currentTime;
                return;
            }
        }

        sHistoryLogs.add(new UserSearchLog(pureLog, currentTime));
    }

    /**
     * The file is deleted first because writeAllLogs opens it in append mode; without the delete,
     * every flush would append a second copy of the history.
     */
    public static void flushHistoryLogs(Context context) {
        //删除并重建文件
        context.deleteFile(USER_SEARCH_LOG);
        List<UserSearchLog> saveLogs = sHistoryLogs;
        // subList is a view of the last 50 entries; for 53 entries it covers indices 3 to 52, and
        // sHistoryLogs still holds all 53.
        if (sHistoryLogs.size() > MAX_LOG_COUNT) {
            saveLogs = sHistoryLogs.subList(sHistoryLogs.size() - MAX_LOG_COUNT, sHistoryLogs.size());
        }
        writeAllLogs(context, saveLogs);
    }

    public static void initHistoryLogs(Context context) {
        // Replaces, not merges, the in-memory list, so anything appended before this call is lost.
        sHistoryLogs = getUserSearchLogs(context);
    }

    /**
     * Each line of the file must be a JSON object with SearchLine and Time strings. Lines that
     * fail to parse or are invalid are skipped one at a time without stopping the read.
     */
    public static ArrayList<UserSearchLog> getUserSearchLogs(Context context) {
        ArrayList<UserSearchLog> logs = new ArrayList<>();
        try {
            InputStream inputStream = context.openFileInput(USER_SEARCH_LOG);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String tempString;
                while ((tempString = bufferedReader.readLine()) != null) {
                    try {
                        JSONObject myjObject = new JSONObject(tempString); // 解析Json
                        UserSearchLog userLog = new UserSearchLog();
                        userLog.line = myjObject.getString("SearchLine");
                        userLog.time = myjObject.getString("Time");
                        if (userLog.isValid()) {
                            logs.add(userLog);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                inputStream.close();
            }
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
        return logs;
    }

    /**
     * Writes each entry as one JSON object per line, in list order, so getUserSearchLogs reads
     * them back in the same order.
     */
    private static void writeAllLogs(Context context, List<UserSearchLog> saveLogs) {
        try {
            FileOutputStream streamOutput = context.openFileOutput(USER_SEARCH_LOG, Context.MODE_APPEND);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(streamOutput);

            for (UserSearchLog userLog : saveLogs) {

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("Time", userLog.time);
                jsonObject.addProperty("SearchLine", userLog.line);
                // readLine accepts the "\r\n" ending, so each entry reads back as a single line.
                outputStreamWriter.write(jsonObject.toString() + "\r\n");
            }

            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Starts both requests without waiting; the callback is tied only to the user trial request,
     * so TrialMaxPages may still be empty when it runs.
     */
    public static void initUserTrial(Runnable refreshTrialsCallCompleted) {
        refreshUserTrial(refreshTrialsCallCompleted);
        refreshTrialMaxPage();
    }

    /**
     * Fetches this user's trials on a single background thread and appends them on the main
     * thread. The callback, if non-null, runs after both success and failure. On failure
     * UserTrials stays empty, so getVipTried reports NotTried.
     */
    public static void refreshUserTrial(Runnable refreshTrialsCallCompleted) {
        UserTrials.clear();
        ApiHelper.getOyxApi()
                .getUserTrialData(SettingsHelper.UserID)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((users, throwable) -> {
                    if (throwable == null) {
                        SettingsHelper.UserTrials.addAll(users);
                    }
                    if (refreshTrialsCallCompleted != null)
                        refreshTrialsCallCompleted.run();
                });
    }

    /**
     * Only albums currently in NewAlbums get a clicked flag, so the store gathers no keys for
     * albums that were never new.
     */
    public static void setNewAlbumClicked(final String albumName) {
        if (isAlbumNew(albumName)) {
            sKV.putBoolean(albumName + ALBUM_NEW_SUFFIX, true);
        }
    }

    /**
     * Checks the regular album list in Utils.sArrBtWorks, skipping HD albums, for any new album
     * not yet opened; it returns false at once when the config listed no new albums.
     */
    public static boolean hasAlbumNew() {
        if (SettingsHelper.NewAlbums.isEmpty()) return false;
        for (DictData.LanrotiaWork btWork : Utils.sArrBtWorks) {
            if (!btWork.HdAlbum && isAlbumNewAndNotClicked(btWork.Folder)) return true;
        }
        return false;
    }

    /**
     * Counts the same condition as hasAlbumNew over the given list; HD albums are never counted.
     */
    public static int getAlbumNewSize(ArrayList<DictData.LanrotiaWork> albumArray) {
        int albumNewSize = 0;
        for (DictData.LanrotiaWork btWork : albumArray) {
            if (!btWork.HdAlbum && isAlbumNewAndNotClicked(btWork.Folder))
                albumNewSize++;
        }
        return albumNewSize;
    }

    /**
     * Checks the HD album list; no HdAlbum filter is applied here.
     */
    public static boolean hasHdAlbumNew() {
        if (SettingsHelper.NewAlbums.isEmpty()) return false;
        for (DictData.LanrotiaWork btWork : Utils.sArrHdAlbumWorks) {
            if (isAlbumNewAndNotClicked(btWork.Folder)) return true;
        }
        return false;
    }

    public static boolean isAlbumNew(final String albumName) {
        return NewAlbums.contains(albumName);
    }

    /**
     * An album is marked new while it is listed in the current config and its clicked flag is not
     * stored.
     */
    public static boolean isAlbumNewAndNotClicked(final String albumName) {
        return isAlbumNew(albumName) && !getNewAlbumClicked(albumName);
    }

    /**
     * Each list is cleared before parsing, so a null or empty argument leaves that list empty.
     */
    public static void parseNewFeatureAlbum(String newFeature, String newAlbum, String newArticle) {
        NewFeatures.clear();
        if (!TextUtils.isEmpty(newFeature)) {
            // Splits on single commas or spaces; "a, b" yields "a", "" and "b", and the empty
            // token is skipped, giving [a, b].
            String[] features = newFeature.split("[, ]");
            for (String feature : features) {
                if (!TextUtils.isEmpty(feature)) {
                    NewFeatures.add(feature);
                }
            }
        }

        NewArticles.clear();
        if (!TextUtils.isEmpty(newArticle)) {
            String[] articles = newArticle.split("[, ]");
            for (String article : articles) {
                if (!TextUtils.isEmpty(article)) {
                    NewArticles.add(article);
                }
            }
        }

        NewAlbums.clear();
        if (!TextUtils.isEmpty(newAlbum)) {
            String[] albums = newAlbum.split("[, ]");
            for (String album : albums) {
                if (!TextUtils.isEmpty(album)) {
                    NewAlbums.add(album);
                }
            }
        }
    }

    /**
     * Adds the article to the stored set of read article names; the set is written back only when
     * it changes.
     */
    public static void setArticleShowed(String article) {
        Set<String> readArticleList = sKV.getStringSet(READ_ARTICLES, new LinkedHashSet<>());
        if (!readArticleList.contains(article)) {
            readArticleList.add(article);
            sKV.putStringSet(READ_ARTICLES, readArticleList);
        }
    }

    /**
     * True when at least one article named in the current config is missing from the stored read
     * set.
     */
    public static boolean hasArticleNew() {
        if (NewArticles.isEmpty()) return false;

        //取出
        Set<String> readArticleList = sKV.getStringSet(READ_ARTICLES, new LinkedHashSet<>());
        for (String articleName : NewArticles) {
            if (!readArticleList.contains(articleName))
                return true;
        }
        return false;
    }

    public static boolean isArticleNew(String article) {
        return NewArticles.contains(article);
    }

    /**
     * An ArrayList is written as a JSON array string. A null list is written as the text "null",
     * which getAlbumOrder reads back as null.
     */
    public static void updateAlbumOrder(ArrayList<String> albumOrder) {
        //序列化为JSON，null 写为 JSON null
        StringWriter writer = new StringWriter();
        try {
            if (albumOrder == null) {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer));
            } else {
                gson.toJson(albumOrder, albumOrder.getClass(), gson.newJsonWriter(writer));
            }
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        String str = writer.toString();
        sKV.putString(ALBUM_ORDER, str);
    }

    /**
     * Returns null when nothing, or JSON null, has been stored. The list from Arrays.asList is fixed-size, so
     * callers cannot add to it or remove from it.
     */
    public static List<String> getAlbumOrder() {
        String str = sKV.getString(ALBUM_ORDER, "");
        if (str.equals("")) return null;
        // Gson turns the stored "null" into a null array, which is why the next check returns
        // null.
        String[] strArray = gson.fromJson(str, String[].class);
        if (strArray == null) return null;
        return Arrays.asList(strArray);
    }

    /**
     * Order matters here: the trial item catalogue is fetched first, and only then is the login
     * checked and VIP state queried.
     */
    public static void syncUserVip(Runnable syncCompleted) {
        getTrialItems(() -> syncUserVipAndRun(syncCompleted));
    }

    /**
     * Copies VIP flag, expiry and score from a server user object into memory only; nothing is
     * written to the store.
     */
    public static void syncUser(DictUser user) {
        SettingsHelper.UserIsVip = user.getVip();
        SettingsHelper.VipExpiredTime = user.getVipExpired();
        SettingsHelper.UserScore = user.getScore();
        // Normalized to "" so that getConvertTime and string users never receive null.
        if (VipExpiredTime == null) {
            VipExpiredTime = "";
        }
    }

    /**
     * Replaces the catalogue of trial items. getCompletedCallback runs on the main thread whether
     * the request succeeds or fails, and it must not be null.
     */
    public static void getTrialItems(Runnable getCompletedCallback) {
        UserTrialItems.clear();
        ApiHelper.getOyxApi()
                .getTrialItems()
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((trials, throwable) -> {
                    if (throwable == null) {
                        UserTrialItems.addAll(trials);
                    } else {
                        throwable.printStackTrace();
                    }
                    getCompletedCallback.run();
                });
    }

    /**
     * Matches on the item's name field; the first match wins and null means the item is not
     * offered.
     */
    public static UserTrialItem getTrialItem(String trialItemId) {
        for (UserTrialItem trialItem : UserTrialItems) {
            if (trialItem.name.equals(trialItemId)) return trialItem;
        }
        return null;
    }

    /**
     * Returns true when the date cannot be parsed or lies more than maxDays whole days from now,
     * in either direction because of Math.abs. For example, a date 10 days and 23 hours ago with
     * maxDays 10 gives days 10, which is not over.
     */
    public static boolean overDated(String userPurchaseDate, int maxDays) {
        Date oldDate = stringToDate(userPurchaseDate);
        if (oldDate == null) return true;

        long diff = new Date().getTime() - oldDate.getTime();
        // Integer division truncates at each step, so partial days never count toward the
        // interval.
        long seconds = Math.abs(diff) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        long interval = days;
        return !(interval <= maxDays);
    }

    /**
     * A login counts as recent only if the login flag is set, a login time is stored and parses,
     * and it lies within 90 whole days of now.
     */
    public static boolean userLoginRecently() {
        if (!sKV.getBoolean(LAST_LOGIN_STATUS, false)) {
            return false;
        }
        String lastLogin = sKV.getString(LAST_LOGIN, "");
        if (lastLogin.isEmpty()) {
            return false;
        }

        Date oldDate = stringToDate(lastLogin);
        if (oldDate == null) return false;

        long diff = new Date().getTime() - oldDate.getTime();
        long seconds = Math.abs(diff) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        long interval = days;
        // Exactly 90 days counts as recent; 91 does not.
        return interval <= 90;
    }

    /**
     * Must be called before initSettings or any other method that touches the store.
     */
    public static void initMMKV(MMKV kv) {
        SettingsHelper.sKV = kv;
    }
    public static boolean getPrivacyConsent() {
        return sKV.getBoolean(PRIVACY_CONSENT, false);
    }
    public static void setPrivacyConsent() {
        sKV.putBoolean(PRIVACY_CONSENT, true);
    }

    /**
     * Requires a logged-in user; an active trial found in UserTrials does not count after logout.
     */
    public static boolean vipInTrying(String trialItemId) {
        return UserLogin && getVipTried(trialItemId) == TrialStatus.Trying;
    }

    /**
     * Returns NotSupported when the catalogue has no item of that name, which also happens before
     * getTrialItems completes. Otherwise the first matching trial record decides between Tried and
     * Trying, and no record gives NotTried.
     */
    public static TrialStatus getVipTried(String trialItemId) {
        if (!isTrialSupported(trialItemId)) return TrialStatus.NotSupported;

        for (UserTrial trial : UserTrials) {
            if (trial.trialItem.equals(trialItemId)) {
                return trial.trialExpired ? TrialStatus.Tried : TrialStatus.Trying;
            }
        }
        return TrialStatus.NotTried;
    }


    /**
     * Registers a trial for the current user. On success the callback runs on the main thread. On
     * failure an error dialog is shown and the callback is not called, so callers need a way to
     * recover.
     */
    public static void setVipTrying(final Context context, String trialItemId, Runnable completedCallback) {
        ApiHelper.getOyxApi()
                .addUserTrial(UserID, UserName, trialItemId)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        r -> onVipTryingAdded(completedCallback, r),
                        e -> onVipTryingError(context, e)
                );
    }

    private static void onVipTryingAdded(Runnable completedCallback, ResponseBody r) {
        if (completedCallback != null) {
            completedCallback.run();
        }
    }

    /**
     * The throwable is not logged; the user only sees the retry message.
     */
    private static void onVipTryingError(Context context, Throwable e) {
        Utils.showBaseDialog(context, "出现错误请重试!");
    }

    /**
     * Depends on UserTrialItems, so the result is false until getTrialItems has loaded the
     * catalogue.
     */
    public static boolean isTrialSupported(String trialItemId) {
        return getTrialItem(trialItemId) != null;
    }

    /**
     * Generic store accessors for callers that supply their own keys.
     */
    public static boolean getSettingBoolean(final String key, final boolean def) {
        return sKV.getBoolean(key, def);
    }
    public static void updateSettingBoolean(final String key, final boolean v) {
        sKV.putBoolean(key, v);
    }

    public static String getSettingString(final String key, final String def) {
        return sKV.getString(key, def);
    }
    public static void updateSettingString(final String key, final String v) {
        sKV.putString(key, v);
    }

    public static void saveSettings() {
    }

    //载入配置信息
    public static void initSettings() {
        // User state is loaded first; the rest reads display and album preferences into the static
        // fields.
        loadUserFromPreference();

        //九宫格设置
        sGridType = ImageProcessor.MiGridType.fromId(sKV.getInt(MI_GRID, ImageProcessor.MiGridType.GridNone.ordinal()));
        // The grid type above is stored as its enum ordinal and rebuilt with fromId, so reordering
        // MiGridType changes what stored values mean.
        sGridCentroidChar = sKV.getBoolean(MI_GRID_CENTROID_CHAR, false);

        //全局设置
        syncGlobalSettings();

        //碑帖设置
        ShowExtraReference = sKV.getBoolean(SHOW_EXTRA_REFERENCE_KEY, true);
        ShowExtraReferenceBanner = sKV.getBoolean(SHOW_EXTRA_REFERENCE_BANNER_KEY, true);
        SinglePreviewRotation = sKV.getBoolean(SINGLE_PREVIEW_ORIENTATION, true);

        //其它设置
        isTablet = SystemUtils.INSTANCE.isTablet(App.Companion.getInstance());
        LoadLanrotiaCompressed = sKV.getBoolean(LOAD_LANROTIA_UNCOMPRESSED, false); //不压缩碑帖（高清）
        SearchTextToJizi = sKV.getBoolean(SEARCH_TEXT_TO_JIZI, true);
    }

    /**
     * Copies the hide-VIP preference from the store into the HideVipOptions field.
     */
    public static void syncGlobalSettings() {
        SettingsHelper.HideVipOptions = SettingsHelper.getHideVip();
    }

    /**
     * Reloads the stored user when the login is recent and asks the server about VIP status. The
     * callback runs in every case: on response, on error, or at once when the login is stale.
     */
    private static void syncUserVipAndRun(Runnable syncCompleted) {
        if (userLoginRecently()) {
            SettingsHelper.localLogin();

            // The result string is not used here; any VIP state update is left to ServerHelper.
            ServerHelper.userIsVip(SettingsHelper.UserID, new ServerHelper.VolleyCallback() {
                @Override
                public void onResponse(String result) {
                    if (syncCompleted != null) syncCompleted.run();
                }

                @Override
                public void onError() {
                    if (syncCompleted != null) syncCompleted.run();
                }
            });
        } else {
            if (syncCompleted != null) syncCompleted.run();
        }
    }

    /**
     * Restores the session from the store. VipExpiredTime is not read here, only by syncUser and
     * updateUserVip.
     */
    public static void loadUserFromPreference() {
        SettingsHelper.UserIsVip = sKV.getBoolean(IS_VIP, false);
        SettingsHelper.UserName = sKV.getString(USER_NAME, "");
        SettingsHelper.UserID = sKV.getString(USER_ID, "");
        SettingsHelper.UserLogin = sKV.getBoolean(LAST_LOGIN_STATUS, false);
        SettingsHelper.UserAvatarUrl = sKV.getString(USER_AVATAR_URL, "");
        SettingsHelper.UserScore = sKV.getInt(USER_SCORE, 0);
        String userSource = sKV.getString(USER_SOURCE, AppUserSource.Wechat.toString());
        // A stored VIP flag counts only when the stored login flag is also true, so a logged-out
        // user is never treated as VIP.
        SettingsHelper.UserIsVip = SettingsHelper.UserLogin && SettingsHelper.UserIsVip;
        // Enum valueOf throws IllegalArgumentException if the stored text is not exactly Wechat or
        // Huawei.
        SettingsHelper.UserSource = AppUserSource.valueOf(userSource);
    }

    /**
     * Returns a constant false and reads no state.
     */
    public static boolean needHideVip() {
        return false;
    }

    public static void localLogin() {
        loadUserFromPreference();
    }

    /**
     * Clears only the login flag and the trial data; the stored id, name and avatar stay, and
     * userLoginRecently returns false from now on.
     */
    public static void logout() {
        //remove last login info
        SettingsHelper.UserIsVip = false;
        SettingsHelper.UserLogin = false;
        sKV.putBoolean(LAST_LOGIN_STATUS, false);
        resetTrial();
    }

    /**
     * Saves the profile and the current time as the last login, which starts the 90-day window
     * checked by userLoginRecently, then mirrors the profile into memory.
     */
    public static void updateUser(String userId, String userName, String avatarUrl, AppUserSource userSource) {
        if(userName == null) {
            userName = "";
        }

        //更新配置事项和登录时间
        sKV.putString(USER_ID, userId);
        sKV.putString(USER_NAME, userName);
        sKV.putString(USER_AVATAR_URL, avatarUrl);
        sKV.putString(USER_SOURCE, userSource.toString());
        // Formatted with the shared formatter so that stringToDate can parse it later.
        sKV.putString(LAST_LOGIN, SimpleDateFormatter.format(new Date()));
        sKV.putBoolean(LAST_LOGIN_STATUS, true);

        //更新当前登录信息
        SettingsHelper.UserID = userId;
        SettingsHelper.UserName = userName;
        SettingsHelper.UserAvatarUrl = avatarUrl;
        SettingsHelper.UserLogin = true;
        SettingsHelper.UserSource = userSource;
    }

    /**
     * 更新会员状态
     */
    public static void updateUserVip(boolean isVip, String vipExpiredTime) {
        //更新会员信息
        sKV.putBoolean(IS_VIP, isVip);
        sKV.putString(VIP_EXPIRED_TIME, vipExpiredTime);

        // The in-memory VIP fields are updated after the store, so both match once this returns.
        SettingsHelper.UserIsVip = isVip;
        SettingsHelper.VipExpiredTime = vipExpiredTime;
    }

    /**
     * Writes the score to the store and the field; loadUserFromPreference restores it on the next
     * start.
     */
    public static void updateUserScore(int score) {
        sKV.putInt(USER_SCORE, score);
        SettingsHelper.UserScore = score;
    }

    /**
     * Clears both trial collections in memory only; nothing is stored for them.
     */
    public static void resetTrial() {
        TrialMaxPages.clear();
        UserTrials.clear();
    }

    /**
     * Clears the map and refills it from the server; on error the map stays empty and getMaxPage
     * returns 1 for every album.
     */
    public static void refreshTrialMaxPage() {
        TrialMaxPages.clear();
        ApiHelper.getOyxApi()
                .getLanrotiaTrialPage()
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TrialMaxPages::putAll, SettingsHelper::onTrialMaxPageError);
    }

    /**
     * Returns the mapped page limit when it is positive and 1 otherwise. For example, an album
     * mapped to 0 or not listed at all gives 1.
     */
    public static int getMaxPage(String albumName) {
        for (Map.Entry<String,Integer> entry : TrialMaxPages.entrySet()) {
            if (entry.getKey().equals(albumName)) {
                if (entry.getValue() > 0) {
                    return entry.getValue();
                }
            }
        }
        return 1;
    }

    /**
     * Persists the current grid fields; call it after changing sGridType or sGridCentroidChar,
     * otherwise the change is lost on restart.
     */
    public static void updateMiGrid() {
        sKV.putInt(MI_GRID, sGridType.ordinal());
        sKV.putBoolean(MI_GRID_CENTROID_CHAR, sGridCentroidChar);
    }

    public static void updateBooleanMMKV(final String key, final boolean value) {
        sKV.putBoolean(key, value);
    }

    /**
     * Errors from refreshTrialMaxPage are dropped here without logging.
     */
    private static void onTrialMaxPageError(Throwable e) {

    }

    /**
     * Persists and applies the choice together; there is no method here to turn it back on.
     */
    public static void disableExtraReference() {
        sKV.putBoolean(SHOW_EXTRA_REFERENCE_KEY, false);
        SettingsHelper.ShowExtraReference = false;
    }

    public static void disableExtraReferenceBanner() {
        sKV.putBoolean(SHOW_EXTRA_REFERENCE_BANNER_KEY, false);
        SettingsHelper.ShowExtraReferenceBanner = false;
    }

    /**
     * Updates the stored and in-memory flag together so that the next initSettings keeps the
     * choice.
     */
    public static void updateSearchTextToJizi(final boolean openJizi) {
        sKV.putBoolean(SEARCH_TEXT_TO_JIZI, openJizi);
        SettingsHelper.SearchTextToJizi = openJizi;
    }

    /**
     * Stores a per-album flag under the same key that getLoadImageSource reads.
     */
    public static void setLanrotiaLoadImage(final String albumName, boolean loadOriginal) {
        sKV.putBoolean(LANROTIA_LOAD_IMAGE + albumName, loadOriginal);
    }

    /**
     * The first call only stores the current time and returns false. Later calls return true once
     * more than 20 whole days have passed, and then restart the timer. For example, 21 days gives
     * true, while 20 days and 23 hours gives false.
     */
    public static boolean canShowRateApp() {
        String saveTime = sKV.getString(LAST_RATE_APP_TIME, "");
        if (saveTime.isEmpty()) {
            sKV.putString(LAST_RATE_APP_TIME, SimpleDateFormatter.format(new Date()));
            return false;
        }

        // An unparseable stored time also counts as over-dated, so the prompt shows and the time
        // is rewritten.
        boolean canShow = overDated(saveTime, 20);
        if (canShow) {
            sKV.putString(LAST_RATE_APP_TIME, SimpleDateFormatter.format(new Date()));
        }

        return canShow;
    }
}
