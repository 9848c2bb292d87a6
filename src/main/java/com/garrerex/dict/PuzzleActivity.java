/*
 * Builds and shows a calligraphy puzzle image that arranges one picture per character of the
 * passed-in text, and lets the user change layout, typeset direction and page colour, then save
 * the result. On creation each character URI from JiziActivity's shared map goes to Glide;
 * BitmapListener drops each loaded bitmap (or an error icon) into mMapBitmaps by index.
 * bmpReadyRunnable polls on the handler until every URI has a bitmap, then enables
 * bottom-navigation switching and runs doPuzzle, which hands the bitmaps, a layout manager and the
 * gap settings held in Utils to a PuzzleBitmap builder. Every later setting change redraws by
 * posting doPuzzleRunnable again. The chosen puzzle type lives in static fields, so it carries
 * over to the next time this screen opens.
 */
package com.garrerex.dict;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.puzzle.Builder;
import com.garrerex.dict.puzzle.DoufangLayoutManager;
import com.garrerex.dict.puzzle.DuilianLayoutManager;
import com.garrerex.dict.puzzle.HorizontalLayoutManager;
import com.garrerex.dict.puzzle.ILayoutManager;
import com.garrerex.dict.puzzle.MultiColumnLayoutManager;
import com.garrerex.dict.puzzle.PuzzleBitmap;
import com.garrerex.dict.puzzle.VerticalLayoutManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@NavigationBarSync
public class PuzzleActivity extends SlideActivity implements View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = "PuzzleActivity";

    /**
     * Passed to Glide's submit as both width and height, so each character bitmap is requested at
     * 300 by 300.
     */
    private static final int PUZZLE_SINGLE_SIZE = 300; //单个汉字的高宽
    private static final int DUILIAN_MIN_SIZE = 6; //对联的最小字数
    private static final int DOUFANG_SIZE = 4; //斗方字数

    private Button mBtnBack, mBtnSave;
    private AutoPhotoView mPhotoPuzzled;
    private AutoToggleMaterialButton mBtnTypeset;
    private Builder mPuzzleBuilder;
    /**
     * Shared with JiziActivity rather than copied here; its size is the count that readiness is
     * measured against and the count the navigation listener checks layouts with.
     */
    private Map<Integer, Uri> mMapCharUris;
    private AutoToggleMaterialButton mBtnPageBg;
    private Drawable mFailDrawable;
    private String mText;
    public BottomNavigationView mBottomNavView;
    /**
     * Read from settings only for VIP users; otherwise it stays false.
     */
    private boolean typesetJin = false;//繁体

    /**
     * Filled asynchronously by BitmapListener on Glide's threads, hence synchronized, keyed by
     * character index. doPuzzle reads it by position 0..n-1, so the keys of mMapCharUris must be
     * exactly 0..n-1.
     */
    private final Map<Integer, Bitmap> mMapBitmaps = Collections.synchronizedMap(new LinkedHashMap<>());
    private PageBackgroundType mPageBgType = PageBackgroundType.BG_BLACK;
    @IdRes
    public static int sPuzzleTypeId = R.id.navigation_multi;
    public static PuzzleType sPuzzleType = PuzzleType.Multi;


    public enum PuzzleType {
        SingleRow, SingleColumn, Doufang, Duilian, Multi;

        /**
         * Any id not listed, including navigation_multi itself, falls through to Multi.
         */
        public static PuzzleType idToPuzzleType(@IdRes int id) {
            switch (id) {
                case R.id.navigation_row:
                    return SingleRow;
                case R.id.navigation_column:
                    return SingleColumn;
                case R.id.navigation_doufang:
                    return Doufang;
                case R.id.navigation_duilian:
                    return Duilian;
            }

            return Multi;
        }

        /**
         * Only the column layout ignores the typeset flag; the multi-column layout also takes its
         * column count from the saved puzzle preferences.
         */
        public static ILayoutManager getManager(PuzzleType type, boolean typeJin) {
            switch (type) {
                case SingleRow:
                    return new HorizontalLayoutManager(typeJin);
                case SingleColumn:
                    return new VerticalLayoutManager();
                case Doufang:
                    return new DoufangLayoutManager(typeJin);
                case Duilian:
                    return new DuilianLayoutManager(typeJin);
            }

            return new MultiColumnLayoutManager(Utils.PuzzleCharPerCol, typeJin);
        }

    }

    public enum PageBackgroundType {
        BG_BLACK, BG_WHITE;
    }

    /**
     * 拼图工序
     */
    public final Handler handler = new Handler();
    public final Runnable doPuzzleRunnable = this::doPuzzle;
    /**
     * Polls every 100 ms until each URI has a bitmap; for example, with 5 URIs and 3 bitmaps
     * stored it simply reposts itself.
     */
    public final Runnable bmpReadyRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMapBitmaps.size() == mMapCharUris.size()) {
                // The navigation listener is installed only here, so switching layouts before all
                // bitmaps have arrived does not start a redraw.
                mBottomNavView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
                handler.removeCallbacks(this);
                handler.postDelayed(doPuzzleRunnable, 10);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        Utils.initPuzzlePrefers();

        for (PageBackgroundType t : PageBackgroundType.values()) {
            // Picks the background whose ordinal equals the stored preference; a stored value that
            // matches no ordinal leaves the default black.
            if (t.ordinal() == Utils.PuzzleBackgroundColor) {
                mPageBgType = t;
                break;
            }
        }

        Bundle bundle = getIntent().getExtras();
        // The extras must carry a "text" string; its length decides which layouts are offered.
        mText = bundle.getString("text");

        mBtnBack = findViewById(R.id.btnBack);
        mPhotoPuzzled = findViewById(R.id.photoPuzzle);
        mMapCharUris = JiziActivity.sMapCharUris;

        mFailDrawable = getDrawable(R.mipmap.ic_error);
        mBtnTypeset = findViewById(R.id.btnTypeset);
        mBottomNavView = findViewById(R.id.navPuzzle);
        mBtnSave = findViewById(R.id.btnSavePuzzle);
        mBtnPageBg = findViewById(R.id.btnPageBg);

        mBtnBack.setOnClickListener(this);

        // Glide loads start right away, before the layout checks below, so they run while the rest
        // of the screen is set up.
        initBitmaps();
        syncBackgroundColor();

        // Doufang and duilian entries are hidden when the text length rules them out, and a
        // remembered type that no longer fits falls back to multi-column.
        if (typeIsUnavailable(PuzzleType.Doufang, mText.length(), false))
            mBottomNavView.getMenu().findItem(R.id.navigation_doufang).setVisible(false);
        if (typeIsUnavailable(PuzzleType.Duilian, mText.length(), false))
            mBottomNavView.getMenu().findItem(R.id.navigation_duilian).setVisible(false);
        if (typeIsUnavailable(sPuzzleType, mText.length(), false))
            setPuzzleType(R.id.navigation_multi);
        // A four-character text that would otherwise use multi-column is shown as doufang by
        // default.
        if (mText.length() == DOUFANG_SIZE && sPuzzleType == PuzzleType.Multi) //sPuzzleType=multi,如果文字是四个,默认改为doufang
            setPuzzleType(R.id.navigation_doufang);


        handler.postDelayed(bmpReadyRunnable, 100);
        // Runs before the listener above is installed, so it only highlights the remembered entry
        // without posting a redraw.
        mBottomNavView.setSelectedItemId(sPuzzleTypeId);

        mPhotoPuzzled.setMinimumScale(0.9f);
        mPhotoPuzzled.setMediumScale(1.5f);
        mPhotoPuzzled.setMaximumScale(3.0f);

        mPhotoPuzzled.setAutoScale(0.95f);

        // Non-VIP users keep the default typeset and icons, since the setting is only read here
        // for VIP users.
        if (SettingsHelper.UserIsVip) {
            typesetJin = SettingsHelper.getSettingBoolean("puzzleTypeset", false);
            syncIcons();
        }

        // A preference dialog restored after a configuration change gets its confirm action again.
        PuzzlePreferenceFragment preference = (PuzzlePreferenceFragment) getSupportFragmentManager()
                .findFragmentByTag("puzzle_preference");
        if (preference != null)
            preference.setOnConfirmListener(() -> handler.postDelayed(doPuzzleRunnable, 100));
    }

    @Override
    public void onDestroy() {
        // Drops pending polling and redraw posts so doPuzzle cannot run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Doufang needs exactly 4 characters and duilian an even count of at least 6: 8 passes, 7
     * fails as odd, 4 fails as too few; every other type is always available.
     */
    private boolean typeIsUnavailable(PuzzleType type, int charCount, boolean showHint) {
        if (type == PuzzleType.Doufang && charCount != DOUFANG_SIZE) {//斗方只支持4个字的
            if (showHint)
                Utils.showMessageDialog(this, "\u6597\u65b9\u53ea\u652f\u63014\u4e2a\u6c49\u5b57");

            return true;
        } else if (type == PuzzleType.Duilian && (charCount < DUILIAN_MIN_SIZE ||
                (charCount % 2 == 1))) {//对联只支持6个及以上偶数个的
            if (showHint)
                Utils.showMessageDialog(this, "\u5bf9\u8054\u53ea\u652f\u63016\u4e2a\u53ca\u4ee5\u4e0a\u5076\u6570\u6c49\u5b57");
            return true;
        }

        return false;
    }

    /**
     * 使用getCanvasColor()作画布背景色
     */
    public void doPuzzle() {
        // The array is sized by the number of stored bitmaps and filled by position from 0,
        // relying on the index keys described on mMapBitmaps.
        final Bitmap[] datas = new Bitmap[mMapBitmaps.size()];
        int i = 0;

        for (char ch : mText.toCharArray()) {
            datas[i] = mMapBitmaps.get(i);
            i++;
        }

        // Builds a fresh builder on every redraw with the current type, typeset flag and the gap
        // sizes in Utils, using the canvas colour for gaps.
        mPuzzleBuilder = PuzzleBitmap.get(mPhotoPuzzled)
                .setLayoutManager(PuzzleType.getManager(sPuzzleType, typesetJin))
                .setBitmaps(datas)
                .setGap(Utils.PuzzleSingleGap)
                .setInsetGap(Utils.PuzzleInsetGap)
                .setGapColor(getCanvasColor())
                .setImageView(mPhotoPuzzled);

        // The builder is kept so onSavePuzzle can later take its result.
        mPuzzleBuilder.load();
    }

    /**
     * Gaps use the selected page colour, while getContentColor gives the view the opposite one.
     */
    public int getCanvasColor() {
        int black = getResources().getColor(R.color.black),
                white = getResources().getColor(R.color.content_background);
        return mPageBgType == PageBackgroundType.BG_BLACK ? black : white;
    }

    public int getContentColor() {
        int black = getResources().getColor(R.color.black),
                white = getResources().getColor(R.color.content_background);
        return mPageBgType == PageBackgroundType.BG_BLACK ? white : black;
    }

    public void initBitmaps() {
        // One Glide request per character URI; each listener remembers its key so results land at
        // the right index whatever order they finish in.
        for (Map.Entry<Integer, Uri> entry : mMapCharUris.entrySet()) {
            RequestBuilder<Bitmap> bitmapTarget = Glide.with(this)
                    .asBitmap().load(entry.getValue())
                    .listener(new BitmapListener(entry.getKey()));

            // submit fetches the bitmap for the listener without binding it to a view, so results
            // reach mMapBitmaps only through BitmapListener.
            bitmapTarget.submit(PUZZLE_SINGLE_SIZE, PUZZLE_SINGLE_SIZE);
        }
    }

    public void syncBackgroundColor() {
        Drawable dawPageBlack = getDrawable(R.mipmap.page_black),
                dawPageWhite = getDrawable(R.mipmap.page_white);

        mBtnPageBg.setIcon(mPageBgType == PageBackgroundType.BG_BLACK
                ? dawPageBlack : dawPageWhite);

        // The photo view gets the content colour, the opposite of the gap colour used in the
        // puzzle.
        mPhotoPuzzled.setBackgroundColor(getContentColor());
    }


    private void syncIcons() {
        Drawable dawJin = ContextCompat.getDrawable(this, R.mipmap.typeset_jin),
                dawGu = ContextCompat.getDrawable(this, R.mipmap.typeset_gu);

        // Only the typeset button and the multi, row and duilian icons change; the doufang and
        // column icons stay the same.
        mBtnTypeset.setIcon(typesetJin ? dawJin : dawGu);
        Menu menu = mBottomNavView.getMenu();
        menu.findItem(R.id.navigation_multi).setIcon(typesetJin ? R.mipmap.multi_jin : R.mipmap.multi);
        menu.findItem(R.id.navigation_row).setIcon(typesetJin ? R.mipmap.single_row_jin : R.mipmap.single_row);
        menu.findItem(R.id.navigation_duilian).setIcon(typesetJin ? R.mipmap.duilian_jin : R.mipmap.duilian);
        // Saving only for VIP users matches onCreate, which reads this setting only for them.
        if (SettingsHelper.UserIsVip)
            SettingsHelper.updateSettingBoolean("puzzleTypeset", typesetJin);
    }

    /**
     * 图片加载回调,按汉字序号保存加载到的位图
     */
    public class BitmapListener implements RequestListener<Bitmap> {
        public int index;

        public BitmapListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object _model, Target<Bitmap> target, boolean isFirstResource) {
            //直接用图标代替,简化系统
            Bitmap bitmap = Utils.drawableToBitmap(mFailDrawable);
            // A failed load still stores an entry, so the ready count can reach the URI count and
            // the puzzle shows an error icon in that slot.
            mMapBitmaps.put(index, bitmap);

            // Returning true marks the event as handled, so Glide does not also deliver it to the
            // target.
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap bitmap, Object _model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            mMapBitmaps.put(index, bitmap);
            Log.d(TAG, String.format("%s:%s,%s", index, bitmap.getWidth(), bitmap.getHeight()));

            return true;
        }
    }

    /**
     * 如果修改了底部导航,请同时修改以下启用模式:
     * PuzzleActivity里的sPuzzleType,setPuzzleType
     */
    private void setPuzzleType(@IdRes int puzzleTypeId) {
        // Keeps the menu id and the enum in step; both statics are read elsewhere and must agree.
        sPuzzleTypeId = puzzleTypeId;
        sPuzzleType = PuzzleType.idToPuzzleType(puzzleTypeId);
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            PuzzleType type = PuzzleType.idToPuzzleType(item.getItemId());
            // Availability is judged here by the URI count rather than the text length; an
            // unavailable choice shows a hint and hides its entry.
            if (typeIsUnavailable(type, mMapCharUris.size(), true)) {
                item.setVisible(false);
                // Returning false leaves the previous item selected.
                return false;
            }

            // Reselecting the current type returns false and skips the redraw.
            if (type != sPuzzleType) {
                sPuzzleType = type;
                sPuzzleTypeId = item.getItemId();
                handler.postDelayed(doPuzzleRunnable, 100);
                return true;
            }

            return false;
        }
    };

    /**
     * 保存Builder拼好的图片
     */
    public void onSavePuzzle(View view) {
        // Nothing is saved until doPuzzle has built at least once.
        if (mPuzzleBuilder == null)
            return;
        // The file name is the text plus the current time in milliseconds, so repeated saves of
        // the same text get distinct names.
        String name = mText + System.currentTimeMillis() + ".jpg";
        Utils.savePhoto(PuzzleActivity.this, mPuzzleBuilder.getResult(), name, true);
    }

    public void onTypeset(View view) {
        if (!SettingsHelper.UserIsVip) {
            UIHelper.showNonVipNotAvailable(this);
            return;
        }

        typesetJin = !typesetJin;
        syncIcons();
        handler.postDelayed(doPuzzleRunnable, 10);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnBack)
            onBackPressed();
    }

    public void onChangeBackground(View view) {
        mPageBgType = mPageBgType == PageBackgroundType.BG_WHITE
                ? PageBackgroundType.BG_BLACK : PageBackgroundType.BG_WHITE;

        syncBackgroundColor();
        // The new colour is stored as the enum ordinal, the same form onCreate matches against.
        Utils.updatePreferenceInt("jizi_bg_color", mPageBgType.ordinal());
        handler.postDelayed(doPuzzleRunnable, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; on a grant the save button is clicked again so
        // the save that asked for permission is retried.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            mBtnSave.performClick();
    }

    /**
     * 弹出拼图的偏好设置窗口，调整单字间隔等
     */
    public void onShowPuzzlePreference(View view) {
        // The character-per-column tab is offered only while the multi-column layout is active.
        PuzzlePreferenceFragment fragment = new PuzzlePreferenceFragment(
                sPuzzleType == PuzzleType.Multi);
        fragment.setOnConfirmListener(new PuzzlePreferenceFragment.OnConfirm() {
            @Override
            public void onConfirm() {
                // Redraws so confirmed gap and column values in Utils take effect.
                handler.postDelayed(doPuzzleRunnable, 100);
            }
        });

        fragment.show(getSupportFragmentManager(), "puzzle_preference");
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Redraws after a dismissed dialog that reports to this listener, so the puzzle reflects
        // any settings it changed.
        handler.postDelayed(doPuzzleRunnable, 100);
    }
}
