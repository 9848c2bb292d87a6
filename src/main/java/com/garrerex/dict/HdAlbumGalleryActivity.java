/*
 * Shows a full-screen, swipeable gallery of one album's images, with a horizontal strip of
 * thumbnails below it that stays in step with the current page. onCreate loads the album named by
 * the intent, reverses its items into mImageItems, then posts initThumbs and initPager, which
 * build the thumbnail strip and the ViewPager from that same list. A page change goes through
 * onPageSelected into selectThumb, which updates the index label, highlight, caption, thumbnail
 * loading and strip scroll. A thumbnail tap goes the other way through selectPage. mLastSelected
 * holds the shared current position and is saved in onStop. For a non-VIP user of a VIP album,
 * images past trialMaxPage are shown with a mosaic.
 */
package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.Interface.DataHelper;
import com.garrerex.dict.Interface.DictData.LanrotiaItem;
import com.garrerex.dict.Interface.DictData.LanrotiaWork;
import com.garrerex.dict.Interface.DictData.SearchResultItem;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.image.ImageProcessor;
import com.garrerex.dict.tool.Manipulator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@NavigationBarSync
public class HdAlbumGalleryActivity extends SlideActivity {
    final String TAG = "HdAlbumGalleryActivity";
    /**
     * Intent extra key whose int value is the album id that onCreate passes to
     * DataHelper.getHdLanrotiaWork.
     */
    public static final String HD_ALBUM_ID = "hdAlbumID";

    /**
     * Static, so the caption visibility the user picks carries over to later instances of this
     * activity in the same process; it starts hidden.
     */
    private static boolean sShowImageText = false;
    /**
     * Thumbnails load in a window around a position: with radius 5 and position 12,
     * loadThumbsPartial covers indices 7 through 16.
     */
    private static final int PRELOAD_RADIUS = 5;
    /**
     * Tag set on a thumbnail ImageView once its bitmap arrives; loadThumbsPartial and
     * gallerySelectThumb treat a null tag as not yet loaded.
     */
    private static final String TAG_LOADED = "loaded";
    /**
     * Album items in the reverse of the order DataHelper returns them; pager page, thumbnail and
     * mListThumbs indices all use this ordering.
     */
    private final ArrayList<SearchResultItem> mImageItems = new ArrayList<>();
    /**
     * One thumbnail ImageView per entry of mImageItems at the same index, filled by initThumbs.
     */
    private final ArrayList<ImageView> mListThumbs = new ArrayList<>();
    /**
     * Highest forward page number (see getOppositePos) that a non-VIP user may view in a VIP
     * album.
     */
    private int trialMaxPage;
    private ViewPager mVPagerImages;
    private ApiHelper mApiHelper;
    private Button mBtnSave;
    /**
     * True when original images are requested and false for compressed ones; it starts from the
     * album's saved setting and toggleImageSource flips it.
     */
    private boolean loadImageOriginal;
    /**
     * Set once the user toggles the source, so onDestroy writes the setting back only after a
     * change.
     */
    private boolean imageSourceChanged = false;
    private HorizontalScrollView mHScrollViewThumbs;
    private LinearLayout mLayoutGallery;
    private Drawable thumbNormal, thumbSelected;
    private LanrotiaWork mWork;

    @BindView(R.id.tvImageIndex)
    public TextView tvImageIndex;
    @BindView(R.id.txtImageText)
    public TextView tvImageText;
    @BindView(R.id.btnImageText)
    public MaterialButton btnImageText;
    private AutoToggleMaterialButton mBtnImageSource;
    /**
     * Currently selected page and thumbnail; selectThumb compares against it to skip repeat work,
     * and onStop stores it.
     */
    private int mLastSelected;
    /**
     * Position the gallery opened at, or -1 once the user moves away. While it equals
     * mLastSelected, each finished thumbnail load re-scrolls the strip to it through scrollFirst,
     * since the offset gallerySyncScroll computes depends on which thumbnails have loaded.
     */
    private int mFirstSelected;
    /**
     * Created in the constructor on the constructing thread's looper; scrolls, the sync runnable
     * and the init steps are posted through it so they can be removed later.
     */
    final Handler mGalleryHandler;
    /**
     * Set to false by a thumbnail tap so the selectThumb that follows skips scrolling the strip;
     * selectThumb then sets it back to true.
     */
    private boolean selectFromViewPager = true;

    public HdAlbumGalleryActivity() {
        super();
        mLastSelected = mFirstSelected = 0;
        mGalleryHandler = new Handler();
    }

    /**
     * Repeats every 300 ms from initPager until stopSyncPageSelected. It reports the current pager
     * item to mApiHelper.setShowingPage, tries up to three times with ApiHelper.delayMs(100,
     * false) after each false result, and reposts itself whether or not a try succeeded.
     */
    private final Runnable syncShowingSelectedRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 3; i++) {
                int curPos = mVPagerImages.getCurrentItem();
                SearchResultItem curImageItem = mImageItems.get(curPos);
                if (mApiHelper.setShowingPage(curImageItem)) {
                    break;
                }
                ApiHelper.delayMs(100, false);
            }
            mGalleryHandler.postDelayed(syncShowingSelectedRunnable, 300);
        }
    };

    /**
     * True when the album is VIP-only, the user is not VIP and the forward page is past the trial
     * limit. With 20 images and trialMaxPage 5, position 14 is page 6 and unavailable, while
     * position 15 is page 5 and available.
     */
    final boolean currentImageNotAvailable(int position) {
        return mWork.Vip && !SettingsHelper.UserIsVip && getOppositePos(position) > trialMaxPage;
    }

    // 图片按倒序排列，换算成正序页码
    private int getOppositePos(int position) {
        // With 20 images, position 0 gives page 20 and position 19 gives page 1.
        return mImageItems.size() - position;
    }

    /**
     * Ends the opening phase by cancelling any pending scrollFirst, so later thumbnail loads no
     * longer re-scroll the strip; once mFirstSelected is -1, further calls return at once.
     */
    private void disableFirstSelected() {
        if (mFirstSelected == -1)
            return;
        mGalleryHandler.removeCallbacks(scrollFirst);
        mFirstSelected = -1;
    }

    private void startSyncPageSelected() {
        // Removing any pending run before posting keeps a single chain of
        // syncShowingSelectedRunnable active.
        stopSyncPageSelected();
        mGalleryHandler.postDelayed(syncShowingSelectedRunnable, 300);
    }

    private void stopSyncPageSelected() {
        mGalleryHandler.removeCallbacks(syncShowingSelectedRunnable);
    }

    private String getImageText(int position) {
        return mImageItems.get(position).BtItem.ImageText;
    }

    /**
     * Used by onSavePhoto as the name of the saved file.
     */
    private String getImageFilename(int position) {
        return mImageItems.get(position).BtItem.FileName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdalbum_gallery);
        // Binding against the decor view fills the @BindView fields, which selectThumb and
        // toggleImageText use.
        ButterKnife.bind(this, getWindow().getDecorView());

        thumbNormal = ContextCompat.getDrawable(this, R.drawable.hd_image_normal);
        thumbSelected = ContextCompat.getDrawable(this, R.drawable.hd_image_selected);

        // 获取相册文件夹
        int bId = getIntent().getExtras().getInt(HD_ALBUM_ID);
        // The intent must carry extras; if HD_ALBUM_ID is absent, getInt reads 0.
        mWork = DataHelper.getHdLanrotiaWork(bId);
        trialMaxPage = SettingsHelper.getMaxPage(mWork.Folder);
        // The per-folder saved choice, with SettingsHelper.LoadLanrotiaCompressed as fallback,
        // decides whether ApiHelper starts in original or compressed mode.
        loadImageOriginal = SettingsHelper.getLoadImageSource(mWork.Folder, SettingsHelper.LoadLanrotiaCompressed);
        mApiHelper = new ApiHelper(this, loadImageOriginal);
        mBtnSave = findViewById(R.id.btnSaveImage);
        mBtnImageSource = findViewById(R.id.btnImageSource);

        mVPagerImages = findViewById(R.id.viewPagerHdImages);
        mHScrollViewThumbs = findViewById(R.id.horizontalScrollViewHdThumbs);
        mLayoutGallery = findViewById(R.id.layoutGalleryLinear);
        // Must follow the lookup of mBtnImageSource, because it sets that button's icon.
        syncImageSource();
        // 返回键
        Button btnHdBack = findViewById(R.id.btnBack);
        btnHdBack.setOnClickListener(v -> onBackPressed());
        mBtnImageSource.setOnClickListener(v -> toggleImageSource());
        TextView titleTextView = findViewById(R.id.txtHdAlbumTitle);

        // The title is set as HTML, with the version in a small tag when there is one.
        Utils.setHtmlText(titleTextView, getAlbumDirParentheses(mWork.Name, mWork.Version));
        List<LanrotiaItem> allBetieItems;
        allBetieItems = DataHelper.getHdImageItems(mWork);

        for (LanrotiaItem item : allBetieItems) {
            SearchResultItem resultItem = Utils.toSearchResultItem(item);
            // Inserting at index 0 reverses the list: items A, B, C become C, B, A, so position 0
            // holds the last item.
            mImageItems.add(0, resultItem);
        }
        // 图片区 ViewPager
        mVPagerImages.setOffscreenPageLimit(1);
        // Each page change shows the trial warning when needed and ends the opening phase once the
        // user leaves the starting page. It then drives the thumbnail strip through selectThumb.
        mVPagerImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (currentImageNotAvailable(position)) {
                    UIHelper.showToastBottom(HdAlbumGalleryActivity.this, "当前图片不在试看范围内!", Toast.LENGTH_SHORT);
                }
                if (position != mFirstSelected) {
                    disableFirstSelected();
                }
                selectThumb(position);
            }

            @Override
            public void onPageScrolled(int sSelected, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        int last = SettingsHelper.getAlbumLastIndex(mWork.Folder);
        // With no saved index, the gallery starts at the last position, which is forward page 1.
        if (last == -1) {
            mLastSelected = mImageItems.size() - 1;
        } else {
            mLastSelected = last;
        }
        mFirstSelected = mLastSelected;
        // Both are posted, not called, so they run after onCreate returns. initThumbs is posted
        // first with the same delay, so it runs first and mListThumbs is filled before the pager
        // can select a page.
        mGalleryHandler.postDelayed(this::initThumbs, 10);
        mGalleryHandler.postDelayed(this::initPager, 10);

        btnImageText.setOnClickListener(v -> toggleImageText(!sShowImageText));

        // Applies the remembered caption state to this instance's views.
        toggleImageText(sShowImageText);

        // Non-VIP users of a VIP album cannot switch the image source or save images.
        if (mWork.Vip && !SettingsHelper.UserIsVip) {
            mBtnImageSource.setEnabled(false);
            mBtnSave.setEnabled(false);
        }
    }

    /**
     * Inflates one thumbnail per item in mImageItems order and wires each tap to its index. It
     * widens the strip to the screen if it is short, highlights and loads around mLastSelected,
     * then adds scroll and touch listeners that load thumbnails near the visible area.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initThumbs() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        int i = 0;
        for (SearchResultItem item : mImageItems) {
            final View view = inflater.inflate(R.layout.hdimage_thumb, null);
            ImageView img = view.findViewById(R.id.hdImageThumb);
            final int currentId = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is cleared before selecting so the resulting selectThumb does not
                    // scroll the strip under the tap; selectPage fires onPageSelected, which calls
                    // selectThumb.
                    selectFromViewPager = false;
                    toggleThumbSelected(currentId);
                    selectPage(currentId);
                }
            });
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mListThumbs.add(img);
            mLayoutGallery.addView(view, layoutParams);
            i++;
        }
        int displayWidth = Utils.getDisplayWidth(this);
        if (Utils.getMeasuredWidth(mLayoutGallery) < displayWidth) {
            // 不足一屏时撑满屏幕宽度
            mLayoutGallery.setMinimumWidth(displayWidth);
        }
        // force makes selectThumb do the full work even though mLastSelected already equals this
        // position: highlight, nearby loading, and a strip scroll after 300 ms.
        selectThumb(mLastSelected, true);
        // View.setOnScrollChangeListener exists only from API 23, so older devices load thumbnails
        // from the touch listener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mHScrollViewThumbs.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int sScrollX, int sScrollY, int sOldScrollX, int sOldScrollY) {
                    Log.d(TAG, "Focus: " + mHScrollViewThumbs.hasFocus() + "," + view.hasFocus());
                    // During the opening phase the strip is being scrolled by code, so no extra
                    // loading is done.
                    if (mFirstSelected == mLastSelected) {
                        return;
                    }
                    // Loads the window around the thumbnail found at the strip's left scroll edge.
                    int pos = galleryXToPosition(sScrollX);
                    Log.d(TAG, pos + ")onScrollChange: " + sScrollX + "," + view.getScrollY());
                    loadThumbsPartial(pos);
                }
            });
        }
        mHScrollViewThumbs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On API 23+ a touch only ends the opening phase, because the scroll listener
                // handles loading.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    disableFirstSelected();
                } else {
                    // Older devices load around the thumbnail found 1000 px right of the left
                    // scroll edge.
                    int x = v.getScrollX() + 1000;
                    int pos = galleryXToPosition(x);
                    Log.d(TAG, pos + ")touch: " + x + "," + v.getScrollY());
                    loadThumbsPartial(pos);
                }
                // Returning false passes the touch on to the scroll view so it still scrolls.
                return false;
            }
        });
    }

    /**
     * Walks the strip's children, summing widths: an untagged child counts the default thumbnail
     * width, a tagged one its measured width, plus two spacings after each. It returns the first
     * index whose right edge reaches x, or the child count past the end. With width 100 and space
     * 10, x = 250 goes 100, 120, 220, 240, then 340 ≥ 250 and returns 2.
     */
    public int galleryXToPosition(float x) {
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.hd_image_thumb_def_width);
        int paddingWidth = getResources().getDimensionPixelSize(R.dimen.hd_image_thumb_space);
        int count = mLayoutGallery.getChildCount();
        float curWidth = 0;
        int i;
        for (i = 0; i < count; i++) {
            View view = mLayoutGallery.getChildAt(i);
            curWidth += view.getTag() == null ? imageWidth : view.getMeasuredWidth();
            if (curWidth >= x) {
                break;
            }
            curWidth += paddingWidth * 2;
        }
        return i;
    }

    /**
     * Re-scrolls the strip to the opening position; thumbnail loads post it during the opening
     * phase, and disableFirstSelected removes it.
     */
    private final Runnable scrollFirst = new Runnable() {
        @Override
        public void run() {
            gallerySyncScroll(mFirstSelected);
        }
    };

    private void selectPage(int position) {
        mVPagerImages.setCurrentItem(position);
    }

    private void selectThumb(int position) {
        selectThumb(position, false);
    }

    /**
     * Updates the page label on every call, so with 20 images pos 19 shows 1/20. Unless pos is
     * already selected and force is false, it moves the highlight, records pos, loads nearby
     * thumbnails, schedules a strip scroll unless a tap caused the change, and shows the caption.
     */
    private void selectThumb(int pos, boolean force) {
        tvImageIndex.setText(String.format(Locale.getDefault(), "%d/%d页", getOppositePos(pos), mImageItems.size()));

        if (pos == mLastSelected && !force) {
            return;
        }

        toggleThumbSelected(pos);
        mLastSelected = pos;
        loadThumbsPartial(pos);

        if (selectFromViewPager) {
            mGalleryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gallerySyncScroll(pos);
                }
            }, force ? 300 : 100);
        } else {
            selectFromViewPager = true;
        }
        SearchResultItem item = mImageItems.get(pos);
        // With no caption text, the file name without its extension is shown instead.
        if (TextUtils.isEmpty(item.BtItem.ImageText)) {
            String title = getFileNameTitle(item.BtItem.FileName);
            tvImageText.setText(Manipulator.INSTANCE.cleanImageText(title));
        } else {
            tvImageText.setText(Manipulator.INSTANCE.cleanImageText(item.BtItem.ImageText));
        }
    }

    /**
     * Drops the last dot and what follows it, so photo.v2.jpg gives photo.v2; a name with no dot
     * is returned whole.
     */
    private String getFileNameTitle(String fileName){
        int lastIndex = fileName.lastIndexOf('.');
        if (lastIndex == -1) {
            return fileName;
        }
        return fileName.substring(0, lastIndex);
    }


    /**
     * The first and last positions snap the strip fully left or right. Otherwise curX starts at
     * one spacing and adds, for each child before position - 1, thumbDefWidth if imageHasLoaded is
     * true or its current width if not, plus two spacings. With space 10, all widths 100 and
     * position 3, this gives 10 + 120 + 120 = 250.
     */
    public void gallerySyncScroll(int position) {
        int thumbDefWidth = getResources().getDimensionPixelSize(R.dimen.hd_image_thumb_def_width);
        int space = getResources().getDimensionPixelSize(R.dimen.hd_image_thumb_space);
        if (position == mImageItems.size() - 1) {
            mHScrollViewThumbs.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            return;
        } else if (position == 0) {
            mHScrollViewThumbs.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            return;
        }

        int curX = space;
        for (int i = 0; i < position - 1; i++) {
            View view = mLayoutGallery.getChildAt(i);
            curX += imageHasLoaded(view) ? thumbDefWidth : view.getWidth();
            curX += space * 2;
        }
        Log.d(TAG, "scroll: " + position + " -> " + curX);
        mHScrollViewThumbs.scrollTo(curX, 0);
    }

    private boolean imageHasLoaded(View view) {
        return view.getTag() != null;
    }

    /**
     * Starts a Glide load for each untagged thumbnail from pos - PRELOAD_RADIUS up to but not
     * including pos + PRELOAD_RADIUS, clamped to the list, so thumbnails already loaded are
     * skipped.
     */
    public void loadThumbsPartial(int pos) {
        Drawable normal = thumbNormal;
        Drawable sel = thumbSelected;
        int maxHeight = getResources().getDimensionPixelOffset(R.dimen.hd_image_thumb_max_height);
        int start = Math.max(0, pos - PRELOAD_RADIUS);
        int end = Math.min(pos + PRELOAD_RADIUS, mListThumbs.size());
        Log.d(TAG, "Load partial: " + start + "->" + end);
        for (int i = start; i < end; i++) {
            ImageView img = mListThumbs.get(i);
            if (img.getTag() != null) {
                continue;
            }
            LinearLayout parent =(LinearLayout) img.getParent();
            // Spinner in the thumbnail's parent layout, hidden once the bitmap arrives.
            View loading = parent.findViewById(R.id.loadingGif);
            final int position = i;
            final ImageView iv = img;
            final View loadGif = loading;
            SearchResultItem item = mImageItems.get(i);
            // Cached on disk in all forms and sized to 230 by the max-height dimension.
            Glide.with(img).asBitmap().load(item.ThumbUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Bitmap> target,
                                                    boolean isFirstResource) {
                            // Returning false leaves the failure to Glide; the thumbnail stays
                            // untagged, so a later loadThumbsPartial asks for it again.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model,
                                                       Target<Bitmap> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            loadGif.setVisibility(View.GONE);
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageBitmap(resource);
                            // Marking it loaded lets later calls skip it and lets
                            // gallerySelectThumb change its background.
                            iv.setTag(TAG_LOADED);
                            iv.setBackground(mLastSelected == position ? sel : normal);
                            Log.d(TAG, "loaded: " + position);
                            // During the opening phase each arrival can shift the strip, so any
                            // pending scrollFirst is replaced by one 100 ms later, and a burst of
                            // arrivals ends in a single scroll.
                            if (mFirstSelected == mLastSelected) {
                                mGalleryHandler.removeCallbacks(scrollFirst);
                                mGalleryHandler.postDelayed(scrollFirst, 100);
                            }
                            // Returning true tells Glide the listener has set the bitmap itself,
                            // so Glide does not also deliver it to the target.
                            return true;
                        }
                    }).override(230, maxHeight).into(img);
        }
    }

    /**
     * Clears the highlight at the old mLastSelected, then sets it at the new index; selectThumb,
     * not this method, updates mLastSelected.
     */
    private void toggleThumbSelected(int sSelected) {
        gallerySelectThumb(mLastSelected, false);
        gallerySelectThumb(sSelected, true);
    }


    public void gallerySelectThumb(int position, boolean isSelected) {
        View view = mListThumbs.get(position);
        // Thumbnails that have not loaded are skipped. They get their background in
        // onResourceReady from the selection at the time the load finishes.
        if (null == view.getTag()) {
            return;
        }
        Drawable sheet = isSelected ? thumbSelected : thumbNormal;
        view.setBackground(sheet);
    }

    /**
     * Flips the source, tells mApiHelper, updates the icon and cancels downloads in flight.
     * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged then rebuilds every live
     * page, and each refetches in the new mode.
     */
    private void toggleImageSource() {
        imageSourceChanged = true;
        loadImageOriginal = !loadImageOriginal;
        mApiHelper.setDownloadOriginal(loadImageOriginal);
        syncImageSource();
        mApiHelper.cancelAll();
        mVPagerImages.getAdapter().notifyDataSetChanged();
    }

    private void syncImageSource() {
        Drawable resOriginal = ContextCompat.getDrawable(this, R.mipmap.image_original);
        Drawable resCompressed = ContextCompat.getDrawable(this, R.mipmap.image_compressed);
        mBtnImageSource.setIcon(loadImageOriginal ? resOriginal : resCompressed);
    }

    /**
     * b is the new caption visibility, also stored in the static flag so the next instance starts
     * the same way.
     */
    private void toggleImageText(boolean b) {
        Drawable resOriginal = ContextCompat.getDrawable(this, R.mipmap.text);
        Drawable resCompressed = ContextCompat.getDrawable(this, R.mipmap.no_text);
        tvImageText.setVisibility(b ? View.VISIBLE : View.GONE);
        btnImageText.setIcon(b ? resOriginal : resCompressed);
        sShowImageText = b;
    }

    /**
     * Returns the name alone for a null or empty version; otherwise a version V gives Name
     * <small>V</small>.
     */
    private static String getAlbumDirParentheses(String albumName, String version) {
        if (version == null || version.length() == 0) {
            return albumName;
        }
        albumName += " <small>" + version + "</small>";
        return albumName;
    }

    /**
     * Attaches the adapter, jumps to the restored position and starts the repeating showing-page
     * sync; the handler runs it after initThumbs.
     */
    private void initPager() {
        if (currentImageNotAvailable(mLastSelected)) {
            UIHelper.showToastBottom(this, "当前图片不在试看范围内!", Toast.LENGTH_SHORT);
        }
        HdAlbumImageAdapter adapter = new HdAlbumImageAdapter(this);
        mVPagerImages.setAdapter(adapter);
        selectPage(mLastSelected);
        startSyncPageSelected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stores the position so onCreate can reopen this album at the same page.
        SettingsHelper.updateAlbumLastIndex(mWork.Folder, mLastSelected);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mApiHelper.setLowMemoryMode(true);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level turns on low-memory mode, and no code in this class turns it off.
        mApiHelper.setLowMemoryMode(true);
    }

    @Override
    public void onDestroy() {
        // Stops downloads and the repeating sync before teardown; the source choice is saved only
        // if the user changed it.
        mApiHelper.cancelAll();
        stopSyncPageSelected();
        if (imageSourceChanged) {
            SettingsHelper.setLanrotiaLoadImage(mWork.Folder, loadImageOriginal);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the first requested permission is granted, the save button is clicked in code to
        // try the save again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mBtnSave.performClick();
        }
    }

    /**
     * Pager adapter over the same list object as mImageItems. Each page inflates a zoomable view
     * and asks mApiHelper for its image; callbacks show progress, display the bitmap or offer a
     * retry.
     */
    public class HdAlbumImageAdapter extends PagerAdapter {
        private final LayoutInflater mLayoutInflater;
        private final ArrayList<SearchResultItem> mListImages;

        public HdAlbumImageAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            mListImages = mImageItems;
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
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages,
            // which is how toggling the source and retrying fetch images again.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            View photo = (View) view;
            mApiHelper.cancelTask(mImageItems.get(position));
            if (mApiHelper.needRecycleBitmap()) {
                AutoPhotoView imageView = photo.findViewById(R.id.photoImage);
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(null);
            }
            container.removeView(photo);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View photo = mLayoutInflater.inflate(R.layout.fragment_hd_image_preview, container, false);
            photo.setBackgroundColor(Color.WHITE);
            final SearchResultItem item = mListImages.get(position);
            final AutoPhotoView iv = photo.findViewById(R.id.photoImage);
            final LinearLayout loading = photo.findViewById(R.id.layoutLoading);
            final TextView txtProgress = photo.findViewById(R.id.txtProgress);
            iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv.setMaximumScale(50);
            // start is taken when the callback is created, so the logs below show milliseconds
            // elapsed since the request.
            mApiHelper.startTask(item, position, new ApiHelper.ImageCallback() {
                final long start = System.currentTimeMillis();
                @Override
                @SuppressLint("SetTextI18n")
                public void onSetSize(long downloaded, long size) {
                    // Progress with nothing downloaded is ignored; other updates are posted to
                    // mGalleryHandler before they touch views.
                    if (downloaded == 0) {
                        return;
                    }
                    mGalleryHandler.post(() -> {
                        loading.getChildAt(0).setVisibility(View.VISIBLE);
                        txtProgress.setText(Utils.getDownloadingSize(downloaded, size));
                    });
                }
                @Override
                public void onSetStatus(String status) {
                    mGalleryHandler.post(() -> {
                        loading.getChildAt(0).setVisibility(View.VISIBLE);
                        txtProgress.setText(status);
                    });
                }
                @Override
                public void onLoadBitmap(Bitmap bitmap) {
                    Log.d(TAG, position + " download ok:  " + (System.currentTimeMillis() - start));
                    loading.setVisibility(View.GONE);
                    txtProgress.setVisibility(View.GONE);
                    Bitmap show = bitmap;
                    // Pages outside the trial show a mosaic version of the bitmap instead of the
                    // original.
                    if (currentImageNotAvailable(position)) {
                        show = ImageProcessor.INSTANCE.addLanrotiaImageMosaic(bitmap);
                    }
                    iv.setImageBitmap(show);
                }
                @Override
                public void onError() {
                    Log.d(TAG, position + " download error:  " + (System.currentTimeMillis() - start));
                    loading.getChildAt(0).setVisibility(View.GONE);
                    // Tapping the error text rebuilds all pages, which starts this page's download
                    // again.
                    txtProgress.setText("加载出现错误，点击重试!");
                    txtProgress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            // Now just add photo to the ViewPager and return it
            container.addView(photo, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photo;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }
    }

    public void onSavePhoto(View saveButton) {
        final int position = mVPagerImages.getCurrentItem();
        final SearchResultItem target = mImageItems.get(position);
        // Saving needs the current page's bitmap already held by mApiHelper; until then only a
        // loading message is shown.
        if (!mApiHelper.hasBitmapInMemory(target)) {
            String msg = "图片正在加载中...";
            Utils.showMessageDialog(this, msg);
            return;
        }
        Handler handler = new Handler();
        // After 100 ms the button is disabled and the bitmap saved under the image's file name;
        // the button is enabled again after the attempt, even when no bitmap was returned.
        handler.postDelayed(() -> {
            saveButton.setEnabled(false);
            final Bitmap bitmap = mApiHelper.getBitmap(target);
            if (bitmap != null) {
                String filename = getImageFilename(position);
                Utils.savePhoto(this, bitmap, filename, false);
            }
            saveButton.setEnabled(true);
        }, 100);
    }
}
