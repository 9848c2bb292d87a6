/*
 * Displays the images of one work in a swipeable pager, along with a page seek bar, the image
 * text, and controls for scale, fullscreen, image source, saving and the singles list. onCreate
 * loads the work's items and settings and creates the ApiHelper before any page exists. clickAlbum
 * then builds the adapter and starts a repeating sync loop. Each page the adapter instantiates
 * registers its photo view in mMapPhotoViews and starts a download, and the download callbacks
 * size and show the bitmap. Page changes from swiping or from the seek bar all pass through
 * selectPage. Seek positions run in the reverse direction to pager positions. onStop records the
 * last page, and onDestroy cancels downloads and stops the loop.
 */
package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.image.ImageProcessor;
import com.garrerex.dict.tool.Manipulator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.LogUtils;

@NavigationBarSync
public class AlbumPreviewActivity extends SlideActivity implements View.OnClickListener {
    /**
     * Used both as the log tag and as the "contextFrom" extra passed to SinglePreviewActivity.
     */
    public static final String TAG = AlbumPreviewActivity.class.getSimpleName();
    /**
     * Keys for the instance-state bundle and intent extras; onCreate reads BUNDLE_ALBUM_FOLDER and
     * BUNDLE_IMAGE_INDEX from the intent, where an index of -1 means "resume where the user left
     * off".
     */
    public static final String BUNDLE_ALBUM_PREVIEW = "albumPreview";
    public static final String BUNDLE_IMAGE_INDEX = "imageIndex";
    public static final String BUNDLE_ALBUM_FOLDER = "albumFolder";
    public static final String BUNDLE_IMAGE_TOTAL = "imageTotal";
    /**
     * Scale limits used by getAutoScale: the maximum scale lets a page grow to 6.5 times the
     * viewport, and the minimum shrinks it to half the viewport.
     */
    private static final double MAX_SIZE_PERCENT = 6.5;
    private static final double MIN_SIZE_PERCENT = 0.5;
    /**
     * Also caps the minimum scale, so the minimum always stays below the fixed medium scale of
     * 1.0, as PhotoView expects min <= medium <= max.
     */
    private static final double AUTO_SIZE_PERCENT = 0.95f;
    private static final double MEDIUM_SIZE_SCALE = 1.0f;

    private FrameLayout mLayoutAlbum;
    private SeekBar mSeekBarAlbum;
    private TextView mTxtProgress;
    private Button mBtnBack;
    private Button mBtnAllSingles;
    private TextView mTxtTitle;
    private TextView mTxtSubtitle;
    private LinearLayout mLayoutTop;
    private LinearLayout mLayoutBottom;
    private ViewPager mViewPagerAlbum;
    private TextView mTxtImageText;
    private AutoToggleMaterialButton mBtnFullscreen;
    private AutoToggleMaterialButton mBtnImageSource;
    private AutoToggleMaterialButton mBtnAlbumScale;
    private TextView mTxtImageTextFullscreen;
    private LinearLayout mBtnImageText;

    /**
     * mWork and mWorkAlbum both point to the work opened in onCreate; mWork drives the trial and
     * VIP checks and settings, and mWorkAlbum feeds the title and the singles intent.
     */
    private DictData.LanrotiaWork mWork;
    private DictData.LanrotiaWork mWorkAlbum;
    private AlbumImageAdapter mAlbumImageAdapter;

    private Utils.ScaleType mScaleType = Utils.ScaleType.ScaleDefault;

    private boolean mInFullscreen = false;
    private ApiHelper mApiHelper;

    private Drawable drawableImageOriginal;
    private Drawable drawableImageCompressed;
    private Button mBtnSave;

    private boolean mFromAlbumList = false;
    /**
     * Runs on AlbumHandler and reschedules itself, so once started it repeats about every 300 ms
     * until stopSyncPageSelected removes it. Each round tries up to three times to hand the
     * current page's item to ApiHelper.setShowingPage, and stops trying early as soon as that
     * returns true.
     */
    private final Runnable syncShowingSelectedRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 3; i++) {
                // Re-read on every attempt, so a swipe that happens between attempts is picked up.
                final DictData.SearchResultItem item = mImageItems.get(mViewPagerAlbum.getCurrentItem());
                if (mApiHelper.setShowingPage(item))
                    break;
                ApiHelper.delayMs(100, false);
            }
            // Posts again even if all three attempts failed, so the loop never ends by itself.
            AlbumHandler.postDelayed(syncShowingSelectedRunnable, 300);
        }
    };

    /**
     * Set when the seek bar moves the pager. selectPage then leaves the seek bar alone and
     * refreshes the text even for the same page, and clears the flag.
     */
    private boolean progressFromUser = false;
    /**
     * Pager order of the images; position 0 corresponds to the last seek page (see
     * pagerPosToSeekPos).
     */
    public ArrayList<DictData.SearchResultItem> mImageItems = new ArrayList<>();
    private boolean loadImageOriginal;
    private boolean mTextShow = false;

    /**
     * Created while the activity is constructed on the main thread, so every Runnable posted here,
     * including download UI updates, runs on the main thread.
     */
    final Handler AlbumHandler = new Handler();
    /**
     * Scale captured before a tap in fullscreen and reapplied after it, so toggling the bars does
     * not change the zoom.
     */
    public float LastScale = (float) MEDIUM_SIZE_SCALE;
    /**
     * Photo views of the pages that currently exist, keyed by Utils.intToKey(pager position).
     * Entries are added in instantiateItem and removed in destroyItem, so a lookup returns null
     * for pages the pager has not built.
     */
    private final Map<String, AutoPhotoView> mMapPhotoViews = new ConcurrentHashMap<>();
    /**
     * Highest seek page (1-based) that a non-VIP user may view in a VIP work.
     */
    private int trialMaxPage;
    private boolean imageSourceChanged = false;
    /**
     * Image file name mapped to the single-character items of that image, filled by
     * Utils.setWorkImageMap in clickAlbum. selectPage and the singles button read it.
     */
    private final Map<String, ArrayList<DictData.SearchResultItem>> mMapImageSingles = new LinkedHashMap<>();
    /**
     * Starts at -1 so that the first selectPage call always refreshes the text; onStop also saves
     * it as the last page.
     */
    private int mLastSelected = -1;
    /**
     * Lets setPhotoScale tell whether the scale mode has just left ScaleDefault.
     */
    private Utils.ScaleType mPreviousScaleType = Utils.ScaleType.ScaleDefault;

    /**
     * Slides a view vertically and applies the target visibility only when the slide ends, so a
     * view being hidden stays visible while it moves out.
     */
    public static class AnimationRunnable implements Runnable {
        public View view;
        public int visibility;
        public int bottom;
        public int duration;
        public boolean b2t;
        /**
         * Resting offset of the view; it is 0 unless the six-argument constructor sets it.
         */
        public int start = 0;

        public AnimationRunnable(View view, int visibility, int bottom, int duration,
                                 boolean bottomToTop) {
            this.view = view;
            this.visibility = visibility;
            this.bottom = bottom;
            this.duration = duration;
            this.b2t = bottomToTop;
        }

        public AnimationRunnable(View view, int visibility, int start, int bottom, int duration,
                                 boolean bottomToTop) {
            this.view = view;
            this.visibility = visibility;
            this.bottom = bottom;
            this.duration = duration;
            this.b2t = bottomToTop;
            this.start = start;
        }

        @Override
        public void run() {
            boolean show = visibility == (View.VISIBLE);
            int height = view.getHeight();
            // With b2t the hidden position is above the view (-bottom), and without it the hidden
            // position is below (+bottom). For example, with bottom 120 and start 0, showing a top
            // bar slides it from -120 to 0 and hiding it slides from 0 to -120.
            int from = show ? -bottom : start;
            int to = show ? start : -bottom;

            if (!b2t) {
                from = show ? bottom : start;
                to = show ? start : bottom;
            }
            Log.d(TAG, show + "=bottom: " + bottom + ", " + height);
            Log.d(TAG, "Show: " + show + ", " + from + "->" + to);
            TranslateAnimation animation = new TranslateAnimation(
                    0, 0, from, to);
            animation.setDuration(duration);
            // Keeps the view drawn at the end offset; without this it would snap back before
            // setVisibility runs.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Cycles the scale mode with each tap, updates the button icon and a toast, and applies the
     * new mode to the current page if its photo view exists. Other pages pick up the mode in
     * setPhotoScale when they are selected.
     */
    private final View.OnClickListener mClickScaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Drawable mediumScaleIcon = ContextCompat.getDrawable(AlbumPreviewActivity.this, R.mipmap.medium_scale);
            Drawable maxScaleIcon = ContextCompat.getDrawable(AlbumPreviewActivity.this, R.mipmap.max_scale);
            Drawable minScaleIcon = ContextCompat.getDrawable(AlbumPreviewActivity.this, R.mipmap.min_scale);
            Drawable defaultScaleIcon = ContextCompat.getDrawable(AlbumPreviewActivity.this, R.mipmap.default_scale);

            final int pager = mViewPagerAlbum.getCurrentItem();
            final AutoPhotoView singlePhotoView = mMapPhotoViews.get(Utils.intToKey(pager));
            String message;

            // The previous mode is recorded first, so setPhotoScale can still apply ScaleDefault
            // after the user cycles back to it.
            mPreviousScaleType = mScaleType;
            mScaleType = mScaleType.moveToNext();
            switch (mScaleType) {
                default:
                    mBtnAlbumScale.setIcon(defaultScaleIcon);
                    message = "默认大小";
                    break;
                case ScaleMax:
                    mBtnAlbumScale.setIcon(maxScaleIcon);
                    message = "最大";
                    break;
                case ScaleMin:
                    mBtnAlbumScale.setIcon(minScaleIcon);
                    message = "最小";
                    break;
                case ScaleMedium:
                    mBtnAlbumScale.setIcon(mediumScaleIcon);
                    message = "原大";
                    break;
            }
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            if (singlePhotoView != null) {
                singlePhotoView.setScale(mScaleType);
            }
        }
    };

    /**
     * Fills the title area and seek bar for the work, builds the page adapter over mImageItems,
     * moves to imageIndex (a pager position) and starts the sync loop. mImageItems must already be
     * loaded, because the seek bar range and the adapter are sized from it.
     */
    private void clickAlbum(DictData.LanrotiaWork album, int imageIndex) {
        this.mWorkAlbum = album;
        mTxtTitle.setText(album.Name);
        if (album.Version.isEmpty())
            mTxtSubtitle.setVisibility(View.GONE);
        else
            mTxtSubtitle.setText(album.Version);

        // SeekBar.setMin exists only from API 26. On older versions the minimum stays 0, and the
        // enabled state is left unchanged even for a single image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mImageItems.size() > 1) {
                mSeekBarAlbum.setMin(1);
                mSeekBarAlbum.setEnabled(true);
            } else {
                mSeekBarAlbum.setEnabled(false);
            }
        }

        // Seek pages run from 1 to size. For 10 images, seek page 1 is pager position 9 and seek
        // page 10 is position 0.
        mSeekBarAlbum.setMax(mImageItems.size());
        boolean isRef = album.isReferenceWork();
        boolean isFake = album.isFakeWork();
        if (isRef || isFake) {
            // Reference and fake works are shown in italics, with a color chosen by
            // Utils.getNormalRefColor for the fake case.
            String wName = String.format("%s ", album.Name);
            mTxtTitle.setText(wName);
            mTxtTitle.setTypeface(null, Typeface.ITALIC);
            mTxtTitle.setTextColor(Utils.getNormalRefColor(isFake));

            wName = String.format("%s ", album.Version);
            mTxtSubtitle.setText(wName);
            mTxtSubtitle.setTypeface(null, Typeface.ITALIC);
            mTxtSubtitle.setTextColor(Utils.getNormalRefColor(isFake));
        }

        // The singles map must be filled before selectPage runs below, because selectPage reads it
        // for the current file name.
        Utils.setWorkImageMap(album.Folder, mImageItems, mMapImageSingles);
        mAlbumImageAdapter = new AlbumImageAdapter(this, mImageItems);
        mViewPagerAlbum.setAdapter(mAlbumImageAdapter);
        mViewPagerAlbum.setCurrentItem(imageIndex);
        // Called directly, so the seek bar, progress text, image text and singles button reflect
        // the starting page without relying on a page-change callback.
        selectPage(imageIndex);
        startSyncPageSelected();
    }

    /**
     * True only for a VIP work viewed by a non-VIP user when the page lies beyond the trial range.
     * For example, with 20 images and trialMaxPage 5, pager position 14 is seek page 6, which is
     * over the limit.
     */
    final boolean currentImageNotAvailable(int pager) {
        return (mWork.Vip && !SettingsHelper.UserIsVip && pagerPosToSeekPos(pager) > trialMaxPage);
    }

    /**
     * Builds one page per image on demand. Because getItemPosition returns POSITION_NONE, every
     * notifyDataSetChanged destroys and rebuilds all live pages, which restarts their downloads.
     */
    public class AlbumImageAdapter extends PagerAdapter {
        private final LayoutInflater mLayoutInflater;
        private final ArrayList<DictData.SearchResultItem> mListImages;

        public AlbumImageAdapter(Context ctx, ArrayList<DictData.SearchResultItem> images) {
            this.mListImages = images;
            this.mLayoutInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return mListImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The layout is inflated fresh for each position; nothing is reused between pages.
            View itemView = mLayoutInflater.inflate(R.layout.album_image_preview, container, false);
            DictData.SearchResultItem item = mListImages.get(position);

            final AutoPhotoView photoView = itemView.findViewById(R.id.photoImage);
            final LinearLayout layout = itemView.findViewById(R.id.layoutLoading);
            final TextView progressText = itemView.findViewById(R.id.txtProgress);

            Log.d(TAG, "instantiateItem: " + position);

            // Software layer for the photo view; the maximum scale of 50 is only a starting value,
            // and getAutoScale replaces it once the bitmap arrives.
            photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            photoView.setMaximumScale(50.0f);
            // A tap on the loading overlay or the image toggles the bars only in fullscreen;
            // toggleInFullscreen returns immediately otherwise.
            layout.setOnClickListener(v -> toggleInFullscreen());
            photoView.setOnClickListener(v -> toggleInFullscreen());

            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view is registered before the download starts, so the scale controls can reach
            // it while it is still loading.
            mMapPhotoViews.put(Utils.intToKey(position), photoView);

            mApiHelper.startTask(item, position, new ApiHelper.ImageCallback() {
                // Time when this page's callback was created, used only to log how long the load
                // took.
                private final long start = System.currentTimeMillis();

                @Override
                public void onLoadBitmap(Bitmap bitmap) {
                    // Pages outside the trial range receive a mosaic version of the bitmap rather
                    // than the real image.
                    if (currentImageNotAvailable(position)) {
                        bitmap = ImageProcessor.INSTANCE.addLanrotiaImageMosaic(bitmap);
                    }

                    long ms = System.currentTimeMillis() - start;
                    Log.d(TAG, position + " download ok:  " + ms);
                    layout.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    // Limits are computed from the real bitmap size and current layout, and the
                    // bitmap itself is set 10 ms later through AutoScaleRunnable on AlbumHandler.
                    float scale = getAutoScale(photoView, bitmap);
                    photoView.setAutoScale(scale);
                    AlbumHandler.postDelayed(new AutoScaleRunnable(photoView, bitmap), 10);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onSetSize(long total, long photoSize) {
                    // A total of zero means there is no size to report, so the progress text keeps
                    // what it had.
                    if (total == 0) return;
                    AlbumHandler.post(() -> {
                        layout.getChildAt(0).setVisibility(View.VISIBLE);
                        progressText.setText(Utils.getDownloadingSize(total, photoSize));
                    });
                }

                @Override
                public void onSetStatus(String status) {
                    AlbumHandler.post(() -> {
                        layout.getChildAt(0).setVisibility(View.VISIBLE);
                        progressText.setText(status);
                    });
                }

                @Override
                public void onError() {
                    long ms = System.currentTimeMillis() - start;
                    Log.d(TAG, position + " download error:  " + ms);
                    layout.getChildAt(0).setVisibility(View.GONE);
                    progressText.setText("加载出现错误，点击重试!");
                    // Tapping the error text calls notifyDataSetChanged, which (through
                    // POSITION_NONE) rebuilds every live page and starts new download tasks.
                    progressText.setOnClickListener(v -> AlbumImageAdapter.this.notifyDataSetChanged());
                }
            });
            return itemView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pager to treat every existing page as stale whenever the data set is
            // reported as changed.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            DictData.SearchResultItem item = mListImages.get(position);
            // Cancelling here stops downloads for pages the pager has dropped, which with an
            // offscreen limit of 1 means anything more than one page away.
            mApiHelper.cancelTask(item);
            if (mApiHelper.needRecycleBitmap()) {
                AutoPhotoView photoView = view.findViewById(R.id.photoImage);
                photoView.setImageBitmap(null);
                photoView.setImageDrawable(null);
            }
            // Removing the entry keeps mMapPhotoViews limited to pages that still exist.
            mMapPhotoViews.remove(Utils.intToKey(position));
            container.removeView(view);
            LogUtils.debug("destroyItem: ", position, TAG);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        /**
         * Prefixing the file name with the album folder keeps saved files from different albums
         * with the same image name apart.
         */
        public String getSaveFileName(int index) {
            DictData.LanrotiaItem item = mListImages.get(index).BtItem;
            return item.AlbumFolder + "_" + item.FileName;
        }

        public String getUrl(int index) {
            return mListImages.get(index).ImageUrl;
        }

        public String getImageFilename(int index) {
            return mListImages.get(index).BtItem.FileName;
        }

        public String getImageText(int index) {
            return mListImages.get(index).BtItem.ImageText;
        }
    }

    /**
     * Puts a bitmap or drawable into a photo view and then resets it to ScaleDefault. The bitmap
     * takes precedence if both are set.
     */
    public static class AutoScaleRunnable implements Runnable {
        public Drawable mDrawable;
        public Bitmap mImage;
        public boolean post = false;
        public AutoPhotoView mPhoto;

        public AutoScaleRunnable(AutoPhotoView photoView, Drawable drawable, boolean isPost) {
            this.mPhoto = photoView;
            this.mDrawable = drawable;
            this.post = isPost;
        }

        public AutoScaleRunnable(AutoPhotoView photoView, Drawable drawable) {
            this.mPhoto = photoView;
            this.mDrawable = drawable;
            this.post = false;
        }

        public AutoScaleRunnable(AutoPhotoView photoView, Bitmap bitmap, boolean isPost) {
            this.mPhoto = photoView;
            this.mImage = bitmap;
            this.post = isPost;
        }

        public AutoScaleRunnable(AutoPhotoView photoView, Bitmap bitmap) {
            this(photoView, bitmap, false);
        }

        @Override
        public void run() {
            if (this.mImage != null) {
                mPhoto.setImageBitmap(this.mImage);
            } else {
                mPhoto.setImageDrawable(this.mDrawable);
            }
            if (this.post) {
                // When post is true, the reset waits 10 ms on the view's own queue without
                // blocking the current thread.
                mPhoto.postDelayed(this::resetScale, 10);
            } else {
                try {
                    // When post is false, the 10 ms wait blocks whichever thread runs this, which
                    // is AlbumHandler's thread for pages loaded by the adapter.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mPhoto.setScale(Utils.ScaleType.ScaleDefault);
            }
        }

        private void resetScale() {
            mPhoto.setScale(Utils.ScaleType.ScaleDefault);
        }
    }

    /**
     * Sets the photo view's minimum, medium and maximum scale and returns a starting scale that
     * fits 95% of the area between the top and bottom bars. For a 1080-wide area with 1600 height
     * left after two 200-high bars, and a 3000x4000 image: full = max(16.25, 18.06) = 18.06, min =
     * min(0.2, 0.18) = 0.18, auto = min(0.38, 0.342) = 0.342. The auto value is then clamped into
     * the range 0.18 to 18.06.
     */
    final float getAutoScale(PhotoView photoView, Bitmap image) {
        final int topHeight = mLayoutTop.getHeight();
        final int bottomHeight = mLayoutBottom.getHeight();

        final int imageHeight = image.getHeight();
        final int imageWidth = image.getWidth();
        final int albumWidth = mViewPagerAlbum.getWidth();
        // The bar heights are subtracted, so the fit targets the space the bars leave visible
        // rather than the whole pager.
        final int albumHeight = mViewPagerAlbum.getHeight() - topHeight - bottomHeight;

        double fullScale = Math.max(MAX_SIZE_PERCENT * imageHeight / albumHeight,
                MAX_SIZE_PERCENT * imageWidth / albumWidth); // min for full
        double minScale = Math.min(MIN_SIZE_PERCENT * albumHeight / imageHeight,
                MIN_SIZE_PERCENT * albumWidth / imageWidth);
        minScale = Math.min(minScale, AUTO_SIZE_PERCENT);

        // The maximum is never below 3, so small images can still be enlarged at least threefold.
        double maxScale = Math.max(fullScale, 3);
        // mediumScale is only logged; the view's medium scale is fixed to 1.0 below.
        double mediumScale = (maxScale + minScale) / 2;
        double autoScale;
        autoScale = Math.min(AUTO_SIZE_PERCENT * albumHeight / imageHeight,
                AUTO_SIZE_PERCENT * albumWidth / imageWidth);
        autoScale = Math.max(autoScale, minScale);
        autoScale = Math.min(autoScale, maxScale);

        // This order keeps minimum <= 0.95 < medium 1.0 <= maximum (at least 3).
        photoView.setMinimumScale((float) minScale);
        photoView.setMaximumScale((float) maxScale);
        photoView.setMediumScale((float) MEDIUM_SIZE_SCALE);

        Log.d(TAG, String.format("Scale: (%.2f, %.2f, %.2f), Dest: %.2f", minScale, mediumScale, maxScale, autoScale));
        return (float) autoScale;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        // The work is found by its folder name from the extras. The rest of onCreate depends on
        // it, because mImageItems, the trial limit and the image-source setting all come from
        // album.Folder.
        Bundle bundle = getIntent().getExtras();
        String work = bundle.getString(AlbumPreviewActivity.BUNDLE_ALBUM_FOLDER);
        DictData.LanrotiaWork album = Utils.getWork(work);
        int imageIndex = bundle.getInt(AlbumPreviewActivity.BUNDLE_IMAGE_INDEX);

        mWork = album;
        mImageItems = Utils.getLanrotiaImages(album.Folder, true);
        trialMaxPage = SettingsHelper.getMaxPage(album.Folder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            getWindow().setNavigationBarColor(getColor(R.color.background));

        // The image-source choice is stored per work, and ApiHelper receives it at creation;
        // toggleImageSource changes it later.
        loadImageOriginal = SettingsHelper.getLoadImageSource(album.Folder, SettingsHelper.LoadLanrotiaCompressed);
        drawableImageCompressed = ContextCompat.getDrawable(this, R.mipmap.image_compressed);
        drawableImageOriginal = ContextCompat.getDrawable(this, R.mipmap.image_original);
        mApiHelper = new ApiHelper(this, loadImageOriginal);

        mBtnAlbumScale = findViewById(R.id.btnAlbumScale);
        mTxtTitle = findViewById(R.id.txtLanrotiaTitle);
        mTxtSubtitle = findViewById(R.id.txtLanrotiaSubtitle);
        mLayoutAlbum = findViewById(R.id.layoutAlbumImages);
        mViewPagerAlbum = findViewById(R.id.viewpagerAlbum);
        mSeekBarAlbum = findViewById(R.id.seekBarAlbum);
        mTxtProgress = findViewById(R.id.txtProgress);
        mTxtImageText = findViewById(R.id.editTextImageText);
        mTxtImageTextFullscreen = findViewById(R.id.txtImageTextFullscreen);
        mBtnImageSource = findViewById(R.id.btnImageSource);
        mBtnImageText = findViewById(R.id.btnImageText);
        mBtnAllSingles = findViewById(R.id.btnAllSingles);
        mBtnBack = findViewById(R.id.btnBack);
        mBtnFullscreen = findViewById(R.id.btnFullscreen);
        mLayoutTop = findViewById(R.id.layoutTop);
        mLayoutBottom = findViewById(R.id.layoutBottom);
        mBtnSave = findViewById(R.id.btnSavePhoto);

        mBtnImageSource.setOnClickListener(this);
        mBtnImageText.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnAllSingles.setOnClickListener(this);
        mBtnFullscreen.setOnClickListener(this);
        mBtnAlbumScale.setOnClickListener(mClickScaleListener);

        // Makes the source button icon match the setting loaded above before the screen is shown.
        syncImageSource();

        // Keeps one page on each side alive, so mMapPhotoViews holds at most three views and
        // neighbouring images download in advance.
        mViewPagerAlbum.setOffscreenPageLimit(1);
        mViewPagerAlbum.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page is still shown, with its mosaic, but the user is told it lies outside
                // the trial range.
                if (currentImageNotAvailable(position)) {
                    UIHelper.showToastBottom(AlbumPreviewActivity.this, "当前图片不在试看范围内!", Toast.LENGTH_SHORT);
                }
                // The scale is applied before selectPage so that the newly selected page adopts
                // the current scale mode.
                setPhotoScale(position);
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mSeekBarAlbum.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                final int newPage = seekPosToPagerPos(progress);
                Log.d(TAG, "progress: " + progress + ", fromUser: " + fromUser + ", page to: " + newPage);
                // Only user moves are acted on, so the setProgress calls made by selectPage never
                // feed back into the pager. Progress 0 would map to pager position size, which
                // does not exist, and is ignored.
                if (progress > 0 && fromUser) {
                    progressFromUser = true;
                    mTxtProgress.setText(String.format(Locale.getDefault(),
                            "%d/%d页", progress, mAlbumImageAdapter.getCount()));
                    mViewPagerAlbum.setCurrentItem(newPage, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // An index of -1 means the screen was opened from the album list. In that case the last
        // pager position saved by onStop is used, and if none was saved the screen opens on seek
        // page 1, the final pager position.
        if (imageIndex == -1) {
            mFromAlbumList = true;
            int last = SettingsHelper.getAlbumLastIndex(album.Folder);
            if (last == -1)
                last = seekPosToPagerPos(1);
            clickAlbum(album, last);
        } else {
            // An explicit index from the caller is a 1-based seek page and is converted to a pager
            // position here.
            clickAlbum(album, seekPosToPagerPos(imageIndex));
        }

        // Non-VIP users viewing a VIP work cannot open singles, save images or switch the image
        // source.
        if (album.Vip && !SettingsHelper.UserIsVip) {
            mBtnAllSingles.setEnabled(false);
            mBtnSave.setEnabled(false);
            mBtnImageSource.setEnabled(false);
        }
    }

    private void applyLastScale(PhotoView singlePhoto) {
        singlePhoto.setScale(LastScale);
    }

    /**
     * Maps pager positions to seek pages in reverse; with 10 images, position 0 becomes page 10
     * and position 9 becomes page 1. seekPosToPagerPos is the same formula and therefore its own
     * inverse.
     */
    private int pagerPosToSeekPos(int pagerPos) {
        return mImageItems.size() - pagerPos;
    }

    /**
     * The delayed apply is scheduled before LastScale is overwritten, but it runs later, so it
     * reapplies the scale captured on the next line.
     */
    private void restoreScale() {
        int pager = mViewPagerAlbum.getCurrentItem();
        PhotoView singlePhoto = mMapPhotoViews.get(Utils.intToKey(pager));
        final Handler handler = new Handler();
        handler.postDelayed(() -> applyLastScale(singlePhoto), 100);
        LastScale = singlePhoto.getScale();
    }

    private int seekPosToPagerPos(int seekPos) {
        return mImageItems.size() - seekPos;
    }

    /**
     * Every page change ends here. The method syncs the seek bar and progress text unless the seek
     * bar caused the change, then refreshes the image text, fullscreen text and singles button
     * when the page differs from the last one.
     */
    private void selectPage(int position) {
        LogUtils.debug("selectPage: ", position, TAG);
        if (!progressFromUser) {
            int pos = pagerPosToSeekPos(position);
            mSeekBarAlbum.setProgress(pos);
            mTxtProgress.setText(String.format(Locale.getDefault(),
                    "%d/%d页", pos, mImageItems.size()));
        }

        if (position != mLastSelected || progressFromUser) {
            progressFromUser = false;
            String text = mAlbumImageAdapter.getImageText(position);
            // The cleaned text goes to both the normal and the fullscreen text views, so switching
            // between them shows the same content.
            text = Manipulator.INSTANCE.cleanImageText(text);
            mTxtImageText.setText(text);
            mTxtImageTextFullscreen.setText(text);
            String filename = mAlbumImageAdapter.getImageFilename(position);
            ArrayList<DictData.SearchResultItem> singles = mMapImageSingles.get(filename);
            // The singles button is hidden when the image has no singles.
            mBtnAllSingles.setVisibility(singles.size() > 0 ? View.VISIBLE : View.GONE);
            mLastSelected = position;
        }
    }

    /**
     * When the mode is ScaleDefault and was already ScaleDefault before the last button press,
     * nothing is done and pages keep the scale they set themselves. Otherwise the current mode is
     * applied to the page's view if it exists.
     */
    private void setPhotoScale(int position) {
        if (mScaleType == Utils.ScaleType.ScaleDefault && mPreviousScaleType == Utils.ScaleType.ScaleDefault)
            return;
        final AutoPhotoView singlePhotoView = mMapPhotoViews.get(Utils.intToKey(position));
        if (singlePhotoView == null)
            return;
        singlePhotoView.setScale(mScaleType);
    }

    /**
     * Existing callbacks are removed first, so calling this again never leaves two sync loops
     * running.
     */
    private void startSyncPageSelected() {
        stopSyncPageSelected();
        AlbumHandler.postDelayed(syncShowingSelectedRunnable, 300);
    }

    private void stopSyncPageSelected() {
        AlbumHandler.removeCallbacks(syncShowingSelectedRunnable);
    }

    private void syncImageSource() {
        mBtnImageSource.setIcon(loadImageOriginal ? drawableImageOriginal : drawableImageCompressed);
    }

    /**
     * Switches between fullscreen and normal mode: the window fullscreen flag, system UI flags,
     * cutout mode and button icon. It then flips mInFullscreen and slides the bars out or back in.
     */
    private void toggleFullscreen() {
        Drawable fullscreenIcon = ContextCompat.getDrawable(this, R.mipmap.fullscreen);
        Drawable fullscreenExitIcon = ContextCompat.getDrawable(this, R.mipmap.fullscreen_exit);
        if (mInFullscreen) {
            mBtnFullscreen.setIcon(fullscreenIcon);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toggleStatusBar(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                getWindow().setAttributes(lp);
            }
        } else {
            mBtnFullscreen.setIcon(fullscreenExitIcon);
            toggleStatusBar(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The flag flips before the bars are toggled, so the bars end up hidden in fullscreen and
        // shown otherwise.
        mInFullscreen = !mInFullscreen;
        toggleTopBottomLayout(!mInFullscreen);
    }

    /**
     * Flips between compressed and original images and tells ApiHelper. All running downloads are
     * cancelled, and the pages are rebuilt so each one downloads again from the new source.
     */
    private void toggleImageSource() {
        loadImageOriginal = !loadImageOriginal;
        mApiHelper.setDownloadOriginal(loadImageOriginal);
        syncImageSource();
        mApiHelper.cancelAll();
        mAlbumImageAdapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the text under the image and points the arrow to match. The chosen state is
     * kept in mTextShow, and the normal text and fullscreen text are never shown together.
     */
    private void toggleImageText(boolean show) {
        ImageView imageView = mBtnImageText.findViewById(R.id.imgTextArrow);
        TextView textView = mBtnImageText.findViewById(R.id.imgTextView);
        imageView.setImageDrawable(show ? Utils.ARROW_DOWN_ICON : Utils.ARROW_UP_ICON);
        imageView.performClick();
        textView.performClick();
        mTxtImageText.setVisibility(show ? View.VISIBLE : View.GONE);
        mTextShow = show;
        if (show)
            toggleImageTextFullscreen(false);
    }

    /**
     * In fullscreen the full-screen text replaces the normal text view. On leaving it, the normal
     * view goes back to the state stored in mTextShow.
     */
    private void toggleImageTextFullscreen(boolean show) {
        mTxtImageTextFullscreen.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show)
            mTxtImageText.setVisibility(View.GONE);
        else
            mTxtImageText.setVisibility(mTextShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles a tap on the page in fullscreen. It captures the zoom, waits 200 ms, then restores
     * the zoom and toggles the bars. Outside fullscreen taps do nothing here.
     */
    private void toggleInFullscreen() {
        if (!mInFullscreen) return;
        final int pager = mViewPagerAlbum.getCurrentItem();
        PhotoView pv = mMapPhotoViews.get(Utils.intToKey(pager));
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the user may leave fullscreen during the 200 ms wait.
                if (!mInFullscreen) return;
                pv.setScale(LastScale);
                toggleTopBottomLayout(!mTopBottomVisible);
            }
        }, 200);
        // Runs immediately, before the delayed task, so the task restores the scale from just
        // before the tap.
        LastScale = pv.getScale();
    }

    /**
     * Showing returns to a visible status bar, with dark icons on API 23 and later. Hiding uses
     * sticky immersive flags, so the bars come back only briefly when swiped.
     */
    private void toggleStatusBar(boolean show) {
        if (show) {
            int flag = View.SYSTEM_UI_FLAG_VISIBLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(flag);
        } else {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * Whether the top and bottom bars are currently shown; toggleInFullscreen reads it to flip
     * them.
     */
    private boolean mTopBottomVisible = true;

    private void toggleTopBottomLayout(boolean show) {
        final int top = mLayoutTop.getTop();
        final int bottom = mLayoutBottom.getTop();
        // The bottom edges are used as slide distances: the top bar moves up by its own bottom
        // edge and the bottom bar moves down by its bottom edge.
        final int height = mLayoutTop.getBottom();
        final int bottomHeight = mLayoutBottom.getBottom();
        mTopBottomVisible = show;
        Log.d(TAG, top + "," + height + ";" + bottom + "," + bottomHeight);

        if (show) {
            toggleImageTextFullscreen(false);
            viewOnAnimation(mLayoutTop, View.VISIBLE, height, 300, true);
            viewOnAnimation(mLayoutBottom, View.VISIBLE, bottomHeight, 300, false);
        } else {
            // While the bars are hidden, the fullscreen text appears only if the user had the text
            // open.
            toggleImageTextFullscreen(mTextShow);
            viewOnAnimation(mLayoutTop, View.GONE, height, 300, true);
            viewOnAnimation(mLayoutBottom, View.GONE, bottomHeight, 300, false);
        }
    }

    /**
     * A fresh Handler created on the calling thread starts each slide after 10 ms.
     */
    private void viewOnAnimation(View view, int visibility, int bottom, int duration, boolean bottomToTop) {
        new Handler().postDelayed(new AnimationRunnable(view, visibility, bottom,
                duration, bottomToTop), 10);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, and only a second press closes the screen.
        if(mInFullscreen) {
            toggleFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnImageSource) {
            imageSourceChanged = true;
            toggleImageSource();
        } else if (v == mBtnImageText) {
            // The image text is toggled from what is actually visible rather than from mTextShow.
            toggleImageText(!Utils.viewIsVisible(mTxtImageText));
        } else if (v == mBtnBack) {
            super.onBackPressed();
        } else if (v == mBtnAllSingles) {
            int currentPage = mViewPagerAlbum.getCurrentItem();
            String filename = mAlbumImageAdapter.getImageFilename(currentPage);
            ArrayList<DictData.SearchResultItem> singles = mMapImageSingles.get(filename);
            Intent intent = new Intent(this, SinglePreviewActivity.class);
            intent.putExtra("contextFrom", TAG);
            intent.putExtra("albumFolder", mWorkAlbum.Folder);
            // The 1-based seek page is passed as the 0-based image index that
            // SinglePreviewActivity and Utils.getNextImageSingles count in.
            int itemIndex = mSeekBarAlbum.getProgress();
            intent.putExtra("imageIndex", itemIndex - 1);
            intent.putExtra("imageTotal", mAlbumImageAdapter.getCount());
            // The singles are handed over through a static field, as a new list built from the
            // current image's singles.
            Utils.sSingleItems = new ArrayList<>(singles);
            startActivity(intent);
        } else if (v == mBtnFullscreen) {
            toggleFullscreen();
        }
    }

    @Override
    public void onDestroy() {
        // Downloads are cancelled and the self-reposting sync loop is removed before the activity
        // goes away.
        mApiHelper.cancelAll();
        stopSyncPageSelected();
        // The image-source setting is written only if the user changed it on this screen.
        if (imageSourceChanged)
            SettingsHelper.setLanrotiaLoadImage(mWork.Folder, loadImageOriginal);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Any memory warning switches ApiHelper to low-memory mode, and nothing here switches it
        // back.
        mApiHelper.setLowMemoryMode(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the result arrays are empty when the request was cancelled
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Repeats the save tap once permission is granted, so the user does not have to press
            // save again.
            mBtnSave.performClick();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        boolean visible = Utils.viewIsVisible(mLayoutAlbum);
        outState.putBoolean(BUNDLE_ALBUM_PREVIEW, visible);
        // The literal string "null" is stored when no work is set.
        String path = mWorkAlbum == null ? "null" : mWorkAlbum.Folder;
        outState.putString(BUNDLE_ALBUM_FOLDER, path);
        outState.putInt(BUNDLE_IMAGE_INDEX, mViewPagerAlbum.getCurrentItem());
    }

    /**
     * Saves the current page's image under the name from getSaveFileName. Nothing is saved until
     * ApiHelper holds the bitmap in memory, and a dialog says it is still loading.
     */
    public void onSavePhoto(View view) {
        final int position = mViewPagerAlbum.getCurrentItem();
        final DictData.SearchResultItem item = mImageItems.get(position);

        if (!mApiHelper.hasBitmapInMemory(item)) {
            Utils.showMessageDialog(this, "图片正在加载中...");
            return;
        }
        final AlbumPreviewActivity activity = this;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The save button is disabled while saving, so repeated taps cannot start
                // overlapping saves.
                view.setEnabled(false);
                Bitmap bitmap = mApiHelper.getBitmap(item);
                if (bitmap != null)
                    Utils.savePhoto(activity, bitmap, mAlbumImageAdapter.getSaveFileName(position), false);
                view.setEnabled(true);
            }
        }, 100);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only sessions opened from the album list record their last page; the stored value is a
        // pager position, which onCreate passes straight back to clickAlbum.
        if (mFromAlbumList)
            SettingsHelper.updateAlbumLastIndex(mWork.Folder, mLastSelected);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level, even a mild one, turns on low-memory mode.
        mApiHelper.setLowMemoryMode(true);
    }

}
