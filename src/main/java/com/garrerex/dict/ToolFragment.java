/*
 * Shows tools grouped by category, with each category name as a header that stays pinned at the
 * top while its tools scroll beneath it, and opens a tool's activity when its name is tapped.
 * onCreateView fills two static ordered maps while they are empty: one from category to tool rows,
 * one from tool name to activity class. It then copies the category keys into a list. The outer
 * adapter gives every category two positions, an even header and an odd content row, and each
 * content row hosts its own nested list of that category's tools. Tapping a tool name passes the
 * name to goToToolActivity, which looks up the class and adds a title and page address for the two
 * web tools.
 */
package com.garrerex.dict;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jay.widget.StickyHeaders;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.single.SingleAnalyzerEntranceActivity;
import com.garrerex.dict.single.SingleComparatorEntranceActivity;
import com.garrerex.dict.view.SeparatorDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ToolFragment extends Fragment implements FragmentBack {

    private static final int TOOL_MARGIN_TOP_EXTRA_PX = 10;
    private static final String TAG = ToolFragment.class.getSimpleName();

    private static final int HEADER_MARGIN_TOP = 10; // Extra top margin of headers other than the first
    /**
     * Converted to pixels in onCreateView to give marginTop, the top margin every header starts
     * from.
     */
    private static final int TOOL_MARGIN_TOP_DP = 10;

    /**
     * Tool names serve both as the displayed row text and as keys into sToolClasses, so a row's
     * text must match a key exactly for its tap to open anything.
     */
    private static final String SINGLE_ANALYZER = "单字分析";
    private static final String SINGLE_COMPARATOR = "单字对比";
    private static final String CHINESE_DICT = "汉语字典 - 汉典";
    private static final String ZDIC_URL = "https://www.zdic.net/";
    private static final String SOUYUN_JFZH_URL = "https://sou-yun.cn/STConvert.aspx";
    private static final String JF_CONVERTER = "简繁转换 - 搜韵";
    private static final String HD_ALBUM = "高清碑帖";
    private static final String JIZI = "集字";
    private static final float ARTICLE_LINK_SIZE = 18f;

    // tool rows for each category
    private static final LinkedHashMap<String, List<MeFragment.ClickableRow>> sTools = new LinkedHashMap<>();
    /**
     * Maps a tool name to the activity it opens; the two web tools share one activity and are told
     * apart by the extras set in goToToolActivity.
     */
    private static final LinkedHashMap<String, Class<?>> sToolClasses = new LinkedHashMap<>();

    private Context mContext;
    private RecyclerView mRViewTools;

    /**
     * Copy of the sTools keys in insertion order, giving the outer adapter index access: category
     * i sits at positions 2i and 2i+1.
     */
    private ArrayList<String> mToolCategories;

    /**
     * Holds the content row of one category, a nested vertical list of that category's tools with
     * separators between them.
     */
    public class ToolViewHolder extends RecyclerView.ViewHolder {

        public List<MeFragment.ClickableRow> mCategoryTools;
        public RecyclerView mRVCategoryTools;
        public LayoutInflater mInflater;

        /**
         * Binds one tool row inflated from tool_content_item.
         */
        public class CategoryToolViewHolder extends RecyclerView.ViewHolder {
            public MaterialButton btnIcon;
            public TextView tvHeader; // tool name
            public TextView tvValue;
            public MaterialButton btnNew; // marks a new tool

            public CategoryToolViewHolder(View v) {
                super(v);
                this.tvHeader = v.findViewById(R.id.txtTool);
                this.btnIcon = v.findViewById(R.id.itemIcon);
                this.tvValue = v.findViewById(R.id.txtAboutValue);
                this.btnNew = v.findViewById(R.id.newIcon);
            }

            private void openRow(MeFragment.ClickableRow entry, View view) {
                ToolFragment.this.goToToolActivity(entry.html);
            }

            public void setContent(MeFragment.ClickableRow entry) {

                if (entry.icon == null) {
                    // Hide the icon, to maintain alignment
                    this.btnIcon.setVisibility(View.INVISIBLE);
                } else {
                    this.btnIcon.setVisibility(View.VISIBLE);
                    this.btnIcon.setIcon(entry.icon);
                    // iconTint is a color resource id resolved through the fragment's resources,
                    // so the fragment must be attached when rows are bound.
                    this.btnIcon.setIconTint(getResources().getColorStateList(entry.iconTint));

                }
                // Unlike the icon, a missing value uses GONE, so the value view takes no space at
                // all.
                if (entry.value == null) {
                    this.tvValue.setVisibility(View.GONE);
                } else {
                    this.tvValue.setVisibility(View.VISIBLE);
                    this.tvValue.setText(entry.value);
                }

                // The new-tool marker is shown only for the album tool, and only while the
                // settings helper reports it as new.
                if (entry.html.equals(HD_ALBUM) && SettingsHelper.hasHdAlbumNew())
                    this.btnNew.setVisibility(View.VISIBLE);
                this.tvHeader.setText(entry.html);
                // Only the name text receives the tap, not the whole row.
                this.tvHeader.setOnClickListener(view -> openRow(entry, view));
            }
        }

        /**
         * Nested adapter over mCategoryTools, which setContent assigns before attaching this
         * adapter.
         */
        public class CategoryToolRViewAdapter extends RecyclerView.Adapter<CategoryToolViewHolder> {

            @NonNull
            @Override
            public ToolViewHolder.CategoryToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                            int viewType) {
                View v = mInflater.inflate(R.layout.tool_content_item,
                        parent, false);
                return new CategoryToolViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ToolViewHolder.CategoryToolViewHolder holder,
                                         int position) {
                holder.setContent(mCategoryTools.get(position));
            }

            @Override
            public int getItemCount() {
                return mCategoryTools.size();
            }
        }

        /**
         * Uses the fragment's context, which onCreateView sets before building the outer adapter
         * that creates these holders.
         */
        public ToolViewHolder(@NonNull View v) {
            super(v);
            mInflater = LayoutInflater.from(mContext);
            mRVCategoryTools = v.findViewById(R.id.recyclerCategoryTools);
        }

        /**
         * Called on each bind: builds a fresh adapter and layout manager for the given rows, so a
         * reused holder replaces the previous category's list.
         */
        public void setContent(List<MeFragment.ClickableRow> rows, String category) {
            mCategoryTools = rows;
            Drawable icon = getItemIcon(R.drawable.album_separator);

            CategoryToolRViewAdapter mRVAAbout = new CategoryToolRViewAdapter();
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mRVCategoryTools.setLayoutManager(mLayoutManager);
            SeparatorDivider container = new SeparatorDivider(icon);
            mRVCategoryTools.setAdapter(mRVAAbout);
            // The divider is added only if none exists, because a reused holder keeps its
            // decorations and a second one would draw each separator twice.
            if (mRVCategoryTools.getItemDecorationCount() == 0)
                mRVCategoryTools.addItemDecoration(container);
        }
    }

    // static header
    public class ToolHeaderViewHolder extends RecyclerView.ViewHolder {
        public View motherView;
        public TextView tvHeader;

        public ToolHeaderViewHolder(@NonNull View v) {
            super(v);
            motherView = v;
            tvHeader = v.findViewById(R.id.txtToolHeader);
        }

        /**
         * Sets the category text and the fixed background and text colors each time the header is
         * bound.
         */
        public void setContent(String category) {
            int backgroundColor = getResources().getColor(R.color.me_background);
            int fontColor = getResources().getColor(R.color.dark_slate_gray);
            tvHeader.setText(category);
            motherView.setBackgroundColor(backgroundColor);
            tvHeader.setTextColor(fontColor);
            // Registering a listener makes the header clickable, so taps on it are taken here and
            // do nothing.
            tvHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            });
        }

        /**
         * The first header gets marginTop; later ones also add HEADER_MARGIN_TOP as a raw pixel
         * count, so at density 2 marginTop is 20 px and later headers get 30 px.
         */
        public void setMarginTop(boolean isFirstHeader) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHeader.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin,
                    (isFirstHeader) ? marginTop : marginTop + HEADER_MARGIN_TOP,
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            tvHeader.setLayoutParams(layoutParams);
        }
    }

    /**
     * Header top margin in pixels, computed from TOOL_MARGIN_TOP_DP in onCreateView; it is zero
     * until then.
     */
    private int marginTop = 0;

    /**
     * Loads the drawable through the application instance rather than the fragment's context, so
     * it works whether or not the fragment is attached.
     */
    private Drawable getItemIcon(int icon) {
        Drawable d = ContextCompat.
                getDrawable(App.Companion.getInstance(),
                        icon);
        return d;
    }

    /**
     * Outer adapter: each category takes two positions, a header and its content row, and the
     * sticky-headers layout manager pins the positions isStickyHeader marks.
     */
    public class ToolRViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements StickyHeaders, StickyHeaders.ViewSetup {

        public Context mContext;
        public LayoutInflater mInflater;

        public ToolRViewAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            // Two positions per category, so four categories give eight items, numbered 0 to 7.
            return sTools.size()*2;
        }

        // 1 is the header type, 2 is the content type
        @Override
        public int getItemViewType(int position) {
            // Even positions are headers and odd positions are content; for example, position 5 is
            // the content of category 2.
            if (position % 2 == 0) {
                return 1;
            }
            return 2;
        }

        @Override
        public boolean isStickyHeader(int position) {
            // Must agree with getItemViewType, so that only header views get pinned.
            return position % 2 == 0;
        }

        @Override
        public void setupStickyHeaderView(View stickyHeader) {
            // While pinned, the header is raised and its top margin dropped to zero, so it sits
            // flush at the top of the list.
            stickyHeader.setElevation(3);
            TextView txtToolHeader = stickyHeader.findViewById(R.id.txtToolHeader);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtToolHeader.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
            txtToolHeader.setLayoutParams(layoutParams);
        }

        @Override
        public void teardownStickyHeaderView(View stickyHeader) {
            // Reverses setupStickyHeaderView when the header stops being pinned, clearing the
            // elevation and setting the top margin back to marginTop.
            stickyHeader.setElevation(0);
            TextView txtToolHeader = stickyHeader.findViewById(R.id.txtToolHeader);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtToolHeader.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, marginTop, layoutParams.rightMargin, layoutParams.bottomMargin);
            txtToolHeader.setLayoutParams(layoutParams);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType 1 is what getItemViewType returns for even positions.
            if (viewType == 1) {
                final View view = mInflater.inflate(R.layout.tool_header_item, parent, false);
                return new ToolHeaderViewHolder(view);
            }

            // Odd positions get a container holding the nested tool list.
            final View view = mInflater.inflate(R.layout.tool_recycler_list, parent, false);
            return new ToolViewHolder(view);

        }

        // Like a two-row recycler view, the first row is header, the second is content
        // All headers are from the same first row, and objects of viewholders are reused for the second row
        // position 0 is for the first header row, position 1 is for the first content row
        // position 2 is for the second header row
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Log.d(TAG, "onBindViewHolder:" + position);

            // {Key, values} pair is {category, list of tools}
            int index = position / 2;  // index of the category
            // Both positions of a pair read the same category; for example, positions 4 and 5 both
            // map to index 2.
            String category = mToolCategories.get(index);

            // The holder's class, not the position's parity, chooses how to bind; the two agree
            // because onCreateViewHolder picks the class from the parity-based view type.
            if (holder instanceof ToolViewHolder) // content type
                ((ToolViewHolder) holder).setContent(sTools.get(category), category);
            else {// header type
                ToolHeaderViewHolder toolHeaderViewHolder = (ToolHeaderViewHolder) holder;
                toolHeaderViewHolder.setContent(category);
                // Margins are reapplied on every bind because header holders are reused across
                // categories.
                toolHeaderViewHolder.setMarginTop(index == 0); // to add a margin top
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();

        // Converts 10 dp to pixels for the current display, for example 20 px at density 2 or 30
        // px at density 3.
        marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOOL_MARGIN_TOP_DP, getResources().getDisplayMetrics());

        // The maps are static, so they are filled only when the first instance creates its view;
        // later instances reuse the same rows and icons. LinkedHashMap keeps insertion order,
        // which becomes the display order of the categories.
        if (sTools.isEmpty()) {
            sTools.put(
                    "单字",
                    Arrays.asList(new MeFragment.ClickableRow("单字分析", getItemIcon(R.mipmap.analyze), R.color.dark_orange),
                            new MeFragment.ClickableRow(SINGLE_COMPARATOR, getItemIcon(R.mipmap.analyze), R.color.dark_cyan))
            );
            sTools.put(
                    "碑帖",
                    Collections.singletonList(new MeFragment.ClickableRow(HD_ALBUM, getItemIcon(R.mipmap.full_resolution), R.color.purple))
            );
            sTools.put(
                    JIZI,
                    Collections.singletonList(new MeFragment.ClickableRow(JIZI, getItemIcon(R.mipmap.jizi), R.color.dark_slate_gray))
            );
            sTools.put(
                    "汉字",
                    Arrays.asList(new MeFragment.ClickableRow(CHINESE_DICT, getItemIcon(R.mipmap.dictionary), R.color.zdic),
                            new MeFragment.ClickableRow(JF_CONVERTER, getItemIcon(R.mipmap.jf_converter), R.color.souyun))
            );

            // Each of the six row names above has an entry here; a name without one would open
            // nothing when tapped.
            sToolClasses.put(JIZI, JiziActivity.class);
            sToolClasses.put(SINGLE_ANALYZER, SingleAnalyzerEntranceActivity.class);
            sToolClasses.put(SINGLE_COMPARATOR, SingleComparatorEntranceActivity.class);
            sToolClasses.put(JF_CONVERTER, WebActivity.class);
            sToolClasses.put(CHINESE_DICT, WebActivity.class);
            sToolClasses.put(HD_ALBUM, HdAlbumActivity.class);
        }

        final View moduleView = inflater.inflate(R.layout.fragment_tool, container, false);
        mRViewTools = moduleView.findViewById(R.id.recyclerTools);
        // Copied after the maps are filled, so the category list follows the order of sTools.
        mToolCategories = new ArrayList<>(sTools.keySet());

        ToolRViewAdapter mToolRViewAdapter = new ToolRViewAdapter(mContext);
        // The sticky-headers layout manager calls the adapter's StickyHeaders methods to decide
        // which views to pin and how to set them up.
        RecyclerView.LayoutManager mLayoutManager = new StickyHeadersLinearLayoutManager<ToolRViewAdapter>(getContext());
        mRViewTools.setLayoutManager(mLayoutManager);
        mRViewTools.setAdapter(mToolRViewAdapter);

        return moduleView;
    }

    /**
     * Looks up the activity by the tool's display name; a name missing from sToolClasses starts
     * nothing.
     */
    private void goToToolActivity(String tool) {
        Class activityClass = sToolClasses.get(tool);
        if (activityClass != null) {
            Intent mIntent = new Intent(mContext, activityClass);
            // web tools get a title and the page to open
            if (tool.equals(JF_CONVERTER)) {
                mIntent.putExtra("title", tool);
                mIntent.putExtra("url", SOUYUN_JFZH_URL);
            } else if (tool.equals(CHINESE_DICT)) {
                mIntent.putExtra("title", tool);
                mIntent.putExtra("url", ZDIC_URL);
            }

            startActivity(mIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Restores the status bar color each time the host reports this fragment as shown.
     */
    @Override
    public void onShow() {
        UIHelper.restoreStatusBarColor(this.getActivity());
    }

    @Override
    public void onHide() {
    }
}
