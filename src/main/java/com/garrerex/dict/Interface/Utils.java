/*
 * Holds the app's shared state as static members. This covers the work and item lists, the
 * per-folder maps built from them, the filter elements, the jizi backup limits and a single MMKV
 * store, plus dialog, view, file and network helpers. initMMKV must run before any settings call,
 * because every settings helper reads sKV. After items are loaded into sArrBtItems,
 * initPrimaryItems splits them by folder and builds the filter sets. updateGlobalData then derives
 * the search, jizi, reference and album lists from MMKV settings and SettingsHelper.UserIsVip.
 */
package com.garrerex.dict.Interface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garrerex.dict.FilterActivity;
import com.garrerex.dict.R;
import com.garrerex.dict.SearchFragment;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 全局数据与工具：DatabaseHelper 填入的数据模型、查字/集字/过滤、设置(MMKV)、对话框与视图、文件与网络
 */
public class Utils {
    /**
     * Log tag shared by the MD5, search log, photo, download and IP helpers.
     */
    private static final String TAG = "Utils";

    /* ---------------- 数据模型（DatabaseHelper 填入，initPrimaryItems/updateGlobalData 派生） ---------------- */
    public static final ArrayList<DictData.LanrotiaWork> sArrBtWorks = new ArrayList<>();       // 非高清作品（正本在前）
    public static final ArrayList<DictData.LanrotiaWork> sRefArrBtWorks = new ArrayList<>();    // 参考作品
    public static final ArrayList<DictData.LanrotiaWork> sFakeArrBtWorks = new ArrayList<>();   // 托名参考作品
    public static final ArrayList<DictData.LanrotiaWork> sArrHdAlbumWorks = new ArrayList<>();  // 高清图集
    public static final ArrayList<DictData.LanrotiaWork> sArrAlbumBtWorks = new ArrayList<>();  // 碑帖页的列表
    /**
     * Holds every loaded item, singles and page images mixed together. initPrimaryItems splits it
     * by IsSingle into the two folder maps.
     */
    public static final ArrayList<DictData.LanrotiaItem> sArrBtItems = new ArrayList<>();
    /**
     * Singles open to character search. updateGlobalData rebuilds this from non-reference works
     * whose usage includes Search, after the search damage filter.
     */
    public static final ArrayList<DictData.LanrotiaItem> sArrSearchSingleBtItems = new ArrayList<>();
    /**
     * Singles open to jizi, drawn from both plain and reference works whose usage includes Jizi.
     * reorderAlbumJiziWork sorts it by the saved album order.
     */
    public static final ArrayList<DictData.LanrotiaItem> sArrJiziSingleBtItems = new ArrayList<>();
    /* 目录 -> 参考作品单字 / 图片(页序) */
    public static final Map<String, ArrayList<DictData.LanrotiaItem>> sRefFolderBtSingles = new LinkedHashMap<>();
    /**
     * Maps a folder to its page images, sorted by ImageOrderIndex and then FileName. A position in
     * one of these lists is the page index used by getImageIndex and getNextImageSingles.
     */
    public static final Map<String, ArrayList<DictData.LanrotiaItem>> sMapFolderBtImages = new LinkedHashMap<>();
    /**
     * Maps a folder to all of its singles before any VIP, reference or damage filtering.
     * updateGlobalData and the per-page lookups read from it.
     */
    private static final Map<String, ArrayList<DictData.LanrotiaItem>> sMapFolderBtSingles = new LinkedHashMap<>();
    public static final Map<Character, DictData.ChineseCharacter> sChineseCharacters = new HashMap<>();
    /**
     * Read by getStatisticsString and reset to zero by resetItems.
     */
    public static int sSingleCount = 0;
    public static int sImageCount = 0;
    /* 单字预览页之间传递的单字 */
    public static ArrayList<DictData.SearchResultItem> sSingleItems = new ArrayList<>();

    /* 过滤元素：Normal 为表序，Ascend/Descend 为字频序 */
    public static final Set<FilterActivity.FilterElement> sSetRadicalNormal = new LinkedHashSet<>();
    public static final Set<FilterActivity.FilterElement> sSetRadicalAscend = new LinkedHashSet<>();
    public static final Set<FilterActivity.FilterElement> sSetRadicalDescend = new LinkedHashSet<>();
    public static final Set<FilterActivity.FilterElement> sSetStructureNormal = new LinkedHashSet<>();
    public static final Set<FilterActivity.FilterElement> sSetStructureAscend = new LinkedHashSet<>();
    public static final Set<FilterActivity.FilterElement> sSetStructureDescend = new LinkedHashSet<>();
    public static final Set<FilterActivity.FilterElement> sSetStrokeAscend = new LinkedHashSet<>();
    public static final Set<FilterActivity.FilterElement> sSetStrokeDescend = new LinkedHashSet<>();
    /**
     * Keyed by stroke category in StrokeType order. A category that ends up with no elements gets
     * no key.
     */
    public static final Map<StrokeType, ArrayList<FilterActivity.FilterElement>> sMapCategoryStroke = new EnumMap<>(StrokeType.class);

    /* 残字过滤（SingleType 的残损等级 "1" 轻微、"2" 严重，选中即排除） */
    public static final Set<String> sSearchDamageFilters = new HashSet<>();
    /**
     * Defaults to {"2"} in updateGlobalData, whereas the search set defaults to empty.
     */
    public static final Set<String> sJiziDamageFilters = new HashSet<>();

    /**
     * Empties the loaded lists and maps and zeroes the counts. The filter element sets and damage
     * filters stay until initPrimaryItems and updateGlobalData clear and rebuild them, and
     * sSingleItems is not touched.
     */
    public static void resetItems() {
        for (List<?> list : Arrays.asList(sArrBtWorks, sRefArrBtWorks, sFakeArrBtWorks, sArrHdAlbumWorks,
                sArrAlbumBtWorks, sArrBtItems, sArrSearchSingleBtItems, sArrJiziSingleBtItems))
            list.clear();
        sRefFolderBtSingles.clear();
        sMapFolderBtImages.clear();
        sMapFolderBtSingles.clear();
        sChineseCharacters.clear();
        sSingleCount = 0;
        sImageCount = 0;
    }

    /**
     * 按目录分出单字与图片（图片按页序），并由全部单字建立部首/结构/笔画过滤元素
     */
    public static void initPrimaryItems() {
        ArrayList<DictData.LanrotiaItem> singles = new ArrayList<>();
        for (DictData.LanrotiaItem item : sArrBtItems) {
            // Both target maps are LinkedHashMaps, so folders keep the order in which they first
            // appear in sArrBtItems.
            Map<String, ArrayList<DictData.LanrotiaItem>> map = item.IsSingle ? sMapFolderBtSingles : sMapFolderBtImages;
            // Creates a folder's list the first time that folder is seen.
            if (!map.containsKey(item.AlbumFolder)) map.put(item.AlbumFolder, new ArrayList<>());
            map.get(item.AlbumFolder).add(item);
            if (item.IsSingle) singles.add(item);
        }
        Comparator<DictData.LanrotiaItem> pageOrder = Comparator.comparingInt(i -> i.ImageOrderIndex);
        for (ArrayList<DictData.LanrotiaItem> images : sMapFolderBtImages.values())
            Collections.sort(images, pageOrder.thenComparing(i -> i.FileName));
        // The filter counts come from singles only, not from page images.
        initFilterElements(singles);
    }

    /**
     * 按设置与会员状态重建查字、集字、参考单字和碑帖列表：VIP 作品只供会员，参考作品需开启 reference_bt，
     * 各作品按其用途，残字按过滤设置排除
     */
    public static void updateGlobalData() {
        sSearchDamageFilters.clear();
        // An unset search damage filter excludes nothing. The jizi filter defaults to {"2"}, which
        // drops severe damage until the user changes it.
        sSearchDamageFilters.addAll(getSettingStringSetMMKV("damage_search_filter"));
        sJiziDamageFilters.clear();
        sJiziDamageFilters.addAll(getSettingStringSetMMKV("damage_jizi_filter", new HashSet<>(Collections.singletonList("2"))));
        boolean useRef = getSettingsBool("reference_bt", DEFAULT_USE_REF_BT);

        sArrSearchSingleBtItems.clear();
        sArrJiziSingleBtItems.clear();
        sRefFolderBtSingles.clear();
        // Walks folders in first-seen order. A folder that getWork cannot find in either work list
        // is skipped entirely.
        for (Map.Entry<String, ArrayList<DictData.LanrotiaItem>> entry : sMapFolderBtSingles.entrySet()) {
            DictData.LanrotiaWork work = getWork(entry.getKey());
            // A VIP work is left out of every list for a non-member, whatever its usage.
            if (work == null || (work.Vip && !SettingsHelper.UserIsVip)) continue;
            boolean ref = work.isReferenceWork();
            // With reference_bt off, reference works add nothing to search or jizi.
            if (ref && !useRef) continue;
            // The usage comes from MMKV under the folder key, falling back to the defaults in
            // getWorkUsage.
            Set<String> usage = getWorkUsage(work);
            if (usage.contains(ReferenceBtUsage.Search.toString())) {
                // A new filtered list is built, so the folder map keeps every single.
                ArrayList<DictData.LanrotiaItem> singles = undamaged(entry.getValue(), sSearchDamageFilters);
                // A reference work's search singles are kept per folder, apart from the main
                // search list. Its folder gets an entry even when filtering leaves the list empty.
                if (ref) sRefFolderBtSingles.put(entry.getKey(), singles);
                else sArrSearchSingleBtItems.addAll(singles);
            }
            // Jizi applies its own damage filter and does not depend on whether Search usage is
            // also on.
            if (usage.contains(ReferenceBtUsage.Jizi.toString()))
                sArrJiziSingleBtItems.addAll(undamaged(entry.getValue(), sJiziDamageFilters));
        }

        // The album list is drawn only from sArrBtWorks and checks only Album usage. HD album
        // works never appear in it, and the VIP and reference_bt checks above do not apply.
        sArrAlbumBtWorks.clear();
        for (DictData.LanrotiaWork work : sArrBtWorks) {
            if (getWorkUsage(work).contains(ReferenceBtUsage.Album.toString())) sArrAlbumBtWorks.add(work);
        }
        // The sort runs last so that both lists rebuilt above take the saved album order.
        reorderAlbumJiziWork();
    }

    /**
     * Keeps each item whose damage level is not in filters. An empty filter set keeps every item.
     */
    private static ArrayList<DictData.LanrotiaItem> undamaged(List<DictData.LanrotiaItem> items, Set<String> filters) {
        ArrayList<DictData.LanrotiaItem> result = new ArrayList<>();
        for (DictData.LanrotiaItem item : items) {
            if (!filters.contains(damageLevel(item))) result.add(item);
        }
        return result;
    }

    /* 轻微残损 "1"；半字、大部分字、缺字为严重残损 "2"；其余 "0" */
    private static String damageLevel(DictData.LanrotiaItem item) {
        if (item.SglType == DictData.SingleType.SlightZi.ordinal()) return "1";
        // Relies on the SingleType declaration order: every constant from HalfZi through Quezi
        // counts as severe.
        if (item.SglType >= DictData.SingleType.HalfZi.ordinal() && item.SglType <= DictData.SingleType.Quezi.ordinal())
            return "2";
        return "0";
    }

    /* ---------------- 全局值、默认值与类型 ---------------- */
    public static String IP_ADDRESS = "";
    public static Drawable ARROW_UP_ICON, ARROW_DOWN_ICON;
    /* MainActivity 用资源颜色覆盖 */
    public static int REFERENCE_COLOR_GREEN = 0xFF008000;
    public static int REFERENCE_COLOR_GREENYELLOW = 0xFFADFF2F;
    public static int FAKE_COLOR_RED = 0xFFFF0000;
    public static int FAKE_COLOR_RED_LIGHT = 0xFFFF4500;
    public static int JIZI_BACKUP_ORANGE = 0xFFFF8C00;

    public static final boolean DEFAULT_USE_REF_BT = true;
    /* 集字设置存 backup_count 的序号 */
    public static final String DEFAULT_JIZI_COMP_BACKUP = "3";
    /**
     * This is an index into JiziMaxBackup, so "1" selects Less50.
     */
    public static final String DEFAULT_JIZI_MAX_BACKUP = "1";

    /* 拼图设置 */
    public static int PuzzleCharPerCol = 4;
    public static int PuzzleSingleGap = 6;
    public static int PuzzleInsetGap = 20;
    public static int PuzzleBackgroundColor = 1; // PuzzleActivity.PageBackgroundType.BG_WHITE

    /* 笔画类别（toString 为笔画页签名） */
    public enum StrokeType {
        /**
         * The declaration order sets the category order in the stroke filter. Others has no table
         * of its own and gathers symbols that none of the five tables know.
         */
        Heng("横"), Shu("竖"), Pie("撇"), Dian("点"), Gou("钩"), Others("其他");

        private final String title;

        StrokeType(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /* 集字最多候补数 */
    public enum JiziMaxBackup { Less20, Less50, Less100, All }

    public enum ScaleType {
        ScaleDefault, ScaleMin, ScaleMax, ScaleMedium;

        public ScaleType moveToNext() {
            // Cycles in declaration order and wraps around: ScaleMedium (ordinal 3) gives (3 + 1)
            // % 4 = 0, which is ScaleDefault.
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /* 作品用途：查字、集字、碑帖页 */
    public enum ReferenceBtUsage {
        Search, Jizi, Album;

        /**
         * Takes a stored usage string, which is the enum name. Any other value, null included,
         * gives "".
         */
        public static String getChineseUsage(String uid) {
            if (Search.toString().equals(uid)) return "查字";
            if (Jizi.toString().equals(uid)) return "集字";
            if (Album.toString().equals(uid)) return "碑帖";
            return "";
        }
    }

    public static class MD5 {
        /**
         * 十六进制小写摘要；读完即关闭流，出错返回 null
         */
        public static String calculateMD5(InputStream is) {
            // Declaring the parameter as the resource closes the caller's stream on every path,
            // errors included.
            try (InputStream in = is) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) digest.update(buffer, 0, read);
                // Signum 1 reads the 16 digest bytes as unsigned. %032x pads with leading zeros,
                // so a digest that starts with zero bytes still gives 32 hex digits.
                return String.format("%032x", new BigInteger(1, digest.digest()));
            } catch (IOException | NoSuchAlgorithmException e) {
                Log.e(TAG, "calculateMD5: " + e);
                return null;
            }
        }
    }

    /* ---------------- 文本 ---------------- */
    public static boolean stringIsNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean charIsChineseChar(char c) {
        // A lone surrogate half is not HAN, so characters outside the BMP give false here.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static String readableFileSize(long size) {
        if (size <= 0) return "0B";
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is floor(log base 1024 of size), capped at TB. For example, 1536 gives
        // 1.06, so group 1 and 1536 / 1024 = "1.5KB". Likewise 1023 stays in group 0 as "1,023B".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + units[group];
    }

    public static String getDownloadingSize(long downloaded, long total) {
        return readableFileSize(downloaded) + "/" + readableFileSize(total);
    }

    public static String intToKey(int i) {
        return String.valueOf(i);
    }

    public static String getStatisticsString() {
        // The work count includes HD albums. The two item counts are whatever sSingleCount and
        // sImageCount last held.
        return String.format("%d部碑帖, %d个单字, %d张图片",
                sArrBtWorks.size() + sArrHdAlbumWorks.size(), sSingleCount, sImageCount);
    }

    /* ---------------- 查字与过滤 ---------------- */

    /**
     * Character：书写字、繁体、简体或异体字相同；Component：此外部件中含有该字
     */
    public static boolean itemMatchChar(DictData.LanrotiaItem item, char c, SearchFragment.SearchCharType type) {
        boolean same = item.WrittenChar == c || item.HanTChar == c || item.HanSChar == c || item.Variants.indexOf(c) >= 0;
        // Component mode only widens the match. Character mode never looks at Components.
        return same || (type == SearchFragment.SearchCharType.Component && item.Components.indexOf(c) >= 0);
    }

    /**
     * 图片地址都在 SettingsHelper.DATA_URL 下：原图 目录/文件名，压缩图 compress/目录/文件名，缩略图 thumb/目录/文件名；
     * 单字的 ImageUrl 为其所在图片 目录/ImageName。压缩图本地存于 images/compress/目录/文件名
     */
    public static DictData.SearchResultItem toSearchResultItem(DictData.LanrotiaItem item) {
        DictData.SearchResultItem sri = new DictData.SearchResultItem();
        DictData.LanrotiaWork work = getWork(item.AlbumFolder);
        sri.BtItem = item;
        sri.WrittenChar = item.WrittenChar;
        sri.HanSChar = item.HanSChar;
        sri.MatchedChar = item.MatchedChar;
        sri.Folder = item.AlbumFolder;
        sri.Album = item.Album;
        sri.Version = item.AlbumVersion;
        // The author is empty when the folder has no work.
        sri.Author = work == null ? "" : work.HandWriter;

        String relative = item.AlbumFolder + "/" + item.FileName;
        sri.FileUrl = dataUrl(relative);
        // A single and a page image both use their own file URL as SingleUrl.
        sri.SingleUrl = sri.FileUrl;
        sri.ThumbUrl = dataUrl("thumb/" + relative);
        sri.CompressImageUrl = dataUrl("compress/" + relative);
        sri.CompressPath = "images/compress/" + relative;
        // A single points ImageUrl at the page it was cut from, found through ImageName.
        sri.ImageUrl = item.IsSingle ? dataUrl(item.AlbumFolder + "/" + item.ImageName) : sri.FileUrl;
        return sri;
    }

    private static String dataUrl(String relative) {
        return ApiHelper.serverUrl(SettingsHelper.DATA_URL + relative);
    }

    /**
     * The lookup goes through getWork, so an item whose folder is unknown counts as neither
     * reference nor fake.
     */
    public static boolean ItemIsReference(DictData.SearchResultItem item) {
        DictData.LanrotiaWork work = getWork(item.Folder);
        return work != null && work.isReferenceWork();
    }

    public static boolean ItemIsFake(DictData.SearchResultItem item) {
        DictData.LanrotiaWork work = getWork(item.Folder);
        return work != null && work.isFakeWork();
    }

    public static boolean ItemIsReferenceFake(DictData.SearchResultItem item) {
        return ItemIsReference(item) || ItemIsFake(item);
    }

    /**
     * Reads the public color fields at call time, so any values assigned after startup take effect
     * here and in getLightRefColor.
     */
    public static int getNormalRefColor(boolean fake) {
        return fake ? FAKE_COLOR_RED : REFERENCE_COLOR_GREEN;
    }

    public static int getLightRefColor(boolean fake) {
        return fake ? FAKE_COLOR_RED_LIGHT : REFERENCE_COLOR_GREENYELLOW;
    }

    /* 已确认的部首、结构、笔画过滤条件总数 */
    public static int getFilterCount() {
        return FilterActivity.sRadicalFilters.size() + FilterActivity.sStructureFilters.size()
                + FilterActivity.sStrokeFilters.size();
    }

    /**
     * Others has no table and gets an empty map. getStrokeInfo therefore never matches it, and its
     * category holds only symbols found in the data.
     */
    private static Map<Character, String[]> getStrokeTable(StrokeType type) {
        switch (type) {
            case Heng: return DictData.BASIC_HSTROKES;
            case Shu: return DictData.BASIC_SSTROKES;
            case Pie: return DictData.BASIC_PSTROKES;
            case Dian: return DictData.BASIC_DSTROKES;
            case Gou: return DictData.BASIC_GSTROKES;
            default: return Collections.emptyMap();
        }
    }

    /* 笔画符号（如 ㇐）的 {名称, 拼音, 代码, 例字}，不认识的为 null */
    private static String[] getStrokeInfo(String stroke) {
        // Table keys are single chars, so any longer string is unknown.
        if (stroke.length() != 1) return null;
        // Tables are searched in StrokeType order, so a symbol listed in two tables takes the
        // earlier category's info.
        for (StrokeType type : StrokeType.values()) {
            String[] info = getStrokeTable(type).get(stroke.charAt(0));
            if (info != null) return info;
        }
        return null;
    }

    /* ㇐ -> 横 */
    public static String strokeToChinese(String stroke) {
        String[] info = getStrokeInfo(stroke);
        // An unknown symbol is returned unchanged rather than as null.
        return info == null ? stroke : info[0];
    }

    /* ㇐ -> 横(㇐) */
    public static String strokeToChineseSymbol(String stroke) {
        String[] info = getStrokeInfo(stroke);
        return info == null ? stroke : info[0] + "(" + stroke + ")";
    }

    /* 部首所在的笔画数组；表外部首归入"其他" */
    public static int getStrokeCount(String radical) {
        // Scans RADICAL_DICT group by group. The first group that contains the radical supplies
        // its key as the stroke count.
        for (Map.Entry<Integer, List<String>> entry : DictData.RADICAL_DICT.entrySet()) {
            if (entry.getValue().contains(radical)) return entry.getKey();
        }
        return DictData.STROKE_OTHERS;
    }

    public static String getStrokeTitle(int strokeCount) {
        if (strokeCount == DictData.STROKE_NANJIANZI) return "难检字";
        if (strokeCount == DictData.STROKE_OTHERS) return "其他";
        // Any count other than the two special keys becomes a plain count, for example 5 gives
        // "5画".
        return strokeCount + "画";
    }

    public static String getStructureGlyph(String structure) {
        String glyph = DictData.STRUCTURE_DICT.get(structure);
        // A structure missing from STRUCTURE_DICT yields "", which glyphIsCharacter then treats as
        // not a character.
        return glyph == null ? "" : glyph;
    }

    /* 口、田、品是汉字，其余结构符为表意文字描述符 */
    public static boolean glyphIsCharacter(String glyph) {
        return !glyph.isEmpty() && charIsChineseChar(glyph.charAt(0));
    }

    /**
     * 表中的部首、结构、笔画在前，数据中另有的随后；字频序只含出现过的，按单字数排
     */
    private static void initFilterElements(List<DictData.LanrotiaItem> singles) {
        // LinkedHashMaps keep first-seen order, which becomes the data order for values missing
        // from the tables.
        Map<String, Integer> radicals = new LinkedHashMap<>(), structures = new LinkedHashMap<>(), strokes = new LinkedHashMap<>();
        for (DictData.LanrotiaItem item : singles) {
            countValue(radicals, item.Radical);
            countValue(structures, item.Structure);
            // Splits on both square brackets, so a string like "[a][b]" gives "", "a", "", "b",
            // and countValue skips the empty pieces.
            for (String part : item.BasicStrokes.split("[\\[\\]]")) countValue(strokes, part);
        }
        // Every output set is cleared first, so a repeat call rebuilds the sets instead of
        // appending to them.
        for (Set<FilterActivity.FilterElement> set : Arrays.asList(sSetRadicalNormal, sSetRadicalAscend, sSetRadicalDescend,
                sSetStructureNormal, sSetStructureAscend, sSetStructureDescend, sSetStrokeAscend, sSetStrokeDescend))
            set.clear();
        sMapCategoryStroke.clear();

        // Table radicals come first in RADICAL_DICT order, followed by radicals seen only in the
        // data. The LinkedHashSet drops duplicates.
        Set<String> values = new LinkedHashSet<>();
        for (List<String> group : DictData.RADICAL_DICT.values()) values.addAll(group);
        values.addAll(radicals.keySet());
        ArrayList<FilterActivity.FilterElement> elements = new ArrayList<>();
        for (String value : values) {
            FilterActivity.FilterElement element = new FilterActivity.FilterElement(value, 0);
            // Only radical elements get initStrokeCount.
            element.initStrokeCount();
            elements.add(element);
        }
        // The Normal set holds every table entry even when no single uses it. The frequency sets
        // hold only values that have a count.
        sSetRadicalNormal.addAll(elements);
        sortByFrequency(elements, radicals, sSetRadicalAscend, sSetRadicalDescend);

        // Structures follow the same pattern: table order first, then values found only in the
        // data.
        values = new LinkedHashSet<>(DictData.STRUCTURE_DICT.keySet());
        values.addAll(structures.keySet());
        elements = new ArrayList<>();
        for (String value : values) elements.add(new FilterActivity.FilterElement(value, 0));
        sSetStructureNormal.addAll(elements);
        sortByFrequency(elements, structures, sSetStructureAscend, sSetStructureDescend);

        elements = new ArrayList<>();
        // Stroke elements are built per category in StrokeType order. Strokes have no Normal set,
        // only the per-category map and the two frequency sets.
        for (StrokeType type : StrokeType.values()) {
            ArrayList<FilterActivity.FilterElement> category = new ArrayList<>();
            for (Map.Entry<Character, String[]> entry : getStrokeTable(type).entrySet())
                category.add(newStrokeElement(type, String.valueOf(entry.getKey()), entry.getValue()));
            // Only Others takes symbols from the data, and only those that no table knows. Their
            // info array is the symbol followed by three empty fields.
            if (type == StrokeType.Others) {
                for (String stroke : strokes.keySet()) {
                    if (getStrokeInfo(stroke) == null)
                        category.add(newStrokeElement(type, stroke, new String[]{stroke, "", "", ""}));
                }
            }
            // An empty category gets no map key and adds nothing to elements.
            if (!category.isEmpty()) sMapCategoryStroke.put(type, category);
            elements.addAll(category);
        }
        sortByFrequency(elements, strokes, sSetStrokeAscend, sSetStrokeDescend);
    }

    private static void countValue(Map<String, Integer> counts, String value) {
        // Null and empty values are never counted.
        if (!stringIsNullOrEmpty(value)) counts.put(value, counts.containsKey(value) ? counts.get(value) + 1 : 1);
    }

    /* 值为笔画符号，如 ㇐ */
    private static FilterActivity.FilterElement newStrokeElement(StrokeType type, String stroke, String[] info) {
        FilterActivity.FilterElement element = new FilterActivity.FilterElement(stroke, 0);
        element.setCategory(type);
        // charAt(0) needs a non-empty symbol. That holds here, because table keys are single chars
        // and countValue skipped empty data strokes.
        element.setStrokeSymbol(stroke.charAt(0));
        element.setMatchedStrokes(info);
        return element;
    }

    /**
     * Keeps only the elements that have a count, sorts them by count ascending, and fills descend
     * with the reverse of that same list.
     */
    private static void sortByFrequency(List<FilterActivity.FilterElement> elements, Map<String, Integer> counts,
                                        Set<FilterActivity.FilterElement> ascend, Set<FilterActivity.FilterElement> descend) {
        ArrayList<FilterActivity.FilterElement> used = new ArrayList<>();
        for (FilterActivity.FilterElement element : elements) {
            if (counts.containsKey(element.value)) used.add(element);
        }
        // Collections.sort is stable, so ties keep their input order in ascend and appear reversed
        // in descend. For example, counts A 3, B 1, C 3 give ascend B, A, C and descend C, A, B.
        Collections.sort(used, Comparator.comparingInt(e -> counts.get(e.value)));
        ascend.addAll(used);
        Collections.reverse(used);
        descend.addAll(used);
    }

    /* ---------------- 集字 ---------------- */
    private static int sJiziComponentBackup = Integer.parseInt(DEFAULT_JIZI_COMP_BACKUP);
    private static int sJiziApartBackup = Integer.parseInt(DEFAULT_JIZI_COMP_BACKUP);
    private static JiziMaxBackup sJiziMaxBackup = JiziMaxBackup.values()[Integer.parseInt(DEFAULT_JIZI_MAX_BACKUP)];

    /* 读取集字候补设置 */
    public static void initJiziBackup() {
        // The values are stored as strings. A non-numeric one makes parseInt throw
        // NumberFormatException.
        sJiziComponentBackup = Integer.parseInt(getSettingsString("jizi_component_backup", DEFAULT_JIZI_COMP_BACKUP));
        sJiziApartBackup = Integer.parseInt(getSettingsString("jizi_apart_backup", DEFAULT_JIZI_COMP_BACKUP));
        int max = Integer.parseInt(getSettingsString("jizi_max_backup", DEFAULT_JIZI_MAX_BACKUP));
        // Clamps the stored index into 0..3, so "7" selects All and "-1" selects Less20.
        sJiziMaxBackup = JiziMaxBackup.values()[Math.max(0, Math.min(max, JiziMaxBackup.values().length - 1))];
    }

    /* 原字结果少于设定数时加入部件候补 */
    public static boolean needSearchComponents(int resultCount) {
        // The comparison is strict: with the default 3, two results trigger the component search
        // and three do not.
        return resultCount < sJiziComponentBackup;
    }

    /* 原字结果少于设定数时分拆查找 */
    public static boolean needSearchAparts(int resultCount) {
        return resultCount < sJiziApartBackup;
    }

    /* Short.MAX_VALUE 表示不限 */
    public static int getMaxHoubuCount() {
        switch (sJiziMaxBackup) {
            case Less20: return 20;
            case Less50: return 50;
            case Less100: return 100;
            // All is the only constant that reaches this branch and returns 32767.
            default: return Short.MAX_VALUE;
        }
    }

    public static boolean albumMatchFont(String albumFolder, String font) {
        DictData.LanrotiaWork work = getWork(albumFolder);
        // An unknown folder gives false.
        return work != null && font.equals(work.Font);
    }

    public static ArrayList<String> getAllJiziAlbums() {
        return getAlbumFolders(sArrJiziSingleBtItems);
    }

    public static ArrayList<String> getAllSearchAlbums() {
        return getAlbumFolders(sArrSearchSingleBtItems);
    }

    /**
     * Fonts come in the order their first album appears. Folders without a work are skipped.
     */
    public static ArrayList<String> getAllJiziFonts() {
        Set<String> fonts = new LinkedHashSet<>();
        for (String folder : getAllJiziAlbums()) {
            DictData.LanrotiaWork work = getWork(folder);
            if (work != null) fonts.add(work.Font);
        }
        return new ArrayList<>(fonts);
    }

    private static ArrayList<String> getAlbumFolders(List<DictData.LanrotiaItem> items) {
        // Keeps each folder once, in order of first appearance. After reorderAlbumJiziWork, the
        // jizi folders therefore follow the saved album order.
        Set<String> folders = new LinkedHashSet<>();
        for (DictData.LanrotiaItem item : items) folders.add(item.AlbumFolder);
        return new ArrayList<>(folders);
    }

    /* ---------------- 碑帖与作品 ---------------- */
    public static DictData.LanrotiaWork getWork(String folder) {
        // A linear search with non-HD works checked first. A folder present in both lists resolves
        // to the sArrBtWorks entry.
        for (DictData.LanrotiaWork work : sArrBtWorks) {
            if (work.Folder.equals(folder)) return work;
        }
        for (DictData.LanrotiaWork work : sArrHdAlbumWorks) {
            if (work.Folder.equals(folder)) return work;
        }
        return null;
    }

    public static DictData.LanrotiaType getLanrotiaType(String folder) {
        DictData.LanrotiaWork work = getWork(folder);
        // Gives Unknown when there is no work. Otherwise LanrotiaType.fromString maps the Type
        // string.
        return work == null ? DictData.LanrotiaType.Unknown : DictData.LanrotiaType.fromString(work.Type);
    }

    /* 作品的图片，reverse 时末页在前（翻页方向） */
    public static ArrayList<DictData.SearchResultItem> getLanrotiaImages(String folder, boolean reverse) {
        ArrayList<DictData.SearchResultItem> result = new ArrayList<>();
        // A folder with no pages gives an empty list. Each page becomes a new SearchResultItem.
        ArrayList<DictData.LanrotiaItem> images = sMapFolderBtImages.get(folder);
        if (images != null) {
            for (DictData.LanrotiaItem image : images) result.add(toSearchResultItem(image));
        }
        // Reverses only the converted copy, leaving the stored page order untouched.
        if (reverse) Collections.reverse(result);
        return result;
    }

    /* 图片文件名 -> 该图片上的单字，每张图片都有一项 */
    public static void setWorkImageMap(String folder, List<DictData.SearchResultItem> images,
                                       Map<String, ArrayList<DictData.SearchResultItem>> map) {
        // Clears and refills the caller's map. A page with no singles still gets an empty list.
        map.clear();
        for (DictData.SearchResultItem image : images)
            map.put(image.BtItem.FileName, getImageSingles(folder, image.BtItem.FileName));
    }

    /**
     * Scans all of the folder's singles for a matching ImageName, so setWorkImageMap costs pages ×
     * singles.
     */
    private static ArrayList<DictData.SearchResultItem> getImageSingles(String folder, String imageName) {
        ArrayList<DictData.SearchResultItem> result = new ArrayList<>();
        ArrayList<DictData.LanrotiaItem> singles = sMapFolderBtSingles.get(folder);
        if (singles != null) {
            for (DictData.LanrotiaItem single : singles) {
                if (single.ImageName.equals(imageName)) result.add(toSearchResultItem(single));
            }
        }
        return result;
    }

    /* 图片在页序中的位置（0 起），找不到为 -1 */
    public static int getImageIndex(String folder, String imageName) {
        ArrayList<DictData.LanrotiaItem> images = sMapFolderBtImages.get(folder);
        if (images == null) return -1;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).FileName.equals(imageName)) return i;
        }
        return -1;
    }

    /**
     * 从第 index 张图片（0 起）往后找第一张有单字的图片，把其单字放入 singles 并返回其序号；没有则返回 total
     */
    public static int getNextImageSingles(String folder, int index, int total, ArrayList<DictData.SearchResultItem> singles) {
        ArrayList<DictData.LanrotiaItem> images = sMapFolderBtImages.get(folder);
        // The scan stops at whichever is smaller, total or the real page count, and a negative
        // index starts at 0. For example, index 2, total 10 and 6 pages scan pages 2 to 5,
        // returning 10 if none has singles.
        int last = images == null ? 0 : Math.min(total, images.size());
        for (int i = Math.max(index, 0); i < last; i++) {
            ArrayList<DictData.SearchResultItem> found = getImageSingles(folder, images.get(i).FileName);
            if (!found.isEmpty()) {
                // singles changes only on a hit. On a miss the caller's list keeps its old
                // contents.
                singles.clear();
                singles.addAll(found);
                return i;
            }
        }
        return total;
    }

    /* 作品用途存于 MMKV（键为目录）；未设置时正本用于全部，参考作品用于查字与集字 */
    public static Set<String> getWorkUsage(DictData.LanrotiaWork work) {
        // The defaults apply only while the folder key is unset. The returned copy can be changed
        // without touching the stored set.
        Set<String> usage = new HashSet<>(Arrays.asList(ReferenceBtUsage.Search.toString(), ReferenceBtUsage.Jizi.toString()));
        if (!work.isReferenceWork()) usage.add(ReferenceBtUsage.Album.toString());
        // The keys are bare folder names, stored in the same MMKV namespace as all other settings.
        return new HashSet<>(getSettingStringSetMMKV(work.Folder, usage));
    }

    public static void setWorkUsage(DictData.LanrotiaWork work, Set<String> usage) {
        // Passing null removes the folder's key, which brings back the defaults in getWorkUsage.
        updateSettingStringSetMMKV(work.Folder, usage);
    }

    public static CharSequence getReferenceTitle(DictData.LanrotiaWork work, boolean isFake) {
        // A fake work gets the "[托名] " prefix before the writer and the bracketed folder title.
        return (isFake ? "[托名] " : "") + work.HandWriter + "《" + work.getFolderParentheses() + "》";
    }

    public static ArrayList<String> getAlbumList(List<DictData.LanrotiaWork> works) {
        ArrayList<String> folders = new ArrayList<>();
        for (DictData.LanrotiaWork work : works) folders.add(work.Folder);
        return folders;
    }

    /* 碑帖列表与集字候补按保存的碑帖顺序排列，未列出的在后 */
    public static void reorderAlbumJiziWork() {
        // With no saved order, both lists stay as built.
        List<String> order = SettingsHelper.getAlbumOrder();
        if (order == null) return;
        // Listed folders take their index in the saved order, and unlisted ones take order.size().
        // For example, with order [B, A], B gets 0, A gets 1 and C gets 2. The stable sort keeps
        // ties in their existing relative order.
        Collections.sort(sArrAlbumBtWorks, Comparator.comparingInt(w -> orderIndex(order, w.Folder)));
        Collections.sort(sArrJiziSingleBtItems, Comparator.comparingInt(i -> orderIndex(order, i.AlbumFolder)));
    }

    private static int orderIndex(List<String> order, String folder) {
        int index = order.indexOf(folder);
        return index < 0 ? order.size() : index;
    }

    /* ---------------- 设置（MMKV） ---------------- */
    private static MMKV sKV;

    /**
     * 初始化 MMKV，首次把旧的 SharedPreferences 迁入并清空，再交给 SettingsHelper
     */
    public static void initMMKV(Context context, SharedPreferences preferences) {
        MMKV.initialize(context);
        sKV = MMKV.defaultMMKV();
        // The copiedToMMKV flag makes the import run once. Later calls go straight to handing sKV
        // to SettingsHelper.
        if (!sKV.getBoolean("copiedToMMKV", false)) {
            sKV.importFromSharedPreferences(preferences);
            // The old preferences are emptied after the copy, so MMKV alone holds the settings
            // from then on.
            preferences.edit().clear().apply();
            sKV.putBoolean("copiedToMMKV", true);
        }
        SettingsHelper.initMMKV(sKV);
    }

    /**
     * Null until initMMKV runs, and every settings helper below reads it.
     */
    public static MMKV getMMKV() {
        return sKV;
    }

    public static boolean getSettingsBool(String key, boolean def) {
        return sKV.getBoolean(key, def);
    }

    public static String getSettingsString(String key, String def) {
        return sKV.getString(key, def);
    }

    public static Set<String> getSettingStringSetMMKV(String key) {
        return getSettingStringSetMMKV(key, new HashSet<>());
    }

    public static Set<String> getSettingStringSetMMKV(String key, Set<String> def) {
        // Returns the given default when the key is missing. getWorkUsage and addToSettingSet copy
        // the result before changing it.
        return sKV.getStringSet(key, def);
    }

    /* null 删除该项 */
    public static void updateSettingStringSetMMKV(String key, Set<String> values) {
        if (values == null) sKV.remove(key);
        else sKV.putStringSet(key, values);
    }

    public static void updatePreferenceInt(String key, int value) {
        sKV.putInt(key, value);
    }

    public static void initPuzzlePrefers() {
        // The current field values act as defaults, so unset keys keep 4, 6, 20 and 1.
        PuzzleCharPerCol = sKV.getInt("puzzle_char_per_col", PuzzleCharPerCol);
        PuzzleSingleGap = sKV.getInt("puzzle_single_gap", PuzzleSingleGap);
        PuzzleInsetGap = sKV.getInt("puzzle_inset_gap", PuzzleInsetGap);
        PuzzleBackgroundColor = sKV.getInt("jizi_bg_color", PuzzleBackgroundColor);
    }

    public static void updatePuzzlePrefers() {
        sKV.putInt("puzzle_char_per_col", PuzzleCharPerCol);
        sKV.putInt("puzzle_single_gap", PuzzleSingleGap);
        sKV.putInt("puzzle_inset_gap", PuzzleInsetGap);
    }

    /* 已提示过的版本号与通知 id；空 id 视为已提示 */
    public static boolean updateHasShown(int versionCode) {
        return getSettingStringSetMMKV("android_update_shown").contains(String.valueOf(versionCode));
    }

    public static void addAndroidUpdate(int versionCode) {
        addToSettingSet("android_update_shown", String.valueOf(versionCode));
    }

    public static boolean notfHasShown(String notfId) {
        return stringIsNullOrEmpty(notfId) || getSettingStringSetMMKV("android_notf_shown").contains(notfId);
    }

    public static void addAndroidNotf(String notfId) {
        // Empty ids are never stored, which matches notfHasShown treating them as already shown.
        if (!stringIsNullOrEmpty(notfId)) addToSettingSet("android_notf_shown", notfId);
    }

    private static void addToSettingSet(String key, String value) {
        // Copies the stored set before adding, so the set read from MMKV is not changed in place.
        // The whole set is then written back.
        Set<String> values = new HashSet<>(getSettingStringSetMMKV(key));
        values.add(value);
        updateSettingStringSetMMKV(key, values);
    }

    /* ---------------- 待上传的搜索记录（每行一条 JSON） ---------------- */
    private static final String SEARCH_LOG = "search_upload.log";

    public static void appendSearchLog(Context context, String line) {
        // MODE_APPEND adds to the app-private file. Each call writes one object with search, time
        // and ip fields.
        try (Writer writer = new OutputStreamWriter(context.openFileOutput(SEARCH_LOG, Context.MODE_APPEND), "UTF-8")) {
            JSONObject json = new JSONObject();
            json.put("search", line);
            json.put("time", SettingsHelper.SimpleDateFormatter.format(new Date()));
            json.put("ip", IP_ADDRESS);
            // JSONObject.toString produces a single line with no indentation, which keeps one
            // record per line for getSearchLogs.
            writer.write(json + "\n");
        } catch (IOException | JSONException e) {
            Log.e(TAG, "appendSearchLog: " + e);
        }
    }

    public static List<String> getSearchLogs(Context context) {
        List<String> logs = new ArrayList<>();
        // A missing file throws FileNotFoundException, which is an IOException, so with no log the
        // result is an empty list.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(SEARCH_LOG), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped.
                if (!line.isEmpty()) logs.add(line);
            }
        } catch (IOException e) {
            // no log yet
        }
        return logs;
    }

    public static void clearSearchLog(Context context) {
        // Removes the whole file. The next append creates it again.
        context.deleteFile(SEARCH_LOG);
    }

    /* ---------------- 对话框与视图 ---------------- */
    public static void showBaseDialog(Context context, String message) {
        showBaseDialog(context, message, "提示");
    }

    public static void showBaseDialog(Context context, String message, String title) {
        // A null listener still dismisses the dialog when the button is pressed.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }

    /* 无按钮，ms 毫秒后自动关闭 */
    public static void showBaseDialog(Context context, String message, int ms) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Posts to the main looper. The isShowing check skips a dialog the user already closed by
        // tapping outside.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) dialog.dismiss();
        }, ms);
    }

    public static void showMessageDialog(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("好的", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void setHtmlText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    /* 点击外部关闭的弹窗 */
    public static PopupWindow getPopupWindow(View contentView, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        // With a background set, outside touches dismiss the popup. Being focusable lets it
        // receive key events such as back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public static boolean viewIsVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static int getVisibilityOtherwise(int visibility) {
        // VISIBLE becomes GONE, and both GONE and INVISIBLE become VISIBLE.
        return visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5, which gives
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMeasuredWidth(View view) {
        // UNSPECIFIED for both specs lets the view report the size it wants whatever its parent
        // allows. The view's measured size is replaced as a side effect.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /* the height a child of this strip may take: the strip's own height inside its padding, known before the child is measured */
    public static int getChildMaxHeight(ViewGroup parent) {
        return parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        // A drawable with no intrinsic size, reported as -1, gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sets the bounds to the bitmap size so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /* 新页面从右侧进入 */
    public static void activityTransitionToLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /* 返回时页面向右退出 */
    public static void activityTransitionToRight(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /* ---------------- 文件与网络 ---------------- */
    private static final String PHOTO_DIR = "书法字典";

    /**
     * 存入相册的 Pictures/书法字典（.png 名存 PNG，其余 JPEG）；dialog 为真时以对话框、否则以 Toast 告知结果
     */
    public static void savePhoto(Activity activity, Bitmap bitmap, String name, boolean dialog) {
        // The format follows the name's extension alone: "a.PNG" is saved as PNG, while "a.webp"
        // is saved as JPEG under that name.
        boolean png = name.toLowerCase().endsWith(".png");
        boolean saved = false;
        try {
            File file = null;
            OutputStream out;
            // From Android 10 the image goes through MediaStore with a relative path under
            // Pictures. Older releases write the file directly into the public Pictures folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + PHOTO_DIR);
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A failed insert leaves out as null, so nothing is written and the failure
                // message is shown.
                out = uri == null ? null : activity.getContentResolver().openOutputStream(uri);
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PHOTO_DIR);
                dir.mkdirs();
                file = new File(dir, name);
                out = new FileOutputStream(file);
            }
            if (out != null) {
                // Closes the stream whichever branch opened it. The quality of 100 has no effect
                // on PNG.
                try (OutputStream stream = out) {
                    saved = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, stream);
                }
            }
            // Only the older branch sets file, so the media scanner is asked to index only that
            // path. MediaStore inserts need no scan.
            if (saved && file != null)
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "savePhoto: " + e);
        }
        String message = saved ? "图片已保存到相册" : "保存图片失败!";
        // saved stays false on every failure path above, so the message always reflects what
        // happened.
        if (dialog) showBaseDialog(activity, message);
        else Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /* 集字占位字图存于 cache/jizi/<name>.png */
    public static Uri saveJiziCharFile(Context context, Bitmap bitmap, String name) {
        File dir = new File(context.getCacheDir(), "jizi");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        // Overwrites any earlier file of the same name.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveJiziCharFile: " + e);
        }
        return Uri.fromFile(file);
    }

    /**
     * 同步下载到 file，经 callback.onSetSize 报告进度；完整收到才返回 true
     */
    public static boolean downloadFile(String url, File file, ApiHelper.ImageCallback callback) {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        Request request = new Request.Builder().url(url).build();
        // execute blocks the calling thread. A new client is built for each call.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) return false;
            // contentLength is -1 when the server sends no length.
            long total = body.contentLength(), downloaded = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    // Progress is reported after each chunk of up to 64 KiB, on the downloading
                    // thread.
                    if (callback != null) callback.onSetSize(downloaded, total);
                }
            }
            // With an unknown length, any completed read counts as success. Otherwise every byte
            // must arrive: expecting 1,000,000 and reading 999,000 returns false.
            return total < 0 || downloaded == total;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "downloadFile: " + e);
            return false;
        }
    }

    /* 第一个非回环地址，找不到为 "" */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    String host = address.getHostAddress();
                    // The family is judged by the text alone: a colon means IPv6.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 == isIPv4) {
                        int zone = host.indexOf('%');
                        // Cuts off an IPv6 zone suffix, such as "%wlan0".
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getIPAddress: " + e);
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-activity Context start the store page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the market scheme.
            showBaseDialog(context, "没有找到应用市场!");
        }
    }
}
