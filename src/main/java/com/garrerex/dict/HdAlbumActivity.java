/*
 * Lists the high-definition album works from Utils.sArrHdAlbumWorks grouped by their
 * HdAlbumCategory, and opens HdAlbumGalleryActivity for a tapped work. onCreate groups the works
 * through initData and copies the category keys in map order. It then posts setUpRecyclerView so
 * the outer list is attached after onCreate returns. The outer adapter gives each category two
 * rows: a header, then a row holding a nested vertical RecyclerView of that category's works.
 * mMapHdBeities and mHdLanrotiaCategories are read by both adapters and must be filled before the
 * outer adapter is attached, because every position-to-category lookup goes through them.
 */
package com.garrerex.dict;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jay.widget.StickyHeaders;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.view.SeparatorDivider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@NavigationBarSync
public class HdAlbumActivity extends SlideActivity
{
    private static final String TAG = "HdAlbumActivity";
    /**
     * Maps a category name to its works. LinkedHashMap keeps categories in the order they first
     * appear in the source array, and that order becomes the row order on screen.
     */
    private final LinkedHashMap<String, List<DictData.LanrotiaWork>> mMapHdBeities = new LinkedHashMap<>();
    private RecyclerView mRViewHdBeities;
    /**
     * Keys of mMapHdBeities in map order; the entry at index n is the category for outer positions
     * 2n and 2n+1.
     */
    private ArrayList<String> mHdLanrotiaCategories;
    /**
     * Bound to the looper of the thread that constructs the activity, so posted work runs on that
     * thread.
     */
    private final Handler HdAlbumHandler = new Handler();
    private Context mContext;

    // 二级标题的边距和字号
    private static final int CATEGORY_MARGIN_TOP_DP = 10;
    /**
     * Top margin for every header after the first; the first header uses CATEGORY_MARGIN_TOP_DP.
     */
    private static final int CATEGORY_MARGIN_EXTRA_DP = 15;
    private static final int CATEGORY_TEXT_SIZE_SP = 15;

    /**
     * The gallery receives only the work's ID, under the extra key hdAlbumID.
     */
    private void goToHdAlbumGallery(DictData.LanrotiaWork work) {
        Intent intent = new Intent(HdAlbumActivity.this, HdAlbumGalleryActivity.class);
        intent.putExtra("hdAlbumID", work.ID);
        startActivity(intent);
    }

    private void initData()
    {
        // Works are grouped in a single pass, and within a category they keep their order from
        // Utils.sArrHdAlbumWorks.
        for (DictData.LanrotiaWork hdAlbum : Utils.sArrHdAlbumWorks) {
            List<DictData.LanrotiaWork> albums = mMapHdBeities.get(hdAlbum.HdAlbumCategory);
            if (albums == null) {
                albums = new ArrayList<>();
            }
            // 需要隐藏VIP时不显示VIP作品
            if (SettingsHelper.needHideVip() && hdAlbum.Vip) continue;
            albums.add(hdAlbum);
            // The put runs only for works that pass the VIP filter, so a category made up only of
            // hidden VIP works never gets a key and shows no header. Putting an existing list back
            // is harmless because it is the same object.
            mMapHdBeities.put(hdAlbum.HdAlbumCategory, albums);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hdalbum);
        mContext = this;
        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> onBackPressed());
        mRViewHdBeities = findViewById(R.id.recyclerHdBeities);
        initData();
        // Copies the keys only after initData, so the index order matches the map; the adapter
        // depends on this pairing.
        mHdLanrotiaCategories = new ArrayList<>(mMapHdBeities.keySet());
        // Posting delays creating the adapter and layout manager until the looper runs again after
        // onCreate returns.
        HdAlbumHandler.post(() -> setUpRecyclerView(this));
    }

    private static void setUpRecyclerView(HdAlbumActivity instance)
    {
        // The adapter is an inner class, so it is created through the activity instance and reads
        // that activity's map and category list.
        HdLanrotiaRViewAdapter adapter = instance.new HdLanrotiaRViewAdapter(instance.mContext);
        instance.mRViewHdBeities.setLayoutManager(new StickyHeadersLinearLayoutManager<>(instance.mContext));
        instance.mRViewHdBeities.setAdapter(adapter);
    }

    /**
     * Outer adapter whose positions alternate header, works list, header, works list. For three
     * categories there are six rows, and positions 4 and 5 belong to category 2.
     */
    public class HdLanrotiaRViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders, StickyHeaders.ViewSetup {
        public LayoutInflater mInflater;
        public Context mContext;

        public HdLanrotiaRViewAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Two rows per category; an empty map gives zero rows and an empty screen.
            return mMapHdBeities.size() * 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            RecyclerView.ViewHolder holder;
            View view;
            // Type 1 comes from even positions and means a category header; any other type builds
            // a row with a nested list.
            if (type == 1) {
                view = mInflater.inflate(R.layout.tool_header_item, viewGroup, false);
                holder = new HdLanrotiaHeaderViewHolder(view);
            } else {
                view = mInflater.inflate(R.layout.tool_recycler_list, viewGroup, false);
                holder = new HdLanrotiaViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            Log.d(TAG, "onBindViewHolder:" + index);
            // Integer division pairs positions: 0 and 1 map to category 0, 2 and 3 to category 1,
            // and so on.
            int category = index / 2;
            String sCategory = mHdLanrotiaCategories.get(category);
            // The holder type comes from getItemViewType's parity, so odd positions always arrive
            // here as HdLanrotiaViewHolder.
            if (!(viewHolder instanceof HdLanrotiaViewHolder))
            {
                // 二级标题
                HdLanrotiaHeaderViewHolder vh = (HdLanrotiaHeaderViewHolder) viewHolder;
                vh.setContent(sCategory);
                // Only the header at position 0 gets the smaller top margin.
                vh.setMarginTop(category == 0);
            }
            else
            {
                // 三级内容
                HdLanrotiaViewHolder vh = (HdLanrotiaViewHolder) viewHolder;
                List<DictData.LanrotiaWork> hdAlbums = mMapHdBeities.get(sCategory);
                // The nested row gets its own copy of the category's list, so it is not tied to
                // the map's list object.
                vh.setContent(new ArrayList<>(hdAlbums), sCategory);
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            // onCreateViewHolder and onBindViewHolder both depend on this parity rule: even
            // positions are headers, odd positions are works lists.
            if (position % 2 == 0) {
                viewType = 1;
            } else {
                viewType = 2;
            }
            return viewType;
        }

        @Override
        public void setupStickyHeaderView(View stickyHeader) {
            // 吸顶时抬高标题
            stickyHeader.setElevation(3);
        }

        /**
         * Resets the elevation raised in setupStickyHeaderView, so a header that stops being
         * pinned loses its shadow.
         */
        @Override
        public void teardownStickyHeaderView(View stickyHeader) {
            stickyHeader.setElevation(0);
        }

        @Override
        public boolean isStickyHeader(int position) {
            return false;
        }

    }

    /**
     * Holds a category header row: motherView is the whole inflated row, and tvHeader is the title
     * inside it.
     */
    public class HdLanrotiaHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHeader;
        public View motherView;

        public HdLanrotiaHeaderViewHolder(View view) {
            super(view);
            motherView = view;
            tvHeader = view.findViewById(R.id.txtToolHeader);
        }

        // dp 转像素
        private int getDpPixels(int dp) {
            // applyDimension multiplies dp by the display density and the cast truncates, so 15 dp
            // at density 2.75 gives 41.25, stored as 41 pixels.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , dp, metrics);
        }

        public void setContent(String category) {
            // Colors are read from resources on every bind. The text size is set in SP, so it
            // follows the user's font scale.
            int gray_from_resource = getResources().getColor(R.color.me_background);
            int dim_gray_from_resource = getResources().getColor(R.color.dim_gray);
            tvHeader.setText(category);
            motherView.setBackgroundColor(gray_from_resource);
            tvHeader.setTextColor(dim_gray_from_resource);
            tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, CATEGORY_TEXT_SIZE_SP);
        }

        public void setMarginTop(boolean isFirstHdBeities) {
            // The cast requires tvHeader to have LinearLayout.LayoutParams, which means a
            // LinearLayout parent. Only the top margin changes; the other three margins are
            // carried over.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHeader.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin,
                getDpPixels(isFirstHdBeities ? CATEGORY_MARGIN_TOP_DP : CATEGORY_MARGIN_EXTRA_DP),
                layoutParams.rightMargin, layoutParams.bottomMargin);
            tvHeader.setLayoutParams(layoutParams);
        }
    }

    /**
     * Row that shows one category's works in a nested RecyclerView; each bind installs a new
     * adapter over the list passed to setContent.
     */
    public class HdLanrotiaViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRVCategoryHdBeities;
        public List<DictData.LanrotiaWork> mCategoryHdBeities;
        public LayoutInflater mInflater;

        public HdLanrotiaViewHolder(View view) {
            super(view);
            mInflater = LayoutInflater.from(HdAlbumActivity.this);
            mRVCategoryHdBeities = view.findViewById(R.id.recyclerCategoryTools);
        }

        public void setContent(List<DictData.LanrotiaWork> categoryHdBeities, String sCategory) {
            // The nested adapter reads this field directly, so it must be set before setAdapter
            // below.
            mCategoryHdBeities = categoryHdBeities;
            Drawable separator = mContext.getDrawable(R.drawable.album_separator);
            CategoryHdLanrotiaRViewAdapter categoryAdapter = new CategoryHdLanrotiaRViewAdapter();
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            mRVCategoryHdBeities.setLayoutManager(llm);
            SeparatorDivider separatorDecoration = new SeparatorDivider(separator);
            mRVCategoryHdBeities.setAdapter(categoryAdapter);
            // A recycled holder keeps its decorations, so the separator is added only on the first
            // bind; without this check each rebind would stack another divider.
            if (mRVCategoryHdBeities.getItemDecorationCount() == 0) {
                mRVCategoryHdBeities.addItemDecoration(separatorDecoration);
            }
        }

        /**
         * Nested adapter with one hdalbum_item row per work in mCategoryHdBeities, inflated
         * through the enclosing holder's mInflater.
         */
        public class CategoryHdLanrotiaRViewAdapter extends RecyclerView.Adapter<CategoryHdLanrotiaViewHolder> {
            @Override
            public CategoryHdLanrotiaViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
                RecyclerView.ViewHolder holder;
                View view;

                view = mInflater.inflate(R.layout.hdalbum_item, viewGroup, false);
                holder = new CategoryHdLanrotiaViewHolder(view);
                return (CategoryHdLanrotiaViewHolder) holder;
            }

            @Override
            public void onBindViewHolder(CategoryHdLanrotiaViewHolder categoryHdLanrotiaViewHolder, int i) {
                categoryHdLanrotiaViewHolder.setTitle(mCategoryHdBeities.get(i));
            }

            @Override
            public int getItemCount() {
                return mCategoryHdBeities.size();
            }

        }

        public class CategoryHdLanrotiaViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvTitle;
            private final TextView tvVersion;
            private final MaterialButton mBtnVipIcon;
            private final MaterialButton mBtnNewIcon;

            public CategoryHdLanrotiaViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.txtHdAlbumName);
                tvVersion = view.findViewById(R.id.txtHdAlbumVersion);
                mBtnVipIcon = view.findViewById(R.id.vipIcon);
                mBtnNewIcon = view.findViewById(R.id.newIcon);
            }

            private void openGallery(DictData.LanrotiaWork work) {
                HdAlbumActivity.this.goToHdAlbumGallery(work);
            }

            /**
             * A VIP work opened by a non-VIP user who is not in a trial goes through
             * UIHelper.showNonVipTryAlbum, with openGallery as its callback. Every other case
             * opens the gallery at once.
             */
            private void onTitleClicked(DictData.LanrotiaWork item, View view) {
                // 检查VIP身份
                if (item.Vip && !SettingsHelper.UserIsVip && !SettingsHelper.vipInTrying("高清碑帖")) {
                    UIHelper.showNonVipTryAlbum(mContext, "高清碑帖",
                        () -> openGallery(item));
                } else {
                    HdAlbumActivity.this.goToHdAlbumGallery(item);
                }
            }

            public void setTitle(final DictData.LanrotiaWork work) {
                tvTitle.setText(work.Name);
                // A null or empty Version falls back to a fixed label.
                if (Utils.stringIsNullOrEmpty(work.Version)) {
                    tvVersion.setText("高清本");
                } else {
                    tvVersion.setText(work.Version);
                }
                // VIP图标；非VIP用户试用中时换成试用图标
                mBtnVipIcon.setVisibility(work.Vip ? View.VISIBLE : View.INVISIBLE);
                // For a VIP work seen by a non-VIP user in a trial, the VIP icon's image is
                // replaced with the trial image.
                if (work.Vip && !SettingsHelper.UserIsVip && SettingsHelper.vipInTrying("碑帖")) {
                    Drawable drawable = ContextCompat.getDrawable(mContext,
                        R.mipmap.try_text);
                    mBtnVipIcon.setIcon(drawable);
                }
                // 更新“新”图标显示条件
                SettingsHelper.setNewAlbumClicked(work.Folder);
                // Only the title text is clickable, not the whole row.
                tvTitle.setOnClickListener(view -> onTitleClicked(work, view));
                // 新碑帖显示“New”图标
                if (SettingsHelper.isAlbumNew(work.Folder)) {
                    mBtnNewIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
