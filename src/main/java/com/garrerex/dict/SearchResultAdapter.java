/*
 * Turns a set of search hits into a two-level list: a grouped list of header rows and image-grid
 * rows, each grid row holding its own nested RecyclerView of thumbnails. The constructor does all
 * the grouping once. orderResults fills an insertion-ordered map of group title to items according
 * to the chosen order type. That map is then flattened into alternating header/result rows and a
 * single ordered item list, and an index-label list is built from it. Header taps toggle the
 * matching grid row. Thumbnail taps go to the owning Handler as messages. Image loads go through
 * Glide with a retry listener.
 */
package com.garrerex.dict;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.jay.widget.StickyHeaders;
import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.image.ImageProcessor;
import com.garrerex.dict.single.SingleComparatorEntranceActivity;
import com.garrerex.dict.single.SingleComparatorEntranceActivityKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Row layout is fixed at construction: for group n (counting from 1), row 2(n-1) is its header and
 * row 2(n-1)+1 is its grid, so every header is at an even position.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders, StickyHeaders.ViewSetup {

    private static final String TAG = SearchResultAdapter.class.getSimpleName();
    /**
     * Looked up by collapse() to find bound view holders, so it must be assigned before any header
     * is tapped.
     */
    public RecyclerView mRView;
    /**
     * Receives a message with what = 2 whenever a loaded thumbnail is tapped.
     */
    final Handler searchHandler;
    /**
     * Insertion order of this map defines group order everywhere else. OrderTitle keys are always
     * fresh objects, so no two groups ever collide.
     */
    private final Map<OrderTitle, ArrayList<DictData.SearchResultItem>> mMapResults = new LinkedHashMap<>();
    /**
     * Flattened rows. Each group adds an OrderTitle row followed by its item list, and both share
     * the same id.
     */
    private final List<ObjectWithId> mRows = new ArrayList<>();
    /**
     * All items in display order across groups; the constructor stamps each one with its group,
     * slot and running index.
     */
    private final ArrayList<DictData.SearchResultItem> mOrderedResults = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final Drawable mArrowCollapsed;
    private final Drawable mArrowDownDrawable;
    private final Drawable mFailDrawable;
    private final SearchFragment.ResultOrderType resultOrderType;
    private final SearchFragment.SearchCharType searchCharType;
    /**
     * Glide request for the loading animation, reused as the thumbnail placeholder of every image
     * load.
     */
    private final RequestBuilder<Bitmap> mRBLoading;
    /**
     * Element 0 is always the overall label. Further elements, one per group, exist only when the
     * order is not Pingpu.
     */
    private List<String> mListIndexes;
    /**
     * True only when the adapter lives inside SingleComparatorEntranceActivity; enables the
     * already-added overlay on thumbnails.
     */
    private boolean fromCompare = false;

    public SearchResultAdapter(Context context, Handler handler, List<Character> chars, Set<DictData.LanrotiaItem> btResults, SearchFragment.ResultOrderType orderType, SearchFragment.SearchCharType searchCharType) {
        mContext = context;
        if (context instanceof SingleComparatorEntranceActivity)
            fromCompare = true;
        searchHandler = handler;

        mFailDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_error);
        mRBLoading = Glide.with(mContext).asBitmap().load(R.mipmap.ajax_loader);
        mArrowCollapsed = ContextCompat.getDrawable(mContext, R.mipmap.next);
        mArrowDownDrawable = ContextCompat.getDrawable(mContext, R.mipmap.arrow_down);

        mLayoutInflater = LayoutInflater.from(mContext);
        resultOrderType = orderType;
        this.searchCharType = searchCharType;

        // Must run before the loops below, since both read mMapResults, which orderResults clears
        // and refills.
        orderResults(chars, btResults, orderType);

        //init the rows from result map
        int index = 0;
        for (Map.Entry<OrderTitle, ArrayList<DictData.SearchResultItem>> entry : mMapResults.entrySet()) {
            // Incremented before use, so row ids start at 1: the first group's header and grid
            // both get id 1.
            index++;
            //titles and results chain in the mRows list.
            mRows.add(new ObjectWithId(entry.getKey(), index));
            mRows.add(new ObjectWithId(entry.getValue(), index));
        }

        int sum = 0;
        int i1;
        index = 0;
        mOrderedResults.clear();
        // Second pass over the same groups. Here the group counter starts at 0, so X is one less
        // than the row id of the same group.
        for (ArrayList<DictData.SearchResultItem> outer : mMapResults.values()) {
            i1 = 0;
            for (DictData.SearchResultItem sri : outer) {
                // With groups of 2 and 3 items, the third item overall gets X = 1, Y = 0 and Index
                // = 2.
                sri.X = index;
                sri.Y = i1;
                sri.Index = sum;
                mOrderedResults.add(sri);   //search result items, here is ordered
                sum++;
                i1++;
            }
            index++;
        }

        //init matrix indexes
        initListIndexes();
    }

    /**
     * viewType here is an ItemType ordinal. TYPE_RESULT is ordinal 0, so 0 means a grid row and
     * any other value a header.
     */
    private ItemType getItemType(int position) {
        if (position == 0) return ItemType.TYPE_RESULT;
        else return ItemType.TYPE_HEADER;
    }

    /**
     * Converts a label from getListStringIndexes into the adapter row of its header. The overall
     * label (slot 0) and label slot 1 both map to row 0; label slot 3 maps to row 4, the third
     * group's header. An unknown label also yields 0.
     */
    public int getIndexPosition(String indexTitle) {
        int count = mListIndexes.size();
        for (int i = 0; i < count; i++) {
            String index = mListIndexes.get(i);
            if (index.equals(indexTitle)) {
                if (i == 0)
                    return 0;
                else
                    return 2 * (i - 1);
            }
        }

        return 0;
    }

    /**
     * Linear scan matching the X/Y values stamped in the constructor. It returns the first match,
     * or null if none matches.
     */
    public DictData.SearchResultItem getItem(int x, int y) {
        for (DictData.SearchResultItem sri : mOrderedResults) {
            if (sri.X == x && sri.Y == y) {
                return sri;
            }
        }
        return null;
    }

    /**
     * Walks groups in map order. Each label is the title followed by its count in parentheses,
     * formatted with the default locale.
     */
    private void initListIndexes() {
        List<String> indexes = new ArrayList<>();
        int iCount = 0;
        for (OrderTitle title : mMapResults.keySet()) {
            // In Pingpu order there is a single group, so no per-group labels are added; only the
            // overall entry remains.
            if (resultOrderType != SearchFragment.ResultOrderType.Pingpu) {
                indexes.add(getString(title.title, title.count));
            }
            iCount += title.count;
        }
        mListIndexes = indexes;
        // The overall entry is inserted at the front after the loop, so it carries the total:
        // groups of 3 and 5 give a total of 8 and a three-element list.
        indexes.add(0, getString("全部", iCount));
    }

    private String getString(String title, int count) {
        return String.format(Locale.getDefault(), "%s(%d)", title, count);
    }

    /**
     * Rows alternate header/result, so headers sit at even positions; in Pingpu order no header sticks.
     */
    @Override
    public boolean isStickyHeader(int position) {
        boolean even = (position % 2 == 0);
        if (resultOrderType.isPingpu())
            return false;
        return even;
    }

    @Override
    public void setupStickyHeaderView(View stickyHeader) {
        // The header's separator is shown only when its group is collapsed (see setCollapseText),
        // so an expanded sticky header gets a shadow and a collapsed one lies flat.
        View separatorBottom = stickyHeader.findViewById(R.id.separatorBottom);
        if (separatorBottom.getVisibility() == View.GONE) {
            stickyHeader.setElevation(3f);
        } else {
            stickyHeader.setElevation(0f);
        }
    }

    @Override
    public void teardownStickyHeaderView(View stickyHeader) {
        stickyHeader.setElevation(0f);
    }

    public ArrayList<DictData.SearchResultItem> getOrderedResults() {
        return mOrderedResults;
    }

    public List<String> getListStringIndexes() {
        return mListIndexes;
    }

    /**
     * Only flags the titles. The full rebind then lets ResultViewHolder.initControls apply GONE or
     * VISIBLE to each grid.
     */
    public void collapseAll(boolean state) {
        for (ObjectWithId item : mRows)
            if (item.obj instanceof OrderTitle) {
                OrderTitle ot = (OrderTitle) (item.obj);
                ot.collapsed = state;
            }

        notifyDataSetChanged();
    }

    /**
     * Toggles the grid whose holder id equals the given group id, searching only holders currently
     * bound in mRView. Returns the new visibility, or -1 when that grid row has no bound holder,
     * for example when it is scrolled off screen.
     */
    private int collapse(int index) {
        Log.d(TAG, "collapse: " + index);
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = mRView.findViewHolderForAdapterPosition(i);
            if (holder instanceof ResultViewHolder) {
                ResultViewHolder h = (ResultViewHolder) (holder);
                if (h.id == index) {
                    // getVisibilityOtherwise flips the current state, and the collapsed flag is
                    // then read back from the view so the two cannot disagree.
                    h.recyclerView.setVisibility(Utils.getVisibilityOtherwise(h.recyclerView.getVisibility()));
                    h.ot.collapsed = !Utils.viewIsVisible(h.recyclerView);
                    return h.recyclerView.getVisibility();
                }
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Receives the ordinal from getItemViewType, not a position.
        ItemType type = getItemType(viewType);
        if (type == ItemType.TYPE_HEADER) {
            View itemView = mLayoutInflater.inflate(R.layout.search_result_header, null, false);
            return new ResultHeaderViewHolder(itemView, type, mContext);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.search_result, null, false);
            // The parent width is captured once per holder and later drives the tablet grid span
            // count.
            return new ResultViewHolder(itemView, type, mContext, parent.getWidth());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows strictly alternate, so this is equivalent to checking whether the position is even.
        if (mRows.get(position).obj instanceof OrderTitle)
            return ItemType.TYPE_HEADER.ordinal();
        else
            return ItemType.TYPE_RESULT.ordinal();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object obj = mRows.get(position).obj;
        // Header and grid of a group carry the same id, which is how a header click finds its grid
        // in collapse().
        int index = mRows.get(position).id;
        if (holder instanceof ResultViewHolder) {
            ResultViewHolder rvh = (ResultViewHolder) holder;
            ArrayList<DictData.SearchResultItem> results = (ArrayList<DictData.SearchResultItem>) obj;
            rvh.id = index;
            // Finds the group title by identity of the list object, a linear scan over mMapResults
            // on every bind.
            rvh.initControls(results, getOrderTitle(results));
        } else {
            ResultHeaderViewHolder h = (ResultHeaderViewHolder) holder;
            OrderTitle ot = (OrderTitle) obj;
            h.id = index;
            h.initControls(ot);
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    private OrderTitle getOrderTitle(ArrayList<DictData.SearchResultItem> results) {
        for (Map.Entry<OrderTitle, ArrayList<DictData.SearchResultItem>> entry : mMapResults.entrySet()) {
            if (results == entry.getValue())
                return entry.getKey();
        }

        return null;
    }

    //load result image bitmap
    final void loadResultBitmap(int position, DictData.SearchResultItem sri, ImageView viewImage, int retry) {
        // The retry count is passed to the URL choice, so each retry can request a different
        // address for the same item.
        String appUrl = UIHelper.getSingleUrlThumbFirst(sri, retry);
        Glide.with(mContext).asBitmap()
                .load(appUrl)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .priority(Priority.HIGH)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .thumbnail(mRBLoading)
                .listener(new SingleRequestListener(position, viewImage, sri, retry))
                .into(viewImage);
    }

    /**
     * Builds mMapResults from scratch. Pingpu puts everything into one group; Zi and Default make
     * one group per character; Tie makes one group per album folder. Any other order type leaves
     * the map empty. Groups that end up with no items are never added.
     */
    private void orderResults(List<Character> chars, Set<DictData.LanrotiaItem> btResults, SearchFragment.ResultOrderType orderType) {
        Set<Character> setChars = new LinkedHashSet<>();
        Set<String> setAlbumFolders = new LinkedHashSet<>();
        ArrayList<DictData.SearchResultItem> sResults = new ArrayList<>();
        HashMap<Character, Set<Character>> simpleToTraditional = new HashMap<>();
        HashMap<Character, Set<Character>> traditionalToSimple = new HashMap<>();

        // One pass both converts the items and collects the distinct written characters and
        // folders, in first-seen order.
        for (DictData.LanrotiaItem item : btResults) {
            DictData.SearchResultItem sr = Utils.toSearchResultItem(item);
            sResults.add(sr);
            setChars.add(item.WrittenChar);
            setAlbumFolders.add(item.AlbumFolder);
            // Links the searched form to the written form when they differ, so that a query
            // character can pull in groups for its written variants.
            if (item.WrittenChar != item.MatchedChar) {
                putSTChar(simpleToTraditional, item.MatchedChar, item.WrittenChar);
            }
            // Links the written form to its HanSChar form. This map only decorates group titles
            // further down.
            if (item.WrittenChar != item.HanSChar) {
                putSTChar(traditionalToSimple, item.WrittenChar, item.HanSChar);
            }
        }

        mMapResults.clear();
        if (orderType == SearchFragment.ResultOrderType.Pingpu) {
            OrderTitle ot = new OrderTitle();
            ot.type = orderType;
            ot.title = "所有结果";
            ot.count = sResults.size();
            mMapResults.put(ot, sResults);
        } else if (orderType == SearchFragment.ResultOrderType.Zi || orderType == SearchFragment.ResultOrderType.Default) {
            // The character set chosen here fixes both the groups and their order.
            Set<Character> setOrderChars = new LinkedHashSet<>();
            boolean reinforceExactMatch = true;
            // With no query characters, every distinct written character among the hits becomes a
            // group.
            if (chars.isEmpty()) {
                setOrderChars.addAll(setChars);
            } else {
                // Default order keeps the query characters as given and turns off reinforced exact
                // matching for the test below.
                if (orderType == SearchFragment.ResultOrderType.Default) {
                    setOrderChars.addAll(chars);
                    reinforceExactMatch = false;
                } else {
                    // Zi order with a component search groups by written characters, because the
                    // query is a component rather than a whole character.
                    if (searchCharType == SearchFragment.SearchCharType.Component) {
                        setOrderChars.addAll(setChars);
                    } else {
                        // Zi order otherwise lists each query character followed by the written
                        // variants mapped from it, e.g. a query of one character with two mapped
                        // variants yields three groups.
                        for (Character ch : chars) {
                            setOrderChars.add(ch);
                            if (simpleToTraditional.containsKey(ch))
                                setOrderChars.addAll(simpleToTraditional.get(ch));
                        }
                    }
                }
            }

            for (Character chr : setOrderChars) {
                OrderTitle ot = new OrderTitle();
                ot.title = chr + "";
                // Title becomes the character followed by each mapped form after a slash; HashSet
                // iteration order decides the order of those forms.
                if (traditionalToSimple.containsKey(chr)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(chr);
                    for (Character simpleChar : traditionalToSimple.get(chr)) {
                        sb.append("/").append(simpleChar);
                    }
                    ot.title = sb.toString();
                }
                ot.type = orderType;
                ArrayList<DictData.SearchResultItem> matchResults = new ArrayList<>();
                for (DictData.SearchResultItem sri : sResults) {
                    // Reads the fields resultOrderType and searchCharType rather than the
                    // parameter, and is loop-invariant, so it is the same for every item.
                    boolean componentInDefault = searchCharType == SearchFragment.SearchCharType.Component && resultOrderType == SearchFragment.ResultOrderType.Default && !chars.isEmpty();
                    boolean matched;
                    if (componentInDefault) {
                        matched = sri.MatchedChar == chr;
                    } else {
                        // Besides the exact-match test, Default order with query characters also
                        // accepts items whose MatchedChar is the group character.
                        matched = (resultOrderType == SearchFragment.ResultOrderType.Default && !chars.isEmpty() && sri.MatchedChar == chr)
                                || sri.matchCharExactly(chr, reinforceExactMatch);
                    }
                    if (matched) {
                        matchResults.add(sri);
                    }
                }

                // A character with no matching items gets no header row and no index label.
                if (matchResults.size() == 0)
                    continue;

                ot.subtitle = "共找到" + matchResults.size() + "个结果";
                ot.count = matchResults.size();
                mMapResults.put(ot, matchResults);
            }
        } else if (orderType == SearchFragment.ResultOrderType.Tie) {
            // Folders keep the order in which they were first seen in btResults.
            for (String folder : setAlbumFolders) {
                OrderTitle ot = new OrderTitle();
                ot.title = folder;
                ArrayList<DictData.SearchResultItem> matchResults = new ArrayList<>();
                for (DictData.SearchResultItem sri : sResults) {
                    // Compares each item's converted Folder against the AlbumFolder values
                    // collected above; this assumes toSearchResultItem carries the value over.
                    if (sri.Folder.equals(folder)) {
                        matchResults.add(sri);
                    }
                }

                if (matchResults.size() == 0)
                    continue;

                ot.subtitle = "共找到" + matchResults.size() + "个结果";
                ot.count = matchResults.size();
                mMapResults.put(ot, matchResults);
            }
        }

    }

    /**
     * Adds one value to the set for a key, creating the set on first use. It serves both maps,
     * despite the parameter names.
     */
    private void putSTChar(Map<Character, Set<Character>> map, char simpleC, char traditionalC) {
        Set<Character> set1 = map.get(simpleC);
        if (set1 != null) {
            set1.add(traditionalC);
        } else {
            Set<Character> set = new HashSet<>();
            set.add(traditionalC);
            map.put(simpleC, set);
        }
    }

    public enum ItemType {
        TYPE_RESULT, TYPE_HEADER
    }

    /**
     * Pairs a row's payload (an OrderTitle or an item list) with its group id.
     */
    public static class ObjectWithId {
        public LinkedHashMap<String, Integer> sources = new LinkedHashMap<>();
        public Object obj;
        public int id;

        public ObjectWithId(Object obj, int id) {
            this.obj = obj;
            this.id = id;
        }
    }

    /**
     * Per-group header state. The collapsed flag is written by header clicks and collapseAll, and
     * read when grids are rebound.
     */
    public static class OrderTitle {
        public String title;
        public String subtitle;
        public int count;
        public boolean collapsed = false;
        public boolean added = false;
        public SearchFragment.ResultOrderType type;
    }


    /**
     * Non-static so it can use the outer order type, Handler and image loader. One instance is
     * created per grid bind.
     */
    public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private final LayoutInflater mLayoutInflater;
        private final ArrayList<DictData.SearchResultItem> mResults;
        String mTitle;

        public ImageRecyclerAdapter(Context context, ArrayList<DictData.SearchResultItem> results, RecyclerView mRecyclerView, String title) {
            mLayoutInflater = LayoutInflater.from(context);
            mResults = results;
            mTitle = title;
        }

        @Override
        public int getItemCount() {
            return mResults.size();
        }

        /**
         * Finds the item by identity and refreshes only that cell; an item not in this list
         * changes nothing.
         */
        public void notifyCompareChange(DictData.SearchResultItem sri) {
            int index = 0;
            for (DictData.SearchResultItem result : mResults) {
                if (sri == result) {
                    notifyItemChanged(index);
                    break;
                }
                index++;
            }
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            DictData.SearchResultItem sri = mResults.get(position);
            // In Tie order the group title is already the folder, so cells show the written
            // character with its HanSChar form in parentheses instead of the album.
            if (resultOrderType == SearchFragment.ResultOrderType.Tie) {
                holder.title.setText(String.format("%c(%c)", sri.WrittenChar, sri.HanSChar));
            } else
                holder.title.setText(sri.Album);
            holder.extraTitle.setText(sri.Version);
            // Recycled holders may still carry italics or custom colours from a previous item, so
            // both branches below set the typeface and colour every time.
            boolean sri_ref = Utils.ItemIsReference(sri);
            boolean is_fake_one = Utils.ItemIsFake(sri);

            // Reference and fake items are drawn in italics with their own colour. The else branch
            // restores the normal typeface and the layout's original colours.
            if (sri_ref || is_fake_one) {
                holder.title.setTypeface(null, Typeface.ITALIC);
                holder.extraTitle.setTypeface(null, Typeface.ITALIC);
                holder.title.setTextColor(Utils.getNormalRefColor(is_fake_one));
                holder.extraTitle.setTextColor(Utils.getNormalRefColor(is_fake_one));
            } else {
                holder.title.setTypeface(null, Typeface.NORMAL);
                holder.extraTitle.setTypeface(null, Typeface.NORMAL);
                holder.title.setTextColor(holder.defaultTitleColors);
                holder.extraTitle.setTextColor(holder.defaultExtraTitleColors);
            }
            // Every bind starts a fresh load with the retry count at 0.
            loadResultBitmap(position, sri, holder.imgSingle, 0);

            holder.imgSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set only by onResourceReady. It is null until an image has
                    // arrived, and it is "added" for items already picked in compare mode.
                    Object tag = v.getTag();
                    if (tag != null) {
                        if (tag == "added")
                            return;
                        // arg1 and arg2 carry the X and Y stamped in the constructor, and obj
                        // carries the group title, so the receiver can look the item up with
                        // getItem.
                        Message m = Message.obtain();
                        m.what = 2;
                        m.arg1 = sri.X;
                        m.arg2 = sri.Y;
                        m.obj = mTitle;
                        searchHandler.sendMessage(m);

                        // After a short delay the cell is rebound, which reloads the image so
                        // onResourceReady can draw the added overlay if the item is now in the
                        // compare set.
                        searchHandler.postDelayed(() -> {
                            notifyItemChanged(position);
                        }, 50);
                    } else
                        // image not loaded yet: try loading it again
                        loadResultBitmap(position, sri, holder.imgSingle, 0);
                }
            });
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.result_item, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onViewDetachedFromWindow(ImageViewHolder holder) {
            // Drops the bitmap from the view while it is off screen. A rebind then starts the load
            // again.
            holder.imgSingle.setImageDrawable(null);
            super.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Captures the layout's original text colours at creation so binds can restore them after
     * styling a reference or fake item.
     */
    static public class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView extraTitle;
        public ImageView imgSingle;
        public ColorStateList defaultTitleColors;
        public ColorStateList defaultExtraTitleColors;

        public ImageViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.singleTitle);
            extraTitle = view.findViewById(R.id.extraTitle);
            imgSingle = view.findViewById(R.id.imageSingle);
            defaultTitleColors = title.getTextColors();
            defaultExtraTitleColors = extraTitle.getTextColors();
        }
    }

    /**
     * Header row whose click toggles the grid with the same id and updates the arrow and separator
     * to match.
     */
    public class ResultHeaderViewHolder extends ResultViewHolderBase {
        public TextView tvTitle;
        public TextView tvSubtitle;
        public MaterialButton btnCollapse;
        public View separator;
        public ItemType type;
        public Context context;
        public OrderTitle ot = null;
        public View itemView;

        public ResultHeaderViewHolder(View itemView, ItemType type, Context context) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.txtTitle);
            tvSubtitle = itemView.findViewById(R.id.txtSubtitle);
            btnCollapse = itemView.findViewById(R.id.btnCollapse);
            separator = itemView.findViewById(R.id.separatorBottom);
            this.type = type;
            this.context = context;
            // Set once per holder. It reads id and ot at click time, so it always acts on whatever
            // group the holder is currently bound to.
            itemView.setOnClickListener(v -> {
                int collapseVisibility = collapse(id);
                // A -1 return counts as not collapsed, so the arrow points down even though no
                // grid was toggled.
                ot.collapsed = collapseVisibility == View.GONE;

                setCollapseText(collapseVisibility == View.GONE);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Collapsed shows the next arrow and the bottom separator; expanded shows the down arrow
         * and hides the separator.
         */
        private void setCollapseText(boolean collapsed) {
            btnCollapse.setIcon(collapsed ? mArrowCollapsed : mArrowDownDrawable);
            separator.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        }

        public void initControls(OrderTitle ot) {
            this.ot = ot;

            tvTitle.setText(String.format(Locale.getDefault(), "%s(%d)", ot.title, ot.count));
            setCollapseText(ot.collapsed);
            // The button forwards to the row click, so both share one toggle path.
            btnCollapse.setOnClickListener(v -> {
                this.itemView.performClick();
            });
        }
    }

    /**
     * id stays -1 until bound, which never equals a real group id since those start at 1.
     */
    static public class ResultViewHolderBase extends RecyclerView.ViewHolder {
        public int id = -1;

        public ResultViewHolderBase(View view) {
            super(view);
        }
    }

    public class ResultViewHolder extends ResultViewHolderBase {
        public RecyclerView recyclerView;
        public ArrayList<DictData.SearchResultItem> results;
        public ItemType type;
        public Context context;
        public int parentWidth;
        public ImageRecyclerAdapter adapter;
        public OrderTitle ot = null;

        public ResultViewHolder(View view, ItemType type, Context context, int parentWidth) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerImages);
            this.type = type;
            this.context = context;
            this.parentWidth = parentWidth;
        }

        /**
         * On tablets one column per 350 px of parent width, but never fewer than 3: a width of
         * 1400 gives 4, a width of 900 gives 3. Phones always use 3.
         */
        public int getGridSpanCount() {
            if (SettingsHelper.isTablet) {
                return Math.max(this.parentWidth / 350, 3);
            } else
                return 3;
        }

        /**
         * Builds a new adapter and layout manager on every bind, so a recycled holder never shows
         * another group's cells.
         */
        public void initControls(ArrayList<DictData.SearchResultItem> results, OrderTitle ot) {
            this.results = results;
            this.ot = ot;
            adapter = new ImageRecyclerAdapter(context, results, recyclerView, ot.title);
            recyclerView.setMinimumWidth(parentWidth);
            GridLayoutManager layoutManager = new GridLayoutManager(context, this.getGridSpanCount());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Restores the stored collapse state, which keeps collapsing intact across scrolling
            // and collapseAll.
            recyclerView.setVisibility(ot.collapsed ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * One listener per load attempt. It retries failures up to the shared limit and styles the
     * view itself on success.
     */
    public class SingleRequestListener implements RequestListener<Bitmap> {
        private final DictData.SearchResultItem sri;
        private final int mPosition;
        private final ImageView viewImage;
        /**
         * Incremented on each failure. The new value is passed to the next attempt, whose listener
         * starts from it.
         */
        private int retry;

        public SingleRequestListener(int position, ImageView viewImage, DictData.SearchResultItem sri, int retry) {
            this.mPosition = position;
            this.viewImage = viewImage;
            this.sri = sri;
            this.retry = retry;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            Log.d(TAG, "onLoadFailed: " + mPosition);
            // Post-increment: with a limit of 2, loads run with retry 0, 1 and 2, and the third
            // failure shows the error icon.
            if (retry++ < UIHelper.SINGLE_DOWNLOAD_MAX_RETRIES) {
                // Posted to the view so the new load starts after this callback has returned.
                viewImage.post(() -> loadResultBitmap(mPosition, sri, viewImage, retry));
            } else {
                viewImage.setVisibility(View.VISIBLE);
                viewImage.setImageDrawable(mFailDrawable);
                return true;
            }
            // While retries remain, returning false lets Glide run its own failure handling on the
            // target as well.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            Log.d(TAG, "onResourceReady: " + mPosition);
            // Marks the view as loaded so a click sends a message instead of reloading.
            viewImage.setTag("loaded");
            // In compare mode, items already present in the added map get text drawn onto the
            // bitmap and an "added" tag, which makes their clicks do nothing.
            if (fromCompare && SingleComparatorEntranceActivityKt.getCompareItemAdded().containsKey(sri.BtItem)) {
                resource = ImageProcessor.INSTANCE.drawCenterText(resource, "已添加");//overlay bitmap with text
                viewImage.setTag("added");
            }
            // Images 200 px wide or less are scaled to fit the view; wider ones are only shrunk to
            // fit, and the view bounds follow the image.
            if (resource.getWidth() <= 200) {
                viewImage.setAdjustViewBounds(false);
                viewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                viewImage.setAdjustViewBounds(true);
                viewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            viewImage.setVisibility(View.VISIBLE);
            viewImage.setImageBitmap(resource);
            // Returning true below stops Glide from setting the resource, so the possibly overlaid
            // bitmap set here is what is shown.
            UIHelper.preloadSingle(mContext, TAG, sri);
            return true;
        }
    }

}
