/*
 * Shows a swipeable full-size viewer for a list of character images, with a horizontal strip of
 * thumbnails below it that is filled only in a window around the current page. The pager adapter
 * inflates each page and loads its image through Glide. It works out a zoom range from the bitmap
 * and the pager size, then posts a runnable that draws the selected grid style onto the bitmap and
 * applies the current scale mode. Page changes go through selectPage, which highlights the
 * matching thumbnail, loads thumbnails around it and can scroll the strip; scrolling or touching
 * the strip maps the scroll offset back to an item index and loads thumbnails there. Changing the
 * grid style, the centroid option or the device rotation rebuilds the pages through
 * reloadViewPager, and the pager is set up only once its size is known, from a pre-draw listener.
 */
package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.image.ImageProcessor;
import com.garrerex.dict.image.ImageProcessor.MiGridType;
import com.garrerex.dict.model.TrialStatus;
import com.garrerex.dict.opencv.OpenCvImage;
import com.garrerex.dict.single.AnalyzerBaseKt;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import pl.droidsonroids.gif.GifImageView;

/**
 * Thumbnails are kept in mLayoutGallery in ascending item order, and each one's view id is
 * mThumbBaseId plus its item index, so id minus base gives the index back.
 */
@NavigationBarSync
public class SinglePreviewActivity extends SlideActivity implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = SinglePreviewActivity.class.getSimpleName();
    public static final int IMMEDIATELY_PRELOAD_RADIUS = 2; // 除了当前图以外，两侧分别立即预加载的图片数
    private static final int PRELOAD_RADIUS = 20; // 每侧待预加载的图片数
    private static final int SHRINK_THUMB_NUM = PRELOAD_RADIUS; // 一次性收缩缩略图数目
    /**
     * shrinkThumbs does nothing until at least this many thumbnails (200) are visible in the
     * strip.
     */
    private static final int MAX_THUMB = PRELOAD_RADIUS * 10;
    /**
     * The next five constants are the bounds and percentages _getAutoScale uses to derive each
     * page's minimum, medium, maximum and initial zoom.
     */
    private static final float SINGLE_MAX_SCALE = 5.0f;
    private static final float AUTO_SIZE_PERCENT = 0.80f;
    private static final float MEDIUM_SIZE_SCALE = 1.0f;
    private static final float MAX_SIZE_PERCENT = 1.1F;
    private static final float MIN_SIZE_PERCENT = 0.3F;
    /**
     * View tags that mark a loaded image; TAG_SMALL_LOADED is set by setThumbnailSize for
     * thumbnails 200 px wide or narrower. Any non-null tag counts as loaded when thumbnails are
     * reused or rotated.
     */
    private static final String TAG_LOADED = "loaded";
    private static final String TAG_SMALL_LOADED = "smallLoaded";

    /**
     * Static pager size, read in initViewPager; the adapter uses it for page layout params and as
     * the fallback box in getAutoScale before a page view has been measured.
     */
    public static int sPhotoWidth = 0, sPhotoHeight = 0;

    // UI
    private Context mContext;
    public AutoToggleMaterialButton mBtnLanrotiaImage;
    private AutoToggleMaterialButton mBtnSingleScale;
    private AutoToggleMaterialButton mBtnGrid;
    private Button mBtnSave;
    public TextView mTvTitle;
    public TextView mCurrentPageText;
    public TextView mCharInfoText;
    public ViewPager mVPagerSingles;
    public LinearLayout mLayoutGallery;
    private View mSampleMiGridBanner;
    private LinearLayout mSampleMiGrids;
    public HorizontalScrollView mHScrollView;
    private SwitchMaterial mMiGridCentroidSwitch;
    /**
     * Created while the activity is constructed, so posted runnables run on that thread's looper;
     * it delays AutoScaleRunnable after a page image arrives.
     */
    private final Handler SingleHandler = new Handler();

    // Data
    private RequestBuilder<Bitmap> mRBLoading;
    private int mImageTotal;
    public int mCurrentIndex = 0;
    private int mCurrentImageIndex;
    /**
     * Item index to pixel width for the current strip children, in strip order; rebuilt by
     * initThumbWidth and read by galleryXToPosition. Both lock on this map.
     */
    private final LinkedHashMap<Integer, Integer> mThumbWidths = new LinkedHashMap<>();
    public ArrayList<DictData.SearchResultItem> mResultItems;
    public DictData.SearchResultItem mCurrentSRItem;
    private String mLanrotiaFolder;
    private int mThumbBaseId;
    private Utils.ScaleType mScaleType = Utils.ScaleType.ScaleDefault;
    /**
     * Pages whose image has finished loading, so that setPhotoScale can reach them; filled by
     * AutoScaleRunnable, trimmed by destroyItem, guarded by its own monitor.
     */
    public final ArrayList<View> mPagerViews = new ArrayList<>();
    /**
     * Rotation in degrees (0, 90, 180 or 270) chosen by rotateSinglePreview and applied to pages,
     * thumbnails and grid samples.
     */
    private int lastRotation = 0;

    // Flag
    public boolean clickFromThumbnail = false;
    private boolean mFromAlbum = false;
    /**
     * Centre index of the last thumbnail window loaded; loadThumbsPartial skips a call for the
     * same centre.
     */
    private int lastLoadThumbIndex = -1;
    private boolean viewPagerInited = false;

    @SuppressLint("UseCompatLoadingForDrawables")
    private final View.OnClickListener mClickScaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String Msg = "";
            Drawable medium_scale = getDrawable(R.mipmap.medium_scale);
            Drawable max_scale = getDrawable(R.mipmap.max_scale);
            Drawable min_scale = getDrawable(R.mipmap.min_scale);
            Drawable default_scale = getDrawable(R.mipmap.default_scale);
            mScaleType = mScaleType.moveToNext();
            switch (mScaleType) {
                case ScaleMedium:
                    mBtnSingleScale.setIcon(medium_scale); // medium
                    Msg = "原大";
                    break;
                case ScaleMin:
                    Msg = "最小";
                    mBtnSingleScale.setIcon(min_scale);
                    break;
                case ScaleMax:
                    Msg = "最大";
                    mBtnSingleScale.setIcon(max_scale); // max
                    break;
                default:
                    Msg = "默认大小";
                    mBtnSingleScale.setIcon(default_scale);
                    break;
            }
            Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_SHORT).show();
            setPhotoScale();
        }
    };

    /**
     * 给加载好的图片加上米字格，并应用当前的缩放方式
     */
    public class AutoScaleRunnable implements Runnable {
        public AutoPhotoView mPhoto;
        public Bitmap mImage;

        public AutoScaleRunnable(AutoPhotoView photo, Bitmap image, String folder) {
            mPhoto = photo;
            mImage = getMiGridBitmap(image, folder);
        }

        @Override
        public void run() {
            // Order matters: the bitmap is set before setScale so the scale is computed against
            // the new image, and the page joins mPagerViews only after it is scaled and tagged.
            mPhoto.setImageBitmap(mImage);
            ApiHelper.delayMs( 10, false);
            mPhoto.setScale(mScaleType);
            mPhoto.setTag(TAG_LOADED);
            synchronized (mPagerViews) {
                mPagerViews.add((View) mPhoto.getParent());
            }
        }
    }

    /**
     * One page per entry of mResultItems; pages are inflated on demand and loaded at original
     * resolution.
     */
    public class SinglePagerAdapter extends PagerAdapter {
        public Context mContext;
        public LayoutInflater mInflater;

        public SinglePagerAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mResultItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            synchronized (mPagerViews) {
                mPagerViews.remove((View) object);
            }
            container.removeView((View) object);
        }

        /**
         * Holds the page's photo view, position and folder so the loaded bitmap can be scaled and
         * given the grid that matches its item.
         */
        public class SingleRequestListener implements RequestListener<Bitmap> {
            public int position;
            public String folder;

            public AutoPhotoView pvImage;

            public SingleRequestListener(AutoPhotoView pvImage, int position, String folder) {
                this.pvImage = pvImage;
                this.position = position;
                this.folder = folder;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Log.d(TAG, "size: " + resource.getWidth() + "," + resource.getHeight());
                Log.d(TAG, "photoview: " + pvImage.getWidth() + ", " + pvImage.getHeight());
                Log.d(TAG, "photoview before: " + pvImage.getMinimumScale() + ", "
                        + pvImage.getMediumScale() + ","
                        + pvImage.getMaximumScale() + ","
                        + pvImage.getAutoScale());
                float scale = getAutoScale(pvImage, resource, sPhotoWidth, sPhotoHeight);
                pvImage.setAutoScale(scale);
                Log.d(TAG, "photoview after: " + pvImage.getMinimumScale() + ", "
                        + pvImage.getMediumScale() + ","
                        + pvImage.getMaximumScale() + ","
                        + pvImage.getAutoScale());

                SingleHandler.postDelayed(new AutoScaleRunnable(pvImage, resource, folder), 10);

                return true;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.single_preview, container, false);
            int photoHeight = sPhotoHeight;
            int photoWidth = sPhotoWidth;
            AutoPhotoView pv = view.findViewById(R.id.photoSingle);
            TextView tvInfo = view.findViewById(R.id.txtSingleInfo);
            DictData.SearchResultItem item = mResultItems.get(position);
            view.setTag(position);
            Log.d(TAG, "instantiateItem: " + position);

            String infoText = getSingleInfo(position);
            tvInfo.setText(infoText);
            if (Utils.ItemIsReferenceFake(item)) {
                tvInfo.setTypeface(null, Typeface.ITALIC);
                tvInfo.setTextColor(Utils.getLightRefColor(Utils.ItemIsFake(item)));
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(photoWidth, photoHeight);

            // 方向偏移
            if (SettingsHelper.SinglePreviewRotation) {
                // In a non-portrait rotation the photo's width and height are swapped and it is
                // shifted by half the difference so its centre stays put. Example: a 1080x1920
                // pager gives params 1920x1080 with topMargin (1920-1080)/2 = 420 and leftMargin
                // -420; once rotated about its centre it covers the pager.
                if (!UIHelper.isPortrait(lastRotation)) {
                    layoutParams.width = photoHeight;
                    layoutParams.height = photoWidth;
                    layoutParams.topMargin = (photoHeight - photoWidth) / 2;
                    layoutParams.leftMargin = (photoWidth - photoHeight) / 2;
                }
                pv.setRotation(lastRotation);
                // The info line is rotated only when UIHelper.isPortrait reports the rotation as
                // portrait.
                if (UIHelper.isPortrait(lastRotation)) tvInfo.setRotation(lastRotation);
            }
            pv.setLayoutParams(layoutParams);

            // override with Integer.MIN_VALUE is Glide's original-size value, so the page gets the
            // full bitmap; all cache levels are kept, and mRBLoading shows until the full image
            // arrives.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(view).asBitmap()
                    .load(getUrl(position))
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .listener(new SingleRequestListener(pv, position, item.Folder))
                    .thumbnail(mRBLoading);
            requestBuilder.into(pv);
            container.addView(view);
            return view;
        }
    }

    /**
     * Finds the sample button whose tag is the given grid type (enum identity) and sets its border
     * to the selected or normal drawable, stopping at the first match.
     */
    private void selectSampleMiGrid(MiGridType selected, boolean isAdd) {
        Drawable onSelected = getDrawable(R.drawable.image_selected);
        Drawable onNotSelected = getDrawable(R.drawable.image_normal);
        int childNum = mSampleMiGrids.getChildCount();
        for (int i = 0; i < childNum; i++) {
            ImageView miButton = (ImageView) mSampleMiGrids.getChildAt(i);
            if (miButton.getTag() == selected) {
                miButton.setBackground(isAdd ? onSelected : onNotSelected);
                break;
            }
        }
    }

    /**
     * Refreshes the switch label, stores the switch state as the centroid setting, updates the
     * grid settings and rebuilds the pages so their grids are redrawn.
     */
    private void toggleMiCentroid() {
        syncButtonText();
        SettingsHelper.sGridCentroidChar = mMiGridCentroidSwitch.isChecked();
        SettingsHelper.updateMiGrid();
        reloadViewPager();
    }

    /**
     * Builds the row of grid-style samples, each drawn over the same base glyph. It first takes
     * back VIP-only settings from a non-VIP user, resetting a VIP grid type to GridNone and
     * turning off the centroid option unless its trial is running. It then scrolls the row so the
     * selected sample is in view.
     */
    private void initSampleMiGrids() {
        Drawable onSelected = getDrawable(R.drawable.image_selected);
        Drawable onNotSelected = getDrawable(R.drawable.image_normal);
        final Bitmap baseImage = Utils.drawableToBitmap(getDrawable(R.mipmap.zi));
        int iconSize = Utils.dp2px(this, 50);
        int iconMargin = Utils.dp2px(this, 5);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(iconSize, iconSize);
        layoutParams.leftMargin = iconMargin;
        layoutParams.rightMargin = iconMargin;

        if (!SettingsHelper.UserIsVip) {
            if (SettingsHelper.sGridType.isVip()) {
                SettingsHelper.sGridType = MiGridType.GridNone;
                SettingsHelper.updateMiGrid();
            }
            TrialStatus vipTried = SettingsHelper.getVipTried("文字重心");
            if (vipTried != TrialStatus.Trying) {
                SettingsHelper.sGridCentroidChar = false;
                SettingsHelper.updateMiGrid();
            }
        }
        syncButtonText();

        boolean NoneSelected = false;
        int iconAddWidth = 0;
        MiGridType[] types = MiGridType.values();
        // Only the first six grid types get a sample button, so MiGridType needs at least six
        // values.
        for (int i = 0; i < 6; i++) {
            final MiGridType gridType = types[i];
            ImageView button = new ImageView(this);
            button.setImageBitmap(ImageProcessor.INSTANCE.addMiGridSolid(baseImage, gridType, 0.5F));
            button.setLayoutParams(layoutParams);
            button.setTag(gridType);
            button.setScaleType(ImageView.ScaleType.FIT_CENTER);
            boolean isSelected = SettingsHelper.sGridType == gridType;
            button.setBackground(isSelected ? onSelected : onNotSelected);
            // Tapping the current style does nothing. A VIP style tapped by a non-VIP user shows
            // the notice and returns before any setting changes; otherwise the borders move, the
            // setting is stored and the pages are rebuilt.
            button.setOnClickListener(v -> {
                if (SettingsHelper.sGridType != gridType) {
                    if (gridType.isVip()) {
                        if (SettingsHelper.UserIsVip)
                            UIHelper.showToastBottom(this, gridType.chineseType());
                        else {
                            UIHelper.showNonVipNotAvailable(this);
                            return;
                        }
                    }
                    selectSampleMiGrid(SettingsHelper.sGridType, false);
                    selectSampleMiGrid(gridType, true);
                    SettingsHelper.sGridType = gridType;
                    SettingsHelper.updateMiGrid();
                    reloadViewPager();
                }
            });
            mSampleMiGrids.addView(button);
            // Widths are summed up to and including the selected sample, because NoneSelected
            // turns true only after its width is added. Example: 50 dp icons with 5 dp margins at
            // density 2 give 120 px per sample; a selected fourth sample gives 480 px.
            if (!NoneSelected) iconAddWidth += iconSize + iconMargin * 2;
            if (isSelected) NoneSelected = true;
        }
        mMiGridCentroidSwitch.setChecked(SettingsHelper.sGridCentroidChar);
        // The click has already flipped the switch. A non-VIP user outside the trial gets it
        // flipped back by the toggle after showNonVipTry; if the trial prompt's callback runs, it
        // flips the switch again and applies the change.
        mMiGridCentroidSwitch.setOnClickListener(v -> {
            if (SettingsHelper.UserIsVip || SettingsHelper.vipInTrying("文字重心")) {
                toggleMiCentroid();
            } else {
                UIHelper.showNonVipTry(this, "文字重心", () -> {
                    mMiGridCentroidSwitch.toggle();
                    toggleMiCentroid();
                });
                mMiGridCentroidSwitch.toggle();
            }
        });

        // scroll so that the selected grid is visible
        int scrollWidth = iconAddWidth - mDisplayWidth;
        if (scrollWidth > 0)
            mSampleMiGridBanner.post(() -> mSampleMiGridBanner.scrollBy(scrollWidth, 0));
    }

    /**
     * For non-VIP users the label has the trial status text appended; VIP users get the plain
     * string resource.
     */
    @SuppressLint("SetTextI18n")
    private void syncButtonText() {
        if (!SettingsHelper.UserIsVip) {
            TrialStatus vipTried = SettingsHelper.getVipTried("文字重心");
            mMiGridCentroidSwitch.setText("文字重心" + vipTried.toString());
        } else mMiGridCentroidSwitch.setText(R.string.char_centroid);
    }

    /**
     * Shows or hides the sample banner and the centroid switch together and tints the grid button
     * to match. INVISIBLE keeps their layout space.
     */
    private void toggleSampleMiBanner() {
        int colorUnSelected = ContextCompat.getColor(this, R.color.light_slate_gray);
        int colorSelected = ContextCompat.getColor(this, R.color.preview_horizontal_list);
        boolean isOpen = Utils.viewIsVisible(mSampleMiGridBanner);
        mMiGridCentroidSwitch.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
        mSampleMiGridBanner.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
        mBtnGrid.setIconTint(isOpen ? ColorStateList.valueOf(colorUnSelected) : ColorStateList.valueOf(colorSelected));
        mBtnGrid.setTextColor(isOpen ? colorUnSelected : colorSelected);
    }

    /**
     * Serves as an OnPreDrawListener, so it runs before every draw; the flag keeps setup to the
     * first call. Returning true lets each draw go ahead.
     */
    public boolean initViewPagerOnce() {
        if (!viewPagerInited) {
            initViewPager();
            viewPagerInited = true;
        }
        return true;
    }

    /**
     * Needs the pager to be measured, since its size becomes sPhotoWidth/sPhotoHeight for every
     * page. The thumbnail window is loaded before selectPage, so the thumbnail to highlight
     * already exists.
     */
    public void initViewPager() {
        sPhotoWidth = mVPagerSingles.getWidth();
        sPhotoHeight = mVPagerSingles.getHeight();
        mVPagerSingles.setAdapter(new SinglePagerAdapter(mContext));
        loadThumbsPartial(mCurrentIndex);

        // Keeps one page on each side of the current one alive; pages further away are destroyed
        // and rebuilt, reloading their images.
        mVPagerSingles.setOffscreenPageLimit(1); // single need to restore the bitmap
        selectPage(mCurrentIndex, true);
        mVPagerSingles.setCurrentItem(mCurrentIndex, false);

        mVPagerSingles.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mVPagerSingles.post(() -> {
                    // Deferred with post so it runs after the pager's own handling of the change;
                    // the strip scrolls unless the change came from a thumbnail tap, and the flag
                    // is then cleared.
                    selectPage(position, !clickFromThumbnail);
                    clickFromThumbnail = false;
                });
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mVPagerSingles.post(() -> loadThumbsPartial(mCurrentIndex));
    }

    /**
     * Returns VIEW_ADDED when curIndex is already in the list, otherwise the position where it
     * would go to keep an ascending list ascending. Example: for [3, 5, 9], 1 gives 0, 7 gives 2
     * and 10 gives 3.
     */
    public int getAddIndex(int curIndex, ArrayList<Integer> indexList) {
        if (indexList.contains(curIndex)) return VIEW_ADDED;
        if (indexList.isEmpty()) return 0;
        int size = indexList.size();
        int A = indexList.get(0);
        int B = indexList.get(indexList.size() - 1);
        if (curIndex < A) return 0;
        if (curIndex > B) return indexList.size();

        int addIndex = 0;
        for (int i = 0; i < size - 1; i++) {
            int a = indexList.get(i);
            int b = indexList.get(i + 1);
            if (a < curIndex && b > curIndex) {
                addIndex = i + 1; // curIndex is going to insert after i
                break;
            }
        }
        return addIndex;
    }

    /**
     * Removes the strip views for the item indices stored at list positions from to from+total-1,
     * finding each by id and skipping ids with no view.
     */
    public void removeChildView(int from, int total, ArrayList<Integer> indexList) {
        for (int i = from; i < from + total; i++) {
            View childView = mLayoutGallery.findViewById(mThumbBaseId + indexList.get(i));
            if (childView != null) {
                // 去除缩略图
                Log.d(TAG, "remove thumb: " + i + "-" + indexList.get(i));
                mLayoutGallery.removeView(childView);
            }
        }
    }

    public static final int VIEW_ADDED = -1;

    /**
     * 可见缩略图过多时，移除离当前位置较远一侧的一批缩略图
     */
    public void shrinkThumbs(int curIndex, LinkedHashMap<Integer, Integer> indexMap) {
        if (indexMap.size() < MAX_THUMB) return;
        ArrayList<Integer> indexList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : indexMap.entrySet()) {
            if (entry.getValue() == View.VISIBLE) {
                indexList.add(entry.getKey());
            }
        }
        int totalThumbs = indexList.size();
        if (totalThumbs < MAX_THUMB) return;
        Collections.sort(indexList);

        int addIndex;
        if (indexList.contains(curIndex)) addIndex = indexList.indexOf(curIndex);
        else addIndex = getAddIndex(curIndex, indexList);

        if (addIndex > totalThumbs / 2) { // remove the first SHRINK_THUMB_NUM
            removeChildView(0, SHRINK_THUMB_NUM, indexList);
        } else { // remove the last SHRINK_THUMB_NUM
            removeChildView(totalThumbs - SHRINK_THUMB_NUM, SHRINK_THUMB_NUM, indexList);
        }
    }

    /**
     * Partially thumbs instead of load all thumbs to save memory and boost the booting speed
     */
    public void loadThumbsPartial(int curIndex) {
        if (lastLoadThumbIndex == curIndex) return;
        synchronized (SinglePreviewActivity.class) {
            if (lastLoadThumbIndex == curIndex) return;
            _loadThumbsPartial(curIndex);
        }
    }

    /**
     * Makes sure thumbnails exist and are visible for items curIndex-20 through curIndex+19,
     * clamped to the list. Example: curIndex 5 covers items 0 to 24. indexList mirrors the strip's
     * child order, so a list position is also a child position; new views are inserted at the same
     * position in both to keep that true.
     */
    public void _loadThumbsPartial(int curIndex) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 预加载现有的thumbs
        LinkedHashMap<Integer, Integer> indexMap = getThumbsIndices();
        ArrayList<Integer> indexList = new ArrayList<>(indexMap.keySet());

        int start = Math.max(curIndex - PRELOAD_RADIUS, 0);
        int end = Math.min(curIndex + PRELOAD_RADIUS, mResultItems.size());
        for (int i = start; i < end; i++) {
            View view;
            int addIndex = getAddIndex(i, indexList);
            // An existing thumbnail's child position is its position in indexList; it is
            // re-rotated and, if hidden, shown again.
            if (addIndex == VIEW_ADDED) {
                int index = indexList.indexOf(i);
                view = mLayoutGallery.getChildAt(index);
                if (SettingsHelper.SinglePreviewRotation) {
                    view.setRotation(lastRotation);
                }
                if (view.getVisibility() == View.INVISIBLE) {
                    Log.d(TAG, "show thumb: " + i + " on position: " + index);
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                // A new thumbnail gets the id base plus its item index and a click handler for its
                // item, then goes into the map, the list and the strip at the same sorted
                // position.
                view = inflater.inflate(R.layout.single_thumbnail, null);
                view.setId(mThumbBaseId + i);
                ImageView imageView = view.findViewById(R.id.imgSingle);
                int position = i;
                imageView.setOnClickListener(v -> selectThumbnail(position));
                if (SettingsHelper.SinglePreviewRotation) {
                    view.setRotation(lastRotation);
                }
                Log.d(TAG, "add thumb: " + i + " after: " + addIndex);
                indexMap.put(i, View.VISIBLE);
                indexList.add(addIndex, i);
                mLayoutGallery.addView(view, addIndex, lp);
            }
            final ImageView thumbImage = view.findViewById(R.id.imgSingle);
            DictData.SearchResultItem sri = mResultItems.get(i);
            GifImageView loading = view.findViewById(R.id.loadingGif);
            String url = sri.ThumbUrl;
            // A tag means setThumbnailSize already ran for this thumbnail, so only the full image
            // is preloaded.
            if (thumbImage.getTag() != null) { // LOADED or TAG_SMALL_LOADED
                // loaded
                UIHelper.preloadSingle(mContext, TAG, sri);
            } else {
                // Priority falls with distance from the centre. Example: with curIndex 10, item 10
                // is IMMEDIATE, items 8, 9, 11 and 12 are HIGH, and item 13 is NORMAL.
                int distance = Math.abs(i - curIndex);
                Priority priority = distance > IMMEDIATELY_PRELOAD_RADIUS ? Priority.NORMAL :
                        distance == 0 ? Priority.IMMEDIATE : // 0
                                Priority.HIGH; // 1~IMMEDIATELY_PRELOAD_RADIUS

                // Integer.MIN_VALUE is Glide's original-size value, so thumbnails load at their
                // own resolution.
                int height = Integer.MIN_VALUE, width = Integer.MIN_VALUE;

                // The image stays hidden and the loading animation shows until the bitmap arrives
                // and the view has been sized.
                thumbImage.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                Glide.with(this).asBitmap()
                        .load(url)
                        .priority(priority)
                        .override(height, width)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model,
                                                           Target<Bitmap> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                // 调整图片的大小
                                setThumbnailSize(thumbImage, resource, lastRotation);
                                thumbImage.setImageBitmap(resource);
                                loading.setVisibility(View.GONE);
                                thumbImage.setVisibility(View.VISIBLE);
                                UIHelper.preloadSingle(mContext, TAG, sri);
                                return false;
                            }
                        })
                        .into(thumbImage);
            }
        }
        // Trimming runs after the window is filled, using the map updated with the thumbnails just
        // added; the centre is recorded last so a repeat call is skipped.
        shrinkThumbs(curIndex, indexMap);
        lastLoadThumbIndex = curIndex;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnLanrotiaImage) {
            if (mFromAlbum) {
                int nextIndex = Utils.getNextImageSingles(mLanrotiaFolder, mCurrentImageIndex + 1,
                        mImageTotal, Utils.sSingleItems);
                if (nextIndex == mImageTotal) {
                    mBtnLanrotiaImage.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.info_last_singles),
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, SinglePreviewActivity.class);
                    intent.putExtra("contextFrom", AlbumPreviewActivity.TAG);
                    intent.putExtra("albumFolder", mLanrotiaFolder);
                    intent.putExtra("imageIndex", nextIndex);
                    intent.putExtra("imageTotal", mImageTotal);
                    startActivity(intent);
                }
            } else {
                int curIndex = mVPagerSingles.getCurrentItem();
                DictData.SearchResultItem searchResultItem = mResultItems.get(curIndex);
                int imageIndex = Utils.getImageIndex(searchResultItem.Folder,
                        searchResultItem.BtItem.ImageName);
                Intent intent = new Intent(this, AlbumPreviewActivity.class);
                intent.putExtra("albumFolder", searchResultItem.Folder);
                intent.putExtra("imageIndex", imageIndex + 1);
                startActivity(intent);
            }
        } else if (v == mBtnGrid) {
            toggleSampleMiBanner();
        }
    }

    @Override
    public void onStop() {
        Glide.with(this).pauseRequests();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears Glide's shared in-memory cache when this activity goes away.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    @SuppressLint({"ResourceType", "ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_single_preview);
        mBtnLanrotiaImage = findViewById(R.id.btnBtImage);
        mBtnSingleScale = findViewById(R.id.btnSingleScale);
        mBtnGrid = findViewById(R.id.btnSingleGrid);
        mBtnSave = findViewById(R.id.btnSaveSingle);
        mRBLoading = Glide.with(this).asBitmap()
                .load(R.mipmap.ajax_loader); // set small preview
        mVPagerSingles = findViewById(R.id.viewPagerSingles);
        mHScrollView = findViewById(R.id.horizontalScrollView);
        mLayoutGallery = findViewById(R.id.layoutGalleryLinear);
        mTvTitle = findViewById(R.id.txtSingleTitle);
        mCurrentPageText = findViewById(R.id.currentPageText);
        mCharInfoText = findViewById(R.id.charInfoText);
        mSampleMiGridBanner = findViewById(R.id.sampleMiGridBanner);
        mSampleMiGrids = findViewById(R.id.sampleMiGrids);
        mMiGridCentroidSwitch = findViewById(R.id.centroidSwitch);
        mBtnSingleScale.setOnClickListener(mClickScaleListener);

        mDisplayWidth = Utils.getDisplayWidth(this);

        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present; a launch without extras would fail here.
        String contextFrom = bundle.getString("contextFrom");

        mSampleMiGrids.setMinimumWidth(mDisplayWidth);
        initSampleMiGrids();

        if (contextFrom != null && contextFrom.equals(AlbumPreviewActivity.TAG)) {
            // from album
            mLanrotiaFolder = bundle.getString("albumFolder");
            mCurrentImageIndex = bundle.getInt("imageIndex");
            mImageTotal = bundle.getInt("imageTotal");
            // Album mode copies the shared list and always starts at its first entry.
            mResultItems = new ArrayList<>(Utils.sSingleItems);
            DictData.SearchResultItem sri = mResultItems.get(0);
            mCurrentIndex = 0;
            mCurrentSRItem = sri;
            mFromAlbum = true;

            // mCurrentIndex is 0 here, so the next-image button is hidden only when mImageTotal is
            // 1 or less.
            if (mCurrentIndex >= mImageTotal - 1)
                mBtnLanrotiaImage.setVisibility(View.GONE);
            else mBtnLanrotiaImage.setIcon(getDrawable(R.mipmap.fast_forward));
        } else {
            // from search result
            int X = bundle.getInt("indexX");
            int Y = bundle.getInt("indexY");
            mResultItems = new ArrayList<>(SearchFragment.sOrderedResults);
            for (DictData.SearchResultItem searchResultItem : mResultItems) {
                if (searchResultItem.X == X && searchResultItem.Y == Y) {
                    mCurrentIndex = searchResultItem.Index;
                    mCurrentSRItem = searchResultItem;
                    break;
                }
            }
        }
        mBtnLanrotiaImage.setOnClickListener(this);
        mBtnGrid.setOnClickListener(this);

        // Generate mThumbBaseId
        ArrayList<View> allChildren = new ArrayList<>();
        UIHelper.getAllViews(allChildren, getWindow().getDecorView());
        int maxId = 0;
        for (View view : allChildren) {
            int id = view.getId();
            if (id > maxId)
                maxId = id;
        }
        // Derived from the largest id in the window: its low 8 bits shifted left by 4, plus a
        // fixed offset. Example: a low byte of 0x2A gives 0x2A0 + 0x1234 = 0x14D4.
        mThumbBaseId = ((maxId & 0xff) << 4) + 0x1234;//减少id可能的重复性

        // Draw List of images
        mLayoutGallery.setMinimumWidth(mDisplayWidth);

        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        // Scroll-change listeners on any view need API 23; on older versions touches on the strip
        // drive thumbnail loading instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mHScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Widths are recaptured on each scroll, since thumbnails may have been added,
                // measured or removed since the last one.
                initThumbWidth();
                int position = galleryXToPosition(scrollX);
                Log.d(TAG, position + ")onScrollChange: " + scrollX + "," + v.getScrollY());
                loadThumbsPartial(position);
            });
        } else {
            //Handle touch messages to trigger the thumbnail view to appear
            mHScrollView.setOnTouchListener(this::onGalleryTouch);
        }

        SinglePreviewActivity _this = this;
        // Orientation readings reported by screenOrientationListener are passed to
        // rotateSinglePreview.
        screenOrientationListener.setOnOrientationChangedListener(_this::rotateSinglePreview);

        // 高度、宽度此时已经确定
        mVPagerSingles.getViewTreeObserver().addOnPreDrawListener(this::initViewPagerOnce);
    }

    /**
     * Sets the photo view's zoom range and returns its starting scale, measured against the view
     * itself once it has a width, otherwise against the given box. The minimum fits 30% of the box
     * (at most 0.95); the maximum fills 110% on the larger axis, then is limited to 3 through 5.
     * Example: box 1000x1600, image 500x500 gives min 0.6, max 3.52 and auto min(1600*0.8/500,
     * 1000*0.8/500) = 1.6.
     */
    public static float _getAutoScale(AutoPhotoView photoView, int photoWidth, int photoHeight, int width, int height) {
        float scaleX, scaleY, minScale, maxScale;
        int w = photoView.getWidth();
        int h = photoView.getHeight();
        if (w != 0) {
            width = w;
            height = h;
        }
        // Single Photo Display Size
        scaleX = width * MIN_SIZE_PERCENT / photoWidth;
        scaleY = height * MIN_SIZE_PERCENT / photoHeight;
        minScale = Math.min(Math.min(scaleY, scaleX), 0.95f);

        scaleX = width * MAX_SIZE_PERCENT / photoWidth;
        scaleY = height * MAX_SIZE_PERCENT / photoHeight;
        maxScale = Math.max(scaleY, scaleX);

        // Control Scale Range
        maxScale = Math.min(SINGLE_MAX_SCALE, maxScale);
        maxScale = Math.max(maxScale, 3);

        // Create Medium State
        photoView.setMinimumScale(minScale);
        photoView.setMaximumScale(maxScale);

        photoView.setMediumScale(MEDIUM_SIZE_SCALE);

        scaleX = height * AUTO_SIZE_PERCENT / photoHeight;
        scaleY = width * AUTO_SIZE_PERCENT / photoWidth;

        float autoScale = Math.min(scaleX, scaleY); // portrait
        // The 80% fit is clamped into the range just set, so the starting scale is one the view
        // accepts.
        autoScale = Math.max(autoScale, minScale);
        autoScale = Math.min(autoScale, maxScale);
        return autoScale;
    }

    // wrapper
    public static float getAutoScale(AutoPhotoView photoView, Bitmap image, int width, int height) {
        // Uses the bitmap's pixel size as the image size.
        return _getAutoScale(photoView, image.getWidth(), image.getHeight(), width, height);
    }

    public static float getAutoScale(AutoPhotoView photoView, Drawable image, int width, int height) {
        // Uses the drawable's minimum width and height as the image size.
        return _getAutoScale(photoView, image.getMinimumWidth(), image.getMinimumHeight(), width, height);
    }

    private Bitmap getMiGridBitmap(Bitmap image, String folder) {
        return getMiGridBitmap(image, folder, SettingsHelper.sGridType);
    }

    /**
     * Draws the grid over the image using a line width taken from the image and a colour from
     * AnalyzerBaseKt. With the centroid option on, the grid is centred on the computed centroid; a
     * width of -1 from getCentroidMiGrid clears it, so the grid is drawn without one. Returns the
     * bitmap addMiGrid produces.
     */
    private Bitmap getMiGridBitmap(Bitmap image, String folder, MiGridType gridType) {
        float gridWidth = UIHelper.getMiGridWidth(image);
        PointF centroid = null;
        float centroidWidth = 0;
        if (SettingsHelper.sGridCentroidChar) {
            centroid = new PointF();
            centroidWidth = AnalyzerBaseKt.getCentroidMiGrid(image, folder, centroid);
            if (centroidWidth == -1) centroid = null;
        }
        int gridColor = AnalyzerBaseKt.getMiGridColor(image, folder);
        image = ImageProcessor.INSTANCE.addMiGrid(image, gridColor, centroid, centroidWidth,
                gridWidth, gridType);
        return image;
    }

    private int mDisplayWidth;

    // cache all previous width here
    private void initThumbWidth() {
        synchronized (mThumbWidths) {
            mThumbWidths.clear();
            int childCount = mLayoutGallery.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mLayoutGallery.getChildAt(i);
                int w = child.getWidth();
                mThumbWidths.put(child.getId() - mThumbBaseId, w == 0 ? 200 : w);
            }
        }
    }

    /**
     * Walks the cached widths in strip order, adding them up until the total reaches the scroll
     * offset, and returns that thumbnail's item index. Example: widths 200, 150, 200 for items 4,
     * 5, 6 and x = 300 give item 5. An offset beyond all widths returns 0.
     */
    public int galleryXToPosition(float absoluteX) {
        synchronized (mThumbWidths) {
            float positionX = 0;
            int indexDp = 0;
            for (Map.Entry<Integer, Integer> entry : mThumbWidths.entrySet()) {
                positionX += entry.getValue();
                if (absoluteX <= positionX) {
                    indexDp = entry.getKey();
                    break;
                }
            }
            return indexDp;
        }
    }

    /**
     * Switches the border of the thumbnail for the given item; selecting also loads the thumbnail
     * window around it.
     */
    public void gallerySelectThumb(int index, boolean TF) {
        Drawable onSelected = getDrawable(R.drawable.image_selected);
        Drawable onNotSelected = getDrawable(R.drawable.image_normal);
        int count = mLayoutGallery.getChildCount();
        // find the thumbnail image view
        for (int i = 0; i < count; i++) {
            View child = mLayoutGallery.getChildAt(i);
            if (child != null && child.getId() == mThumbBaseId + index) {
                ImageView img = child.findViewById(R.id.imgSingle);
                img.setBackground(TF ? onSelected : onNotSelected);
                break;
            }
        }
        if (TF) { // all loaded for setting thumbnail view
            loadThumbsPartial(index);
        }
    }

    /**
     * Adds up the widths of the children before the thumbnail for this item, checking at most the
     * first index children, and scrolls the strip so that thumbnail's left edge is at its start.
     */
    public void gallerySyncScroll(int index) {
        int pos = 0;
        for (int i = 0; i < index; i++) {
            View curChild = mLayoutGallery.getChildAt(i);
            // find the thumbnail image view
            if (curChild.getId() == mThumbBaseId + index) {
                break;
            }
            pos += curChild.getWidth();
        }
        Log.d(TAG, "scroll: " + index + " -> " + pos);
        mHScrollView.scrollTo(pos, 0);
    }

    public String getSingleInfo(int idx) {
        return mResultItems.get(idx).getSingleInfo(false);
    }

    /**
     * Item indices of the strip's children in child order, each with its current visibility;
     * shrinkThumbs keeps only the VISIBLE ones.
     */
    public LinkedHashMap<Integer, Integer> getThumbsIndices() {
        // indices of the existing thumb views, with their visibility
        LinkedHashMap<Integer, Integer> indexMap = new LinkedHashMap<>();
        int count = mLayoutGallery.getChildCount();
        for (int i = 0; i < count; i++) {
            View curChild = mLayoutGallery.getChildAt(i);
            indexMap.put(curChild.getId() - mThumbBaseId, curChild.getVisibility());
        }
        return indexMap;
    }

    /**
     * Moves the highlight from the old thumbnail to the new one (which also loads the window
     * around it) before updating the current item, title and info line. The strip scroll is posted
     * 100 ms later when asked for.
     */
    public void selectPage(int curIndex, boolean scrollGallery) {
        if (mCurrentIndex != curIndex) {
            gallerySelectThumb(mCurrentIndex, false);
        }
        gallerySelectThumb(curIndex, true);
        mCurrentIndex = curIndex;
        mCurrentSRItem = mResultItems.get(curIndex);
        mTvTitle.setText((mCurrentSRItem.getCharTitle()));
        Log.d(TAG, "select: " + curIndex + ", " + mTvTitle.getText().toString());
        if (scrollGallery) {
            mHScrollView.postDelayed(() -> gallerySyncScroll(curIndex), 100);
        }
        syncCharInfo();
    }

    /**
     * Fills the radical and structure line as HTML with bold values and a one-based page counter.
     * Example: index 0 of 12 items shows "1/12".
     */
    public void syncCharInfo() {
        String text = String.format("部首: <b>%s</b>  结构: <b>%s</b>", mCurrentSRItem.BtItem.Radical, mCurrentSRItem.BtItem.Structure);
        Utils.setHtmlText(mCharInfoText, text);
        mCurrentPageText.setText(String.format(Locale.getDefault(), "%d/%d", mCurrentIndex + 1, mResultItems.size()));
    }

    /**
     * Only adjacent pages animate; farther jumps switch at once. The flag is set only when the
     * page actually changes, because staying on the same page fires no onPageSelected to clear it.
     */
    public void selectThumbnail(int pos) {
        int delta = Math.abs(mCurrentIndex - pos);
        clickFromThumbnail = pos != mVPagerSingles.getCurrentItem();
        mVPagerSingles.setCurrentItem(pos, delta <= 1);
    }

    /**
     * Loads the current page's image again at original size, draws the grid with the current
     * settings and saves it as album folder plus "_" plus file name. submit() runs the load with
     * no view target, so saving happens in the listener; a failed load shows a dialog.
     */
    public void onSaveSingle(View v) {
        int pos = mVPagerSingles.getCurrentItem();
        DictData.SearchResultItem _sri = mResultItems.get(pos);
        Glide.with(mContext).asBitmap()
                .load(getUrl(pos))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        Utils.showBaseDialog(mContext, "保存图片出现错误，稍后再试!");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        Log.d("MiGrid", "Bitmap: " + _sri.BtItem.ID + "-" + _sri.toString());
                        Bitmap image = getMiGridBitmap(resource, _sri.Folder);
                        Utils.savePhoto(SinglePreviewActivity.this, image, getSaveFileName(pos), true);
                        return false;
                    }
                })
                .submit();
    }

    public void onAnalyzeSingle(View v) {
        // Starts the analyzer for the current item; the callback only returns Unit and does
        // nothing else.
        AnalyzerBaseKt.startAnalyzerFromSri(this, mCurrentSRItem, () -> Unit.INSTANCE);
    }

    /**
     * Turns a sensor orientation into the opposite view rotation: readings near 90 give 270 and
     * near 270 give 90, while 0 and 180 stay. Readings outside every range are ignored. Changes
     * apply only when the rotation setting is on; otherwise lastRotation stays as it was.
     */
    private void rotateSinglePreview(int orientation) {
        int rotation;
        if (UIHelper.inRotationRange(orientation, 0, UIHelper.ROTATE_SENSE_OFFSET)) {
            rotation = 0;
        } else if (UIHelper.inRotationRange(orientation, 90, UIHelper.ROTATE_SENSE_OFFSET)) {
            rotation = 270;
        } else if (UIHelper.inRotationRange(orientation, 180, UIHelper.ROTATE_SENSE_OFFSET)) {
            rotation = 180;
        } else if (UIHelper.inRotationRange(orientation, 270, UIHelper.ROTATE_SENSE_OFFSET)) {
            rotation = 90;
        } else return;
        if (rotation != lastRotation) {
            Log.d(TAG, "new rotation: " + rotation + ", orientation: " + orientation);
            if (SettingsHelper.SinglePreviewRotation) {
                lastRotation = rotation;
                rotateAllThumbs();
                rotateMiGrids();
                reloadViewPager();
            }
        }
    }

    /**
     * Rotates every thumbnail and re-sizes the loaded ones (tag set) from their current drawable,
     * since their layout depends on the rotation.
     */
    private void rotateAllThumbs() {
        int rotation = lastRotation;
        int count = mLayoutGallery.getChildCount();
        for (int i = 0; i < count; i++) {
            View curChild = mLayoutGallery.getChildAt(i);
            if (curChild == null) break;
            // find the thumbnail image view
            curChild.setRotation(rotation);
            ImageView img = curChild.findViewById(R.id.imgSingle);
            if (img.getTag() != null) {
                Bitmap image = Utils.drawableToBitmap(img.getDrawable());
                setThumbnailSize(img, image, rotation);
            }
        }
    }

    /**
     * Turns each grid sample to the current rotation.
     */
    private void rotateMiGrids() {
        int rotation = lastRotation;
        int count = mSampleMiGrids.getChildCount();
        for (int i = 0; i < count; i++) {
            View curChild = mSampleMiGrids.getChildAt(i);
            curChild.setRotation(rotation);
        }
    }

    private void reloadViewPager() {
        // Setting the same adapter again makes the pager drop and rebuild its pages, so
        // instantiateItem runs with the current grid settings and lastRotation; the current item
        // is then restored without animation.
        mVPagerSingles.setAdapter(mVPagerSingles.getAdapter());
        mVPagerSingles.setCurrentItem(mCurrentIndex, /* smoothScroll */ false);
    }

    /**
     * Applies the current scale mode to every page that has finished loading.
     */
    private void setPhotoScale() {
        synchronized (mPagerViews) {
            for (View view : mPagerViews) {
                AutoPhotoView photo = view.findViewById(R.id.photoSingle);
                photo.setScale(mScaleType);
            }
        }
    }

    /**
     * Sizes a thumbnail so its on-screen height stays between 95% and 100% of the tallest strip
     * child. In non-portrait rotations the width is clamped instead, because the view is turned
     * sideways. Example: max 200, min 190 and a 100x150 image in portrait give height 190 and
     * width 190*100/150 = 126. Images wider than 200 px clamp one side and let adjustViewBounds
     * set the other.
     */
    private void setThumbnailSize(ImageView img, Bitmap image, int rotation) {
        //set the thumbnail image view size, avoiding large images
        int maxHeight = Utils.getChildMaxHeight(mLayoutGallery);
        int minHeight = (int) (maxHeight * 0.95);
        int height = image.getHeight();
        int width = image.getWidth();
        String loaded;
        ViewGroup.LayoutParams params = img.getLayoutParams();
        boolean isPortrait = UIHelper.isPortrait(rotation);
        if (width <= 200) {
            if (isPortrait) {
                params.height = OpenCvImage.INSTANCE.clamp(height, minHeight, maxHeight);
                params.width = (int) (params.height * (width * 1.0 / height));
            } else {
                params.width = OpenCvImage.INSTANCE.clamp(width, minHeight, maxHeight);
                params.height = (int) (params.width * (height * 1.0 / width));
            }
            img.setAdjustViewBounds(false);
            loaded = TAG_SMALL_LOADED;
        } else {
            if (isPortrait) {
                params.height = OpenCvImage.INSTANCE.clamp(height, minHeight, maxHeight);
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = OpenCvImage.INSTANCE.clamp(width, minHeight, maxHeight);
            }
            loaded = TAG_LOADED;
            img.setAdjustViewBounds(true);
        }
        // The tag marks the thumbnail as loaded; _loadThumbsPartial and rotateAllThumbs rely on
        // it.
        img.setTag(loaded);
        img.setLayoutParams(params);
    }

    public String getUrl(int position) {
        return mResultItems.get(position).SingleUrl;
    }

    public String getSaveFileName(int position) {
        DictData.LanrotiaItem singleInfo = mResultItems.get(position).BtItem;
        // Save name is the item's album folder and file name joined by an underscore.
        return singleInfo.AlbumFolder + "_" + singleInfo.FileName;
    }

    public boolean onGalleryTouch(View v, MotionEvent event) {
        // Adds 1000 px to the scroll offset and loads the window around the thumbnail at that
        // point. Returning false leaves the touch to the scroll view, so scrolling still works.
        initThumbWidth();
        int scrollX = v.getScrollX() + 1000;
        int position = galleryXToPosition(scrollX);
        Log.d(TAG, position + ")touch: " + scrollX + "," + v.getScrollY());
        loadThumbsPartial(position);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the first requested permission is granted, the save button is clicked again so the
        // save that needed it is retried.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mBtnSave.performClick();
        }
    }
}
