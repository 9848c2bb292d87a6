/*
 * Lets the user type Chinese text, collects candidate glyph images for each character from
 * Utils.sArrJiziSingleBtItems, and lets the user pick one per character before opening
 * PuzzleActivity with the picks. A search fills mMapResults in input order. Each character's list
 * holds its exact matches first, then component and split-component fallbacks bounded by the
 * candidate limit. initSources then records where each source's run of items begins. A
 * RecyclerView grid shows each character's selected image, and tapping a cell calls selectSingle,
 * which rebuilds the horizontal strip of that character's candidates. loadThumbsPartial fills the
 * strip lazily around a middle index, while gallerySyncScroll, the source tabs and selectCandidate
 * keep the scroll position, the tab and each key's id (the shared selection read by the grid, the
 * preload and goToPuzzle) in step.
 */
package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.tabs.TabLayout;
import com.garrerex.dict.Interface.ClearEditText;
import com.garrerex.dict.Interface.DatabaseHelper;
import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifImageView;

/**
 * Screen for assembling text from single-character images: the edit box takes the text, the grid
 * holds one cell per character and the horizontal strip shows the current character's candidates.
 * Button labels double as state: _doSearch reads the texts of the filter and album-preference
 * buttons, and onDestroy saves them.
 */
@NavigationBarSync
@SuppressLint("UseCompatLoadingForDrawables")
public class JiziActivity extends SlideActivity implements View.OnClickListener{

    private Context mContext;
    private static final String TAG = JiziActivity.class.getSimpleName();
    public static final String BUNDLE_TEXT = "text";
    private static final int COLOR_JIZI_BAR = R.color.content_background;
    private Button mBtnFilter;
    private Button mBtnOk;
    /**
     * Grid position of the character whose candidates fill the strip. It survives new searches,
     * and initSingleCandidates resets it to 0 only when it falls outside the new result count.
     */
    private int mCurrentSinglePosition = 0;
    private ClearEditText mEtText;
    private RecyclerView mRViewSelectedSingles;
    private SelectedSingleRecyclerAdapter mAdapter;
    /**
     * One entry per searched character in input order, which is also the grid order; positions are
     * found by walking this map. Each key's obj is the character, its id is the index of the
     * chosen candidate in the value list (0 after a search), and its sources hold the first index
     * of each source run filled by initSources.
     */
    private final Map<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> mMapResults = new LinkedHashMap<>();
    /**
     * Placeholder image URIs of the current search, keyed by grid position.
     */
    private final Map<Integer, Uri> mMapPlainCharUris = new LinkedHashMap<>();
    private static final int CHAR_BITMAP_WIDTH = 200;
    private static final int CHAR_BITMAP_HEIGHT = 200;
    /**
     * Candidates within this distance of the middle index load with HIGH priority and the middle
     * one with IMMEDIATE. With PRELOAD_RADIUS 5, loadThumbsPartial(10) covers indices 5 to 14.
     */
    public static final int IMMEDIATELY_PRELOAD_RADIUS = 2;
    private static final int PRELOAD_RADIUS = IMMEDIATELY_PRELOAD_RADIUS + 3;
    /**
     * Returned by getAddIndex when the thumbnail already exists; it is negative so it cannot be
     * mistaken for an insert position.
     */
    public static final int VIEW_ADDED = -1;
    /**
     * Grid positions whose image is shown, counting both fetched singles and drawn placeholders.
     * The puzzle button compares its size with the length of mSbTextChinese before leaving the
     * screen.
     */
    private final Set<Integer> mLoadedSingle = new LinkedHashSet<>();
    /**
     * Id of the thumbnail for candidate 0; candidate i gets mThumbBaseId + i, which
     * getCandidateViewById, getThumbsIndices and galleryXToPosition turn back into an index.
     */
    private int mThumbBaseId;
    /**
     * Chinese characters of the last search, rebuilt on every call to _doSearch even when that
     * call is rejected; sent to PuzzleActivity and written to the search logs.
     */
    private StringBuilder mSbTextChinese = new StringBuilder();
    private Button mBtnBack;
    private int mDisplayWidth;
    private LinearLayout mLayoutCandidates;
    private HorizontalScrollView mHScrollView;
    private Button mBtnAlbumPrefer;
    private LinearLayout mLayoutSelect;
    private TabLayout mSourceTabLayout;
    private Button mBtnPuzzle;
    /**
     * Glide builders made once in onCreate: mRBError is the error image for the second attempt of
     * a grid download, and mRBLoading is the thumbnail shown while a download runs.
     */
    private com.bumptech.glide.RequestBuilder<Bitmap> mRBError;
    private com.bumptech.glide.RequestBuilder<Bitmap> mRBLoading;
    /**
     * Key of the character whose sources fill the tab bar; set by setupSourceTabs and read when a
     * tab is picked or the strip scrolls.
     */
    private SearchResultAdapter.ObjectWithId mLastSelectedSingle;
    @SuppressLint("UseCompatLoadingForDrawables")
    private final Drawable singleSelectedDrawable = App.Companion.getInstance().getDrawable(R.drawable.single_selected);

    /**
     * Searches the cached single items and rebuilds the grid. Returns false, after a dialog, when
     * the text has no Chinese character; on true the caller shows the candidate panel. Each
     * character's list holds exact matches first, then component fallbacks when
     * Utils.needSearchComponents asks for them, then split-component results when
     * Utils.needSearchAparts asks, with the fallbacks bounded by the candidate limit.
     */
    private boolean _doSearch(String text){
        String fontName = mBtnFilter.getText().toString();
        String albumName = mBtnAlbumPrefer.getText().toString();
        // Each filter is active only when its button shows something other than its default label,
        // so the labels are the state. Example: a font button reading the 'all' string keeps every
        // item, while any font name keeps only items whose album matches that font.
        boolean addFilterWord = !fontName.equals(getString(R.string.all));
        boolean addAlbum = ! albumName.equals(getString(R.string.album_prefer));
        mSbTextChinese = new StringBuilder();
        ArrayList<Character> chineseChars = new ArrayList<>();
        for(char c: text.toCharArray()){
            if (Utils.charIsChineseChar(c)){
                chineseChars.add(c);
                mSbTextChinese.append(c);
            }
        }
        // Cleared before validation, so positions from the previous search stop counting as loaded
        // even when this search is rejected.
        mLoadedSingle.clear();
        if (chineseChars.isEmpty()){
            Utils.showBaseDialog(this, "请输入合法的中文文本!", 3000);
            return false;
        }
        // Cleared only after the input passed, so a rejected search leaves the previous results in
        // the maps.
        mMapResults.clear();
        mMapPlainCharUris.clear();

        // Applies the font filter once, so every character of this search is matched against the
        // same subset.
        ArrayList<DictData.LanrotiaItem> allItems = new ArrayList<>();
        for(DictData.LanrotiaItem item: Utils.sArrJiziSingleBtItems){
            if (addFilterWord){
                if (!Utils.albumMatchFont(item.AlbumFolder, fontName))
                    continue;
            }
            allItems.add(item);
        }
        Utils.initJiziBackup();
        // Limit on candidates per character. Short.MAX_VALUE means no limit, and both
        // addHoubuItems and the countPer calculation below treat it that way.
        int maxHoubu = Utils.getMaxHoubuCount();
        for(char character: chineseChars){
            boolean matched = false;
            // A repeated character reuses the list built for its first occurrence instead of
            // searching again, so the same list object is passed to addResultItem for both
            // occurrences.
            for(Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> entry: mMapResults.entrySet()){
                char object = ((Character)entry.getKey().obj).charValue();
                if(object== character){
                    // has already added, no need to do twice
                    addResultItem(character, entry.getValue());
                    matched = true;
                    break;
                }
            }
            if (matched)
                continue;

            // May be null when the database has no row for the character. Then neither the
            // counterpart backup nor the split search runs, and only direct and component matches
            // are collected.
            DictData.ChineseCharacter result=DatabaseHelper.getChineseCharacter(character);
            // if the character has a simplified/traditional counterpart with fewer strokes, search with that one as a backup
            char stCharBak = '0';
            DictData.ChineseCharacter stResultBak = null;
            // '0' marks the absence of a simplified/traditional counterpart, both in STChar and in
            // stCharBak.
            if (result!=null && result.STChar!='0'){
                stResultBak = DatabaseHelper.getChineseCharacter(result.STChar);
                // The counterpart becomes the backup only when it has more strokes than the
                // searched character. Otherwise stCharBak stays '0', even though stResultBak may
                // already be set.
                if (stResultBak!=null && result.StrokeCount < stResultBak.StrokeCount){
                    // prefer simple Chinese character
                    stCharBak = stResultBak.Character;
                }
            }
            ArrayList<DictData.SearchResultItem> resultItems = new ArrayList<>();
            ArrayList<DictData.SearchResultItem> resultPartials = new ArrayList<>();
            ArrayList<DictData.SearchResultItem> resultStPartials = new ArrayList<>();
            // Puts each item into at most one list, tested in this order: the character itself,
            // the counterpart as a component, then the character as a component. Because of the
            // continue statements, an item that qualifies for several lists lands only in the
            // first.
            for(DictData.LanrotiaItem btItem: allItems){
                if (Utils.itemMatchChar(btItem, character, SearchFragment.SearchCharType.Character)) {
                    addAlbumPrefer(addAlbum, albumName, resultItems, Utils.toSearchResultItem(btItem));
                    continue;
                }
                if (stCharBak!='0'&&Utils.itemMatchChar(btItem, stCharBak, SearchFragment.SearchCharType.Component)){
                    DictData.SearchResultItem stItem = Utils.toSearchResultItem(btItem);
                    stItem.type = DictData.SearchResultType.Component;
                    stItem.typeExtra="部件候补";
                    addAlbumPrefer(addAlbum, albumName, resultStPartials, stItem);
                    continue;
                }
                if (Utils.itemMatchChar(btItem, character, SearchFragment.SearchCharType.Component)) {
                    DictData.SearchResultItem item = Utils.toSearchResultItem(btItem);
                    item.type = DictData.SearchResultType.Component;
                    item.typeExtra="部件候补";
                    addAlbumPrefer(addAlbum, albumName, resultPartials, item);
                }
            }
            // Counterpart component matches are appended before plain component matches, each only
            // until maxHoubu items are reached; with the unlimited value both are appended whole.
            if (Utils.needSearchComponents(resultItems.size())) {
                addHoubuItems(resultItems, resultStPartials, maxHoubu);
                addHoubuItems(resultItems, resultPartials, maxHoubu);
            }

            // 分拆查找
            if (Utils.needSearchAparts(resultItems.size())){
                // The split search needs the character's component list, so it is skipped when the
                // database had no row.
                if (result!=null){
                    String strComponents = result.CsvComponents;
                    String strStructure = result.Structure;
                    String strRadical = result.Radical;
                    // 用简化的部件结构
                    if (stCharBak!='0'){
                        strStructure = stResultBak.Structure;
                        strRadical = stResultBak.Radical;
                        strComponents = stResultBak.CsvComponents;
                    }
                    // Keeps only Chinese characters other than the searched one, so separators and
                    // a self-reference in the component string never become search components.
                    StringBuilder sbTruePart = new StringBuilder();
                    // keep only Chinese components other than the character itself
                    for(int i=0;i<strComponents.length();i++){
                        char c = strComponents.charAt(i);
                        if (c!=character&&Utils.charIsChineseChar(c))
                            sbTruePart.append(c);
                    }
                    strComponents = sbTruePart.toString();
                    if (!strComponents.isEmpty()){
                        char[] components = strComponents.toCharArray();
                        // Splits the remaining room evenly across the components. The share is
                        // fixed before the loop, although resultItems grows inside it. Example:
                        // maxHoubu 30, 6 results so far and 3 components give 8 per component; if
                        // the results already exceed maxHoubu, the share is negative and
                        // addHoubuItems adds nothing.
                        int countPer = Short.MAX_VALUE;
                        if (maxHoubu!=Short.MAX_VALUE)
                            countPer = (maxHoubu - resultItems.size())/components.length;
                        for (char component : components) {
                            ArrayList<DictData.SearchResultItem> partialList1 = new ArrayList<>();
                            ArrayList<DictData.SearchResultItem> partialList2 = new ArrayList<>();
                            ArrayList<DictData.SearchResultItem> partialList3 = new ArrayList<>();
                            ArrayList<DictData.SearchResultItem> partialList4 = new ArrayList<>();
                            ArrayList<DictData.SearchResultItem> partialList5 = new ArrayList<>();
                            ArrayList<DictData.SearchResultItem> partialList6 = new ArrayList<>();
                            // Each item containing this component goes into exactly one tier. Tier
                            // 6 also holds another of the components, 5 is the component itself, 4
                            // shares structure and radical with the searched character (or its
                            // counterpart), 3 shares structure, 2 shares radical and 1 is the
                            // rest.
                            for(DictData.LanrotiaItem btItem: allItems){
                                if (Utils.itemMatchChar(btItem, component, SearchFragment.SearchCharType.Component)) {
                                    // Compares against resultItems, which by now holds the exact
                                    // matches, the component fallbacks and the lists merged for
                                    // earlier components, so no item is offered twice for one
                                    // character.
                                    if (itemAlreadyAdded(resultItems, btItem))
                                        continue;
                                    DictData.SearchResultItem partialItem = Utils.toSearchResultItem(btItem);
                                    partialItem.type = DictData.SearchResultType.Component;
                                    partialItem.typeExtra="分拆["+" "+component+" "+"]";
                                    // contains another of the components as well
                                    boolean isTrueChinesePart = false;
                                    for (char comp2: components){
                                        if (comp2!=component && Utils.itemMatchChar(btItem, comp2, SearchFragment.SearchCharType.Component)) {
                                            addAlbumPrefer(addAlbum, albumName, partialList6, partialItem);
                                            isTrueChinesePart = true;
                                            break;
                                        }
                                    }
                                    if (isTrueChinesePart)
                                        continue;

                                    // the component written alone
                                    if (btItem.WrittenChar==component){
                                        addAlbumPrefer(addAlbum, albumName, partialList5, partialItem);
                                        continue;
                                    }

                                    // 同结构同偏旁
                                    if (btItem.Structure.equals(strStructure) && btItem.Radical.equals(strRadical)){
                                        addAlbumPrefer(addAlbum, albumName, partialList4, partialItem);
                                        continue;
                                    }

                                    // 同结构
                                    if (btItem.Structure.equals(strStructure)){
                                        addAlbumPrefer(addAlbum, albumName, partialList3, partialItem);
                                        continue;
                                    }

                                    // 同偏旁部首
                                    if (btItem.Radical.equals(strRadical)){
                                        addAlbumPrefer(addAlbum, albumName, partialList2, partialItem);
                                        continue;
                                    }

                                    // 剩余
                                    addAlbumPrefer(addAlbum, albumName, partialList1, partialItem);
                                }
                            }
                            // Caps each tier before merging. trimHoubu can leave a tier above its
                            // cap when many albums each contribute up to the per-album count.
                            trimHoubu(partialList6, 40, 5);
                            trimHoubu(partialList4, 40, 5);
                            trimHoubu(partialList5, 20, 3);
                            trimHoubu(partialList2, 20, 3);
                            trimHoubu(partialList3, 20, 3);
                            trimHoubu(partialList1, 10, 3);
                            ArrayList<DictData.SearchResultItem> partialList0 = new ArrayList<>();
                            // Merge order sets priority: tiers 6 and 4, then the lone component,
                            // then same radical, same structure, and the rest. countPer limits the
                            // total size of partialList0 across all six tiers, so later tiers get
                            // only the room earlier ones left.
                            addHoubuItems(partialList0, partialList6, countPer);
                            addHoubuItems(partialList0, partialList4, countPer);
                            addHoubuItems(partialList0, partialList5, countPer);
                            addHoubuItems(partialList0, partialList2, countPer);
                            addHoubuItems(partialList0, partialList3, countPer);
                            addHoubuItems(partialList0, partialList1, countPer);

                            resultItems.addAll(partialList0);
                        }
                    }
                }
            }
            // Stored with selection index 0, so the first candidate is the default.
            addResultItem(character, resultItems);
        }

        // Sources must be recorded before initSingleCandidates selects a position, because
        // selectSingle builds the tab bar from them.
        initSources();
        initSingleCandidates();
        return true;
    }

    /**
     * Compares BtItem by reference, so two search items built from the same source object count as
     * duplicates even when their types differ.
     */
    private boolean itemAlreadyAdded(ArrayList<DictData.SearchResultItem> resultCharItems, DictData.LanrotiaItem item) {
        for(DictData.SearchResultItem _item: resultCharItems){
            if (_item.BtItem==item)
                return true;
        }
        return false;
    }

    /**
     * Shrinks a list above maxCount in two steps. First it drops reference or fake items; if the
     * list is still too long, it keeps at most maxOnePer items per Folder, in order of each
     * folder's first appearance. Example: maxCount 20 and maxOnePer 3 with 30 items spread 3 each
     * over 10 folders leave all 30, so the cap is not strict.
     */
    private void trimHoubu(ArrayList<DictData.SearchResultItem> items, int maxCount, int maxOnePer) {
        if (items.size()> maxCount){
            // drop reference/fake items first
            ArrayList<DictData.SearchResultItem> itemsFiltered = new ArrayList<DictData.SearchResultItem>();
            for(DictData.SearchResultItem it: items){
                if (!Utils.ItemIsReferenceFake(it))
                    itemsFiltered.add(it);
            }
            items.clear();
            items.addAll(itemsFiltered);
        }
        if (items.size()> maxCount){
            LinkedHashMap<String, ArrayList<DictData.SearchResultItem>> mapAlbums = new LinkedHashMap<String, ArrayList<DictData.SearchResultItem>>();
            for(DictData.SearchResultItem item: items){
                ArrayList<DictData.SearchResultItem> itemList = mapAlbums.get(item.Folder);
                if (itemList==null)
                    itemList = new ArrayList<DictData.SearchResultItem>();
                // Items beyond the per-folder count are dropped. put stores the folder's list
                // again even when nothing new was added to it.
                if (itemList.size()<maxOnePer) {
                    itemList.add(item);
                }
                mapAlbums.put(item.Folder, itemList);
            }
            items.clear();
            for(ArrayList<DictData.SearchResultItem> list: mapAlbums.values()){
                items.addAll(list);
            }
        }
    }

    /**
     * A preferred-album item is inserted at the front, so such items lead the list in reverse
     * encounter order. Example: adding A1, B, A2 with album A preferred yields A2, A1, B.
     */
    private void addAlbumPrefer(boolean preferAlbum, String albumName, ArrayList<DictData.SearchResultItem> resultItems, DictData.SearchResultItem item) {
        if (preferAlbum&&item.Folder.equals(albumName))
            resultItems.add(0, item);
        else
            resultItems.add(item);
    }

    /**
     * Appends from secondHoubus until mergedFirst holds maxHoubu items; Short.MAX_VALUE means
     * append everything. Example: maxHoubu 30 with 25 already merged and 10 offered adds the first
     * 5, while 30 or more already merged adds none.
     */
    private void addHoubuItems(ArrayList<DictData.SearchResultItem> mergedFirst, ArrayList<DictData.SearchResultItem> secondHoubus, int maxHoubu) {
        int countDiff = maxHoubu - mergedFirst.size();
        if (maxHoubu==Short.MAX_VALUE){
            mergedFirst.addAll(secondHoubus);
            return;
        }else if (countDiff<=0)
            return;
        if (secondHoubus.size()==0) return;
        // subList() throws if endIndex exceeds the size
        countDiff = Math.min(countDiff, secondHoubus.size());
        mergedFirst.addAll(secondHoubus.subList(0,countDiff));
    }

    /**
     * Grid cell showing one character's selected image and a title such as 字(3), where the number
     * is the candidate count.
     */
    public class SelectedSingleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView pvSingle;
        /**
         * Index of the candidate shown in this cell, copied from the key's id on bind.
         */
        public int currentSelected=0;

        public SelectedSingleViewHolder(View itemView) {
            super(itemView);
            pvSingle = itemView.findViewById(R.id.imageSingle);
            tvTitle = itemView.findViewById(R.id.singleTitle);
        }

        /**
         * Binds the cell for a grid position. With no candidates it draws a placeholder glyph;
         * otherwise it loads the chosen candidate and styles the title by the candidate's kind.
         * Listeners are rebound on each bind because the position they capture changes when the
         * holder is reused.
         */
        @SuppressLint("ClickableViewAccessibility")
        public void initControls(final int position) {
            Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> entry = getCandidateEntry(position);
            ArrayList<DictData.SearchResultItem> resultItems=entry.getValue();
            char character = (Character) entry.getKey().obj;
            String Title = String.format(Locale.getDefault(), "%c(%d)", character, resultItems.size());
            tvTitle.setText(Title);
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            DictData.SearchResultItem item = null;
            // The locally drawn glyph counts as loaded at once, so a character with no match does
            // not hold back the puzzle button.
            if (resultItems.isEmpty()) {
                Log.d(TAG, Title + "(" + position + "): empty");
                drawCharacter(pvSingle, character, position);
                addLoadedSingle(position);
            } else {
                SearchResultAdapter.ObjectWithId object = entry.getKey();
                currentSelected = object.id;
                Log.d(TAG, Title + "(" + position + "): " + currentSelected);
                item = resultItems.get(currentSelected);
                // Reference or fake items and component fallbacks get an italic title in their own
                // colors; exact matches keep the black set above with a normal face.
                if (Utils.ItemIsReferenceFake(item)) {
                    tvTitle.setTypeface(null, Typeface.ITALIC);
                    tvTitle.setTextColor(Utils.getNormalRefColor(Utils.ItemIsFake(item)));
                }
                else if (item.type == DictData.SearchResultType.Component) {
                    tvTitle.setTypeface(null, Typeface.ITALIC);
                    tvTitle.setTextColor(Utils.JIZI_BACKUP_ORANGE);
                }else
                    tvTitle.setTypeface(null, Typeface.NORMAL);
                // The position stops counting as loaded until this download succeeds and
                // onResourceReady adds it back.
                removeLoadedSingle(position);
                DictData.SearchResultItem finalItem = item;
                downloadSelectedImage(finalItem, pvSingle, position, true);
            }

            // remember where the item was touched, used to replay the click in selectHolder()
            itemView.setOnTouchListener((v, e) -> {
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    clickPoint.x = e.getX();
                    clickPoint.y = e.getY();
                }
                return false;
            });
            DictData.SearchResultItem finalItem1 = item;
            // After selecting, retries the download if the image never arrived; the tag is set
            // only in onResourceReady.
            itemView.setOnClickListener(v -> {
                JiziActivity.this.selectSingle(position);
                if (pvSingle.getTag() == null && finalItem1 != null) {
                    downloadSelectedImage(finalItem1, pvSingle, position, true);
                }

            });
        }

        /**
         * Loads the single into the grid cell at original size, since Glide treats
         * Integer.MIN_VALUE as SIZE_ORIGINAL. The first attempt, with retry true, has no error
         * image and on failure posts one more attempt with retry false, which shows mRBError. So
         * each call runs at most two attempts.
         */
        private void downloadSelectedImage(DictData.SearchResultItem item, ImageView iv, int pos, boolean retry) {
            @SuppressLint("CheckResult") com.bumptech.glide.RequestBuilder<Bitmap> rb = com.bumptech.glide.Glide.with(mContext)
                    .asBitmap()
                    .thumbnail(mRBLoading)
                    .load(item.SingleUrl)
                    .error(retry ? null : mRBError)
                    .priority(com.bumptech.glide.Priority.IMMEDIATE)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            BitmapTransitionOptions options = new BitmapTransitionOptions();
            DrawableCrossFadeFactory cachedSize = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build();
            options.crossFade(cachedSize);
            rb.transition(options).listener(
                    new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (retry)
                                iv.post(()->{
                                    downloadSelectedImage(item, iv, pos, false);
                                });
                            // Returning false leaves the failure to Glide, which on the first
                            // attempt has no error image to show.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The bitmap is set by hand and true is returned, so Glide does not
                            // deliver it to the target again. The tag set here is what the click
                            // listener checks before retrying.
                            iv.setImageBitmap(resource);
                            iv.setAdjustViewBounds(true);
                            iv.setTag("added");
                            addLoadedSingle(pos);
                            return true;
                        }
                    }
            ).apply(
                    RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
            ).into(iv);
        }
    }

    /**
     * Where the last ACTION_UP hit a grid cell, in that cell's coordinates; selectHolder replays a
     * tap at this point.
     */
    private final PointF clickPoint = new PointF();

    /**
     * Marks a grid position as shown; the puzzle button is usable once any image is shown.
     */
    private void addLoadedSingle(int position) {
        mLoadedSingle.add(position);
        mBtnPuzzle.setEnabled(true);
    }

    /**
     * The int is boxed to Integer, so the call removes the position value from the set.
     */
    private void removeLoadedSingle(int position) {
        mLoadedSingle.remove(position);
    }

    /**
     * Adapter over mMapResults with one cell per character. It gives each bound cell a view id and
     * records position → id in mMapIds, so selectHolder can find the cell with findViewById.
     */
    public class SelectedSingleRecyclerAdapter extends RecyclerView.Adapter<SelectedSingleViewHolder> {
        public LayoutInflater mInflater = LayoutInflater.from(mContext);
        public Map<Integer, Integer> mMapIds = new LinkedHashMap<>();

        @Override
        public long getItemId(int position) {
            // -1 for positions not currently bound, for which findViewById in selectHolder returns
            // null.
            Integer id = mMapIds.get(position);
            return id == null ? -1 : id;
        }

        @Override
        public int getItemCount() {
            return mMapResults.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedSingleViewHolder holder, int position) {
            holder.initControls(position);
            // The shift binds tighter than '&', so the id is (hashCode << 4) masked to 15 bits,
            // plus the position. Example: hashCode 0x1234 gives 0x12340 & 0x7fff = 0x2340 = 9024,
            // so position 3 gets id 9027.
            int viewId = (holder.itemView.hashCode() << 4 & 0x7fff) + position;
            holder.itemView.setId(viewId);
            mMapIds.put(position, viewId);
            // The highlight is applied on every bind, which is how the notifyItemChanged fallback
            // in selectHolder takes effect.
            if (mCurrentSinglePosition == position) {
                holder.itemView.setBackground(singleSelectedDrawable);
            } else {
                holder.itemView.setBackground(null);
            }
        }

        @NonNull
        @Override
        public SelectedSingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = mInflater.inflate(R.layout.puzzle_single_item, null);
            return new SelectedSingleViewHolder(itemLayout);
        }

        @Override
        public void onViewRecycled(@NonNull SelectedSingleViewHolder holder) {
            // The id assigned in onBindViewHolder; dropping its mapping makes getItemId return -1
            // for the old position.
            int hashCode = holder.itemView.getId();
            // remove the single viewId->itemId
            for (Map.Entry<Integer, Integer> entry : mMapIds.entrySet()) {
                // Breaking right after the removal keeps the for-each loop from using the iterator
                // of the modified map.
                if (entry.getValue() == hashCode) {
                    mMapIds.remove(entry.getKey());
                    break;
                }
            }
            super.onViewRecycled(holder);
        }
    }

    /*
     * Returns the position at which a thumbnail for newIndex has to be inserted to keep
     * the indices sorted, or VIEW_ADDED if it is already there.
     */
    public int getAddIndex(int newIndex, ArrayList<Integer> arrIndices) {
        // Precondition: arrIndices is sorted ascending, as loadThumbsPartial keeps it. Example:
        // for [2, 3, 7], index 5 gives 2, index 0 gives 0, index 9 gives 3 and index 3 gives
        // VIEW_ADDED.
        if (arrIndices.contains(newIndex))
            return VIEW_ADDED;

        if (arrIndices.isEmpty())
            return 0;

        int size = arrIndices.size();
        int beginIndex = arrIndices.get(0);
        int endIndex = arrIndices.get(arrIndices.size() - 1);

        if (newIndex < beginIndex) {
            return 0;
        } else if (newIndex > endIndex) {
            return arrIndices.size();
        } else {
            // Finds the gap whose neighbours straddle newIndex; the final return 0 is reached only
            // when no gap fits.
            for (int i = 0; i < size - 1; i++) {
                int curValue = arrIndices.get(i);
                int nextValue = arrIndices.get(i + 1);
                if (curValue < newIndex && nextValue > newIndex)
                    return i + 1;
            }
        }
        return 0;
    }

    /**
     * Maps each strip child's candidate index to its visibility, in child order; loadThumbsPartial
     * uses only the keys.
     */
    public LinkedHashMap<Integer, Integer> getThumbsIndices() {
        LinkedHashMap<Integer, Integer> mapIndices =  new LinkedHashMap<>();
        int count = mLayoutCandidates.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mLayoutCandidates.getChildAt(i);
            int id = view.getId();
            int index = id - mThumbBaseId;
            int visibility = view.getVisibility();
            mapIndices.put(index, visibility);
        }
        return mapIndices;
    }

    /**
     * selectSingle builds placeholders up front for indices 0 through this value, so 11 views.
     */
    private static final int MAX_FIRST_LOADED_SINGLE = 10;
    /**
     * Linear search of the strip; returns null when that candidate has no view yet.
     */
    private View getCandidateViewById(int position)
    {
        for (int i = 0; i < mLayoutCandidates.getChildCount(); i++){
            View view = mLayoutCandidates.getChildAt(i);
            if (view.getId() == mThumbBaseId+position)
                return view;
        }
        return null;
    }

    /**
     * Phones always get 4 columns. Tablets get one column per 300 px of width, but at least 4.
     * Example: width 1500 gives 5, and width 0 before layout gives 4.
     */
    private int getSpanCount() {
        int width = mRViewSelectedSingles.getWidth();
        if (SettingsHelper.isTablet)
            return Math.max(width / 300, 4);
        else
            return 4;
    }

    /**
     * Runs after each accepted search. A new adapter drops the old cells, the puzzle button stays
     * disabled until an image is shown, and selectSingle is forced so the strip and tabs are
     * rebuilt even when the position is unchanged.
     */
    private void initSingleCandidates() {

        SelectedSingleRecyclerAdapter adapter = new SelectedSingleRecyclerAdapter();
        mRViewSelectedSingles.setLayoutManager(new GridLayoutManager(mContext, getSpanCount()));
        mRViewSelectedSingles.setAdapter(adapter);
        mRViewSelectedSingles.setItemAnimator(new DefaultItemAnimator());

        mAdapter = adapter;
        mBtnPuzzle.setEnabled(false);

        // re-render
        preloadAllSelectedSingle();
        if (mCurrentSinglePosition >= mMapResults.size())
            mCurrentSinglePosition = 0;
        selectSingle(mCurrentSinglePosition, true);
    }

    /**
     * Warms Glide with each character's selected image, using the same URL and original size as
     * the grid download; characters without candidates are skipped.
     */
    private void preloadAllSelectedSingle() {
        for(Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> entry: mMapResults.entrySet()){
            int CurrentSelected = entry.getKey().id;
            ArrayList<DictData.SearchResultItem> dataList= entry.getValue();
            if(dataList==null||dataList.isEmpty())
                continue;
            DictData.SearchResultItem data=dataList.get(CurrentSelected);
            preloadSingle(data);
        }
    }

    private void preloadSingle(DictData.SearchResultItem item){
        Log.d(TAG, "preload: " + item.Folder + "-" + item.toString());
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(item.SingleUrl)
                .override(Integer.MIN_VALUE,Integer.MIN_VALUE)
                .preload();
    }

    /**
     * Builds sMapCharUris with one URI per grid position in mMapResults order: the selected
     * candidate's SingleUrl, or the placeholder glyph file for a character without candidates. The
     * intent carries only the text, and the URI map is public and static.
     */
    private void goToPuzzle() {

        sMapCharUris.clear();
        int pos = 0;
        for (Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> entry: mMapResults.entrySet())
        {
            SearchResultAdapter.ObjectWithId key= entry.getKey();
            char character = (char) key.obj;
            int CurrentSelected= key.id;
            ArrayList<DictData.SearchResultItem> data = entry.getValue();
            Uri jiziUri;
            if (data.isEmpty())
                jiziUri = getBitmapUri(character, pos);
            else {
                DictData.SearchResultItem item = data.get(CurrentSelected);
                jiziUri = Uri.parse(item.SingleUrl);
            }
            sMapCharUris.put(pos, jiziUri);
            pos++;
        }
        Utils.appendSearchLog(mContext, "集字：" + mSbTextChinese.toString());
        SettingsHelper.appendUserSearchLog(mContext, "集字：" + mSbTextChinese.toString());
        Intent intent = new Intent(mContext, PuzzleActivity.class);
        intent.putExtra(BUNDLE_TEXT, mSbTextChinese.toString());
        mContext.startActivity(intent);
    }

    /**
     * Holds the candidatesItems lock, the same one selectSingle holds while rebuilding the list,
     * and never forces a reload.
     */
    public void loadThumbsPartial(int midIndex) {
        synchronized (candidatesItems){
            loadThumbsPartial(midIndex, false);
        }
    }

    /**
     * Middle index of the last load; a repeat for the same index is skipped unless forced.
     * selectSingle resets it to -1 so the first load after a switch always runs.
     */
    private int lastLoadIndex = -1;
    /**
     * Makes sure strip views exist for the window [midIndex − 5, midIndex + 5), clamped to the
     * list, and starts thumbnail loads for those not yet shown. Views are inserted at sorted
     * positions, so child order keeps matching candidate order. Example: midIndex 3 with 20
     * candidates covers indices 0 to 7.
     */
    public void loadThumbsPartial(int _midIndex, boolean force) {
        int midIndex = _midIndex;
        if (midIndex == lastLoadIndex && !force)
            return;

        Log.d(TAG, "load thumbs partial: " + midIndex);
        // Loaded thumbnails are scaled into the band between 95% of the tallest child and its full
        // height. Example: a tallest child of 200 gives the band 190 to 200.
        int maxHeight = Utils.getChildMaxHeight(mLayoutCandidates);
        int minHeight = (int)(maxHeight*0.95);
        int start = Math.max(midIndex - PRELOAD_RADIUS, 0);
        int end = Math.min(midIndex + PRELOAD_RADIUS, candidatesItems.size());
        ArrayList<DictData.SearchResultItem> arrItems = candidatesItems;
        if (arrItems.isEmpty())
            return;

        LayoutInflater inflater = LayoutInflater.from(this);
        Set<Integer> existIndices = getThumbsIndices().keySet();
        ArrayList<Integer> arrIndices = new ArrayList<>(existIndices);
        for (int i = start; i < end; i++) {
            View view;
            int addIndex = getAddIndex(i, arrIndices);
            // arrIndices mirrors the children in order, so the index of i in it is the child
            // index.
            if (addIndex == VIEW_ADDED)
                view = mLayoutCandidates.getChildAt(arrIndices.indexOf(i));
            else {
                view = inflater.inflate(R.layout.single_thumbnail, null);
                ImageView imgSingle = view.findViewById(R.id.imgSingle);
                final int candidateIndex = i;
                imgSingle.setOnClickListener(v -> selectCandidate(candidateIndex));
                view.setId(mThumbBaseId + i);
                arrIndices.add(addIndex, i);
                mLayoutCandidates.addView(view, addIndex);
            }
            ImageView pvSingle = view.findViewById(R.id.imgSingle);
            GifImageView loadingView = view.findViewById(R.id.loadingGif);
            DictData.SearchResultItem item = arrItems.get(i);
            // A tag means the thumbnail is already shown, so only the full-size single is
            // preloaded.
            if (pvSingle.getTag() != null)
            {
                // for next prepare listing
                preloadSingle(item);
                continue;
            }
            // Distance 0 loads with IMMEDIATE priority, distances 1 and 2 with HIGH, the rest with
            // NORMAL.
            int dist = Math.abs(i - midIndex);
            com.bumptech.glide.Priority priority= com.bumptech.glide.Priority.NORMAL;
            if(dist <=IMMEDIATELY_PRELOAD_RADIUS)
                priority = dist == 0 ? com.bumptech.glide.Priority.IMMEDIATE : com.bumptech.glide.Priority.HIGH;
            com.bumptech.glide.RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.get(this)
                    .getRequestManagerRetriever().get(this)
                    .asBitmap()
                    .load(item.ThumbUrl)
                    .priority(priority)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    ;
            int maxHeightL = maxHeight;
            int minHeightL = minHeight;
            Target<Bitmap> targetRequest= builder.listener(
                    new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            int resourceHeight = resource.getHeight();
                            int resourceWidth = resource.getWidth();
                            // scale to a height between minHeight and maxHeight, keeping the aspect ratio
                            int targetRawHeight = Math.min(Math.max(resourceHeight, minHeightL), maxHeightL);
                            // The height is clamped into the band and the width keeps the aspect
                            // ratio. Example: a 120 × 300 image with band 190–200 gets height 200
                            // and width 120 / 300 × 200 = 80.
                            int targetWidth = (int)(resourceWidth / (resourceHeight*1.0) * targetRawHeight);
                            ViewGroup.LayoutParams lp = pvSingle.getLayoutParams();
                            lp.height = targetRawHeight;
                            lp.width = targetWidth;
                            Log.d(TAG, String.format("resource(%d,%d)->(%d,%d)", resourceWidth, resourceHeight, targetWidth, targetRawHeight));
                            pvSingle.setLayoutParams(lp);
                            pvSingle.setImageBitmap(resource);
                            loadingView.setVisibility(View.GONE);
                            pvSingle.setVisibility(View.VISIBLE);
                            pvSingle.setTag("loaded");
                            preloadSingle(item);
                            // Returning false lets Glide also set the bitmap through its target,
                            // after the listener has resized the view and swapped the loading
                            // animation for the image.
                            return false;
                        }
                        }
            ).apply(RequestOptions
                    .diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .into(pvSingle);
            // Kept so that selectSingle can cancel these loads when the strip switches to another
            // character.
            candidateRequests.add(targetRequest);
        }
        lastLoadIndex = midIndex;
    }

    /**
     * Candidates of the character shown in the strip, copied from mMapResults by selectSingle;
     * also the lock shared by selectSingle and the one-argument loadThumbsPartial.
     */
    private final ArrayList<DictData.SearchResultItem> candidatesItems=new ArrayList<>();
    private final ArrayList<Target<Bitmap>> candidateRequests=new ArrayList<>();

    /**
     * One popup shared by both dropdown buttons; tapping either button while it shows only
     * dismisses it.
     */
    private PopupWindow lastPopupWindow = null;

    /**
     * The puzzle button is visible only while the candidate panel is shown, so its visibility
     * stands for the panel state.
     */
    private boolean candidatePanelShowing(){
        return Utils.viewIsVisible(mBtnPuzzle);
    }

    @Override
    public void onClick(View v) {
        if (v==mBtnOk) {
            doSearch();
        }
        else if (v==mBtnFilter) {
            if (lastPopupWindow != null) {
                if (lastPopupWindow.isShowing()) {
                    lastPopupWindow.dismiss();
                    return;
                }
            }
            showFontFilters(v);
        }
        else if (v==mBtnBack){
            if (candidatePanelShowing())
                toggleCandidatePanel(false);
            else
                onBackPressed();
        }
        else if (v==mBtnAlbumPrefer) {
            if (lastPopupWindow != null) {
                if (lastPopupWindow.isShowing()) {
                    lastPopupWindow.dismiss();
                    return;
                }
            }
            showAlbumPrefer(v);
        }
        else if (v==mBtnPuzzle){
            // Compares the number of loaded grid positions with the number of Chinese characters
            // searched; until they match, the puzzle screen is not opened.
            if (mLoadedSingle.size()<mSbTextChinese.toString().length()){
                Utils.showBaseDialog(this, "正在加载，稍后再试");
            }else {
                goToPuzzle();
            }
        }
    }

    /**
     * Lists the fonts with the 'all' label first. Choosing one sets the filter button's text,
     * which _doSearch reads, and reruns the search at once when the panel is showing.
     */
    private void showFontFilters(View v) {
        ArrayList<String> lstAlbum = Utils.getAllJiziFonts();
        lstAlbum.add(0, this.getString(R.string.all));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, lstAlbum);
        View layout = LayoutInflater.from(this).inflate(R.layout.dropdown_menu, null);
        ListView listItems = layout.findViewById(R.id.listItems);
        listItems.setBackgroundColor(getResources().getColor(COLOR_JIZI_BAR));
        listItems.setAdapter(adapter);
        listItems.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        listItems.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popup = Utils.getPopupWindow(layout, listItems.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.showAsDropDown(v, listItems.getMeasuredWidth() - mBtnFilter.getWidth(), 0);
        listItems.setOnItemClickListener((parent, view, position, id) -> {
            String strAlbum = ((TextView) view).getText().toString();
            mBtnFilter.setText(strAlbum);
            if (candidatePanelShowing())
                doSearch();
            popup.dismiss();
        });
        UIHelper.setPopupWindowAnchorView(popup, v);
        this.lastPopupWindow = popup;
    }

    /**
     * Works like showFontFilters, but for the preferred album, whose items _doSearch moves to the
     * front of each list; the album_prefer label, listed first, means no preference.
     */
    private void showAlbumPrefer(View v) {
        ArrayList<String> lstAlbum = Utils.getAllJiziAlbums();
        lstAlbum.add(0, this.getString(R.string.album_prefer));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, lstAlbum);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dropdown_menu, null);
        ListView listItems = layout.findViewById(R.id.listItems);
        listItems.setBackgroundColor(getResources().getColor(R.color.content_background));
        listItems.setAdapter(adapter);
        listItems.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        listItems.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popup = Utils.getPopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.showAsDropDown(v, listItems.getMeasuredWidth() - mBtnAlbumPrefer.getWidth(), 0);
        listItems.setOnItemClickListener((parent, view, position, id) -> {
            String strAlbum = ((TextView) view).getText().toString();
            mBtnAlbumPrefer.setText(strAlbum);
            if (candidatePanelShowing())
                doSearch();
            popup.dismiss();
        });
        UIHelper.setPopupWindowAnchorView(popup, v);
        lastPopupWindow = popup;
    }

    /**
     * Hides the keyboard and runs the search 100 ms later through a Handler on the calling thread,
     * with the filter and OK buttons disabled during the run. The panel is shown only when the
     * search succeeds.
     */
    private void doSearch(String txt) {
        Utils.hideKeyboard(JiziActivity.this, mEtText);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnFilter.setEnabled(false);
                mBtnOk.setEnabled(false);
                if(_doSearch(txt))
                    toggleCandidatePanel(true);
                mBtnFilter.setEnabled(true);
                mBtnOk.setEnabled(true);
            }
        }, 100);
    }

    /**
     * Validates the edit box before any work, with a separate dialog for empty text and for text
     * without Chinese characters. Only the Chinese characters are passed on, so punctuation and
     * Latin letters never reach the search.
     */
    private void doSearch() {
        String text = mEtText.getText().toString();
        if (text.isEmpty()){
            Utils.showBaseDialog(this, "请先输入集字文本", 3000);
            return;
        }

        StringBuilder sbText=new StringBuilder();
        for (char c: text.toCharArray()){
            if (Utils.charIsChineseChar(c))
                sbText.append(c);
        }
        if (sbText.toString().isEmpty()){
            Utils.showBaseDialog(this, "请输入汉字进行集字!", 3000);
            return;
        }
        doSearch(sbText.toString());
    }

    /**
     * Id 0 makes the first candidate the default selection; initSources later fills this key's
     * sources.
     */
    private void addResultItem(char c, ArrayList<DictData.SearchResultItem> resultItems) {
        mMapResults.put(new SearchResultAdapter.ObjectWithId(c, 0), resultItems);
    }

    /**
     * Shows the placeholder glyph for a character without candidates, using the same per-position
     * cache that goToPuzzle reads.
     */
    private void drawCharacter(ImageView pvSingle, char c, int pos) {
        Uri jiziUri = getBitmapUri(c, pos);
        com.bumptech.glide.Glide.with(pvSingle)
                .asDrawable()
                .load(jiziUri)
                .into(pvSingle);
    }

    /**
     * Grid position → image URI for the chosen characters, filled by goToPuzzle; public and
     * static, so it can be read outside this instance.
     */
    public static Map<Integer, Uri> sMapCharUris = new LinkedHashMap<>();

    /**
     * Draws and saves the glyph once per grid position. Each accepted search clears
     * mMapPlainCharUris, so a new search draws the glyphs again.
     */
    private Uri getBitmapUri(char c, int position) {
        if (mMapPlainCharUris.containsKey(position))
            return mMapPlainCharUris.get(position);
        Bitmap bmCharacter = generateCharBitmap(c);
        Uri uri = Utils.saveJiziCharFile(mContext, bmCharacter, String.valueOf(c));
        mMapPlainCharUris.put(position, uri);
        return uri;
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 and returns the bytes.
     */
    private byte[] bitmapToByte(Bitmap b) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Draws the character in light grey, centered on a 200 × 200 tile filled with the bitmap
     * background color; the stroke pass uses the same color as the fill.
     */
    private Bitmap generateCharBitmap(char c) {
        RectF rect = new RectF();
        rect.top = 0;
        rect.bottom = CHAR_BITMAP_WIDTH;
        rect.left = 0;
        rect.right = CHAR_BITMAP_HEIGHT;
        Bitmap background = Bitmap.createBitmap(CHAR_BITMAP_WIDTH, CHAR_BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);
        @SuppressLint("DrawAllocation") Canvas canvas = new Canvas(background);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.bitmap_bg));
        canvas.drawRoundRect(rect, 3, 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.bitmap_bg));
        paint.setStrokeWidth(3f);
        canvas.drawRoundRect(rect, 3, 3, paint);

        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.light_grey));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(150.0f);
        int xPos = (canvas.getWidth() / 2);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down to
        // center the glyph vertically. Example: with ascent -140 and descent 40, y = 100 + 50 =
        // 150.
        float yPos = (float) (canvas.getHeight() / 2) - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(c), xPos, (int) yPos, textPaint);
        return background;
    }

    /**
     * Sums child widths from the left and returns the candidate index of the child covering the
     * offset, or 0 when the offset lies past the last child. Example: widths 80, 100, 90 with
     * offset 150 hit the second child.
     */
    public int galleryXToPosition(float offset) {
        float currentWidth = 0;
        for (int i = 0; i < mLayoutCandidates.getChildCount(); i++) {
            View view = mLayoutCandidates.getChildAt(i);
            currentWidth += view.getWidth();
            if (offset < currentWidth) {
                return view.getId() - mThumbBaseId;
            }
        }
        return 0;
    }

    /**
     * Scrolls the strip so the candidate's view starts at the left edge, summing the widths of the
     * children before it. If the view does not exist yet, it scrolls to the end of the existing
     * children, loads around the position, and polls until that view's image has loaded before
     * scrolling again.
     */
    private void gallerySyncScroll(int position)
    {
        int currentWidth = 0;
        boolean exist = false;
        for (int i = 0; i < mLayoutCandidates.getChildCount(); i++) {
            View view = mLayoutCandidates.getChildAt(i);
            if (view.getId() == mThumbBaseId + position) {
                exist = true;
                break;
            }
            currentWidth += view.getWidth();
        }
        // now move to the target
        Log.d(TAG, "scroll: " + position + " -> " + currentWidth);
        mHScrollView.scrollTo(currentWidth, 0);
        // Removing pending callbacks first keeps only one poll running, for the latest target.
        if (!exist) {
            loadThumbsPartial(position);
            WaitForPosition = position;
            jiziHandler.removeCallbacks(WaitPositionLoadedRunnable);
            jiziHandler.postDelayed(WaitPositionLoadedRunnable, 100);
        }
    }

    /**
     * Handler for the 100 ms polling started by gallerySyncScroll; onDestroy removes its
     * callbacks.
     */
    private final Handler jiziHandler = new Handler();
    /**
     * Candidate the poll waits for; a negative value means nothing to wait for.
     */
    private int WaitForPosition = -1;
    /**
     * Reposts itself every 100 ms until the target has a view and that view's image tag is set,
     * which happens when its thumbnail loads and resizes it; then it repeats the scroll.
     */
    private final Runnable WaitPositionLoadedRunnable = new Runnable() {
        @Override
        public void run() {
            if (WaitForPosition < 0)
                return;
            View targetView = getCandidateViewById(WaitForPosition);
            if (targetView == null) {
                jiziHandler.postDelayed(WaitPositionLoadedRunnable, 100);
                return;
            }
            ImageView imageView = targetView.findViewById(R.id.imgSingle);
            if (imageView.getTag() == null) {
                jiziHandler.postDelayed(WaitPositionLoadedRunnable, 100);
                return;
            }
            gallerySyncScroll(WaitForPosition);
        }
    };

    /**
     * Records, for each character, where each run of same-source items starts, using typeExtra as
     * the source of component items and Folder otherwise. Example: Folders A, A, B followed by two
     * 部件候补 items give A→0, B→2, 部件候补→3. sourceSyncScroll relies on these start indices coming out
     * in ascending order.
     */
    private void initSources(){
        for (Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> entry: mMapResults.entrySet()){
            String lastSource="";
            ArrayList<DictData.SearchResultItem> listItems = entry.getValue();
            SearchResultAdapter.ObjectWithId word = entry.getKey();
            if(listItems.isEmpty()) continue;
            int counter = listItems.size();
            for (int i=0;i<counter;i++){
                DictData.SearchResultItem item = listItems.get(i);
                String thisSource;
                if (item.type== DictData.SearchResultType.Component)
                    thisSource = item.typeExtra;
                else
                    thisSource = item.Folder;
                if (thisSource.equals(lastSource))
                    continue;
                lastSource = thisSource;
                word.sources.put(lastSource, i);
            }
        }
    }

    private final Handler ToggleHandler = new Handler();

    /**
     * Carries the show flag to _toggleCandidatePanel once the delay has passed.
     */
    public class ToggleRunnable implements Runnable {

        private final boolean show;

        public ToggleRunnable(boolean show) {
            this.show = show;
        }

        @Override
        public void run() {
            _toggleCandidatePanel(show);
        }
    }

    /**
     * Switches the panel 100 ms later through ToggleHandler.
     */
    private void toggleCandidatePanel(boolean show) {
        ToggleHandler.postDelayed(new ToggleRunnable(show), 100);
    }
    /**
     * Showing swaps the edit box and OK button for the puzzle button and the candidate area.
     * Hiding sets the candidate area to INVISIBLE, so it keeps its space in the layout.
     */
    private void _toggleCandidatePanel(boolean show) {
        if(show) {
            mEtText.setVisibility(View.GONE);
            mBtnOk.setVisibility(View.GONE);
            mBtnPuzzle.setVisibility(View.VISIBLE);
            mLayoutSelect.setVisibility(View.VISIBLE);
        }
        else {
            mEtText.setVisibility(View.VISIBLE);
            mBtnOk.setVisibility(View.VISIBLE);
            mBtnPuzzle.setVisibility(View.GONE);
            mLayoutSelect.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scrolls the strip to the first candidate of the picked source, unless the tab change came
     * from selectCandidate.
     */
    private final TabLayout.OnTabSelectedListener mSourceTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // One tab change caused by a candidate click is swallowed and clears the flag, so
            // picking a candidate does not jump the strip to the start of its source.
            if (fromCandidateClick) {
                fromCandidateClick = false;
                return;
            }
            selectTabScroll(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Finds the picked tab's source by its text and scrolls to where that source starts.
     */
    private void selectTabScroll(TabLayout.Tab tab) {
        for(Map.Entry<String, Integer> entry2:mLastSelectedSingle.sources.entrySet()){
            String sName = entry2.getKey();
            if(sName.equals(tab.getText())){
                syncCandidates(entry2.getValue());
                break;
            }
        }
    }

    /**
     * Scrolls twice, 50 and 150 ms later, so the second pass uses the child widths as laid out by
     * then.
     */
    private void syncCandidates(int position) {
        mHScrollView.postDelayed(() -> gallerySyncScroll(position), 50);
        mHScrollView.postDelayed(() -> gallerySyncScroll(position), 150);
    }

    /**
     * Selects the tab whose text equals the source, and only if it is not already selected, so the
     * listener fires only on a real change; an empty or unknown source selects nothing.
     */
    private void selectSourceTab(String source) {
        int NumTabs = mSourceTabLayout.getTabCount();
        for (int j=0;j<NumTabs; j++){
            TabLayout.Tab tabItem = mSourceTabLayout.getTabAt(j);
            if (!source.equals(tabItem.getText().toString()))
                continue;
            if(!tabItem.isSelected())
                tabItem.select();
            break;
        }
    }

    /**
     * Removes the listener while the tabs are rebuilt and adds the tabs unselected, so rebuilding
     * never scrolls the strip.
     */
    private void setupSourceTabs(SearchResultAdapter.ObjectWithId object) {
        mLastSelectedSingle = object;
        mSourceTabLayout.removeOnTabSelectedListener(mSourceTabListener);
        mSourceTabLayout.removeAllTabs();
        for(String s: object.sources.keySet()){
            TabLayout.Tab tab = mSourceTabLayout.newTab();
            tab.setText(s);
            mSourceTabLayout.addTab(tab, false);
        }
        mSourceTabLayout.addOnTabSelectedListener(mSourceTabListener);
    }

    /**
     * Picks the last source whose start index is at most the position, which relies on the starts
     * being ascending. Example: A→0, B→5, C→12 with position 7 give B.
     */
    private void sourceSyncScroll(int position) {
        String sourceClosest="";
        for(Map.Entry<String,  Integer> entry2:mLastSelectedSingle.sources.entrySet()){
            String sName = entry2.getKey();
            if (entry2.getValue()>position)
                break;
            sourceClosest= sName;
        }
        selectSourceTab(sourceClosest);
    }

    /**
     * getSingle, getSingleCandidates and getCandidateEntry walk mMapResults in insertion order to
     * the given grid position and return null past its end; each call takes time linear in the
     * number of characters.
     */
    private SearchResultAdapter.ObjectWithId getSingle(int position){
        int pos = 0;
        for(Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> entry: mMapResults.entrySet()){
            SearchResultAdapter.ObjectWithId object = entry.getKey();
            if (pos == position)
                return object;
            pos++;
        }
        return null;
    }

    private ArrayList<DictData.SearchResultItem> getSingleCandidates(int position){
        int foundPos = 0;
        for (Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> entry: mMapResults.entrySet()){
            if(position==foundPos)
                return entry.getValue();
            foundPos++;
        }
        return null;
    }

    private Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> getCandidateEntry(int position){
        int pos = 0;
        for(Map.Entry<SearchResultAdapter.ObjectWithId, ArrayList<DictData.SearchResultItem>> entry: mMapResults.entrySet()){
            if(pos==position)
                return entry;
            pos++;
        }
        return null;
    }

    /**
     * Changes the current character's selected candidate to a strip index. It unhighlights the old
     * thumbnail, highlights the new one, stores the index in the key's id and rebinds the grid
     * cell so the cell loads the new image. Picking the index already selected does nothing.
     */
    private void selectCandidate(int position){
        SearchResultAdapter.ObjectWithId single = getSingle(this.mCurrentSinglePosition);
        if (single==null)
            return;

        int currentPosition=single.id;
        if (currentPosition==position)
            return;

        // The flag is set around the highlight so mSourceTabListener ignores any tab change the
        // highlight causes; it is reset afterwards in case no tab change happened.
        fromCandidateClick = true;
        selectImage(currentPosition, false);
        selectImage(position, true);
        fromCandidateClick = false;
        single.id = position;
        mAdapter.notifyItemChanged(mCurrentSinglePosition);
    }

    private void selectSingle(int position) {
        selectSingle(position, false);
    }

    /**
     * Set once the pre-draw listener in onCreate has sized the album button.
     */
    private boolean parentLayoutMeasured=false;
    /**
     * Shows a grid position's candidates in the strip, unless that position is already current and
     * force is false. Pending thumbnail loads are cleared, the strip is rebuilt with placeholders,
     * and 20 ms later the selected candidate is highlighted and loaded. The call also moves the
     * grid highlight and reinstalls the scroll listener that drives lazy loading.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void selectSingle(final int position, boolean force){
        if (position==mCurrentSinglePosition&&!force)
            return;
        ArrayList<DictData.SearchResultItem> candidates = getSingleCandidates(position);
        SearchResultAdapter.ObjectWithId object = getSingle(position);
        // The tabs are rebuilt first so that sourceSyncScroll, called by the delayed highlight,
        // reads this character's sources.
        setupSourceTabs(object);
        synchronized (candidatesItems){
            for (Target<Bitmap> r: candidateRequests){
                com.bumptech.glide.Glide.get(this).getRequestManagerRetriever().get(this).clear(r);
            }
            candidateRequests.clear();
            mLayoutCandidates.removeAllViewsInLayout();
            candidatesItems.clear();

            if (candidates != null)
                candidatesItems.addAll(candidates);

            LayoutInflater inflater = LayoutInflater.from(this);
            // The condition i <= MAX_FIRST_LOADED_SINGLE creates up to 11 placeholders for indices
            // 0 to 10, in the sorted order that loadThumbsPartial expects.
            for (int i=0; i<candidatesItems.size()&&i<=MAX_FIRST_LOADED_SINGLE; i++){
                View view = inflater.inflate(R.layout.single_thumbnail, null);
                ImageView imgSingle = view.findViewById(R.id.imgSingle);
                final int candidateIndex = i;
                imgSingle.setOnClickListener(v -> selectCandidate(candidateIndex));
                view.setId(mThumbBaseId+i);
                mLayoutCandidates.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // Delayed so the new placeholders are attached first; lastLoadIndex is reset so
        // loadThumbsPartial runs even when the middle index equals the last one.
        if (!candidatesItems.isEmpty())
            mLayoutCandidates.postDelayed(() -> {
                lastLoadIndex = -1;
                selectImage(object.id, true);
                loadThumbsPartial(object.id);
            }, 20);

        mLayoutCandidates.setMinimumWidth(mDisplayWidth);
        // The old cell loses its highlight before the current position moves.
        if(mCurrentSinglePosition!=position) {
            selectHolder(mCurrentSinglePosition, false);
            mCurrentSinglePosition = position;
        }

        // API 23 and later report scroll changes directly. Older versions read the scroll position
        // on each touch instead, probing 1000 px to the right of the left edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             mHScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                 int galleryPosition = galleryXToPosition(scrollX);
                 Log.d(TAG, galleryPosition + ")onScrollChange: " + scrollX + "," + v.getScrollY());
                 loadThumbsPartial(galleryPosition);
             });
        } else {
            mHScrollView.setOnTouchListener((v, e) -> {
                int scrollX = v.getScrollX() + 1000;
                int galleryPosition = galleryXToPosition(scrollX);
                Log.d(TAG, galleryPosition + ")touch: " + scrollX + "," + v.getScrollY());
                loadThumbsPartial(galleryPosition);
                return false;
            });
        }
        // Runs on every call, so a forced reselect of the same position also replays the tap.
        selectHolder(mCurrentSinglePosition, true);
    }

    /**
     * Applies or removes the grid highlight on the cell found by its view id. When the cell is not
     * bound, the position is rebound instead, and onBindViewHolder sets the background from
     * mCurrentSinglePosition. On select it also dispatches a down/up pair 300 ms apart at
     * clickPoint, so the cell handles the events as a tap.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void selectHolder(int position, boolean select) {
        long itemId = mAdapter.getItemId(position);
        View v = mRViewSelectedSingles.findViewById((int) itemId);
        if (v == null) {
            mAdapter.notifyItemChanged(position);
            return;
        }
        if (select) {
            v.setBackground(mContext.getDrawable(R.drawable.single_selected));
            final long downTime = SystemClock.uptimeMillis();
            final long eventTime = SystemClock.uptimeMillis() + 300;
            MotionEvent motionEvent1 = MotionEvent.obtain(
                    downTime,
                    downTime,
                    MotionEvent.ACTION_DOWN,
                    clickPoint.x,
                    clickPoint.y,
                    0
            );

            MotionEvent motionEvent2 = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_UP,
                    clickPoint.x,
                    clickPoint.y,
                    0
            );
            v.dispatchTouchEvent(motionEvent1);
            v.dispatchTouchEvent(motionEvent2);
        } else
            v.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
    }
    /**
     * Highlights or unhighlights a candidate thumbnail and ignores indices past the list.
     * Selecting also moves the source tab to the candidate's source and loads thumbnails around
     * it.
     */
    private void selectImage(int position, boolean select) {
        if (position >= candidatesItems.size())
            return;
        View view = getCandidateViewById(position);
        // Forces a load around the position so its view is inflated, then looks again; if the view
        // is still missing, nothing is highlighted.
        if (view == null){
            // 需要在内存中有这个资源
            loadThumbsPartial(position, true);
            view=getCandidateViewById(position);
            if (view==null)
                return ;
        }
        ImageView imgSingle = view.findViewById(R.id.imgSingle);
        if(select) {
            sourceSyncScroll(position);
            imgSingle.setBackground(mContext.getDrawable(R.drawable.image_selected));
            loadThumbsPartial(position);
        }
        else
            imgSingle.setBackground(mContext.getDrawable(R.drawable.image_normal));
    }

    private boolean fromCandidateClick=false;

    /**
     * Wires the views and listeners, restores the last text, restores the saved font and album
     * only when they still appear in the current lists, and sets the thumbnail id base.
     */
    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jizi);

        mContext=this;
        mRBLoading = com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(R.mipmap.ajax_loader);

        mRBError = com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(R.mipmap.ic_error);

        mBtnBack = findViewById(R.id.btnBack);
        mBtnFilter = findViewById(R.id.btnFastDirect);
        mBtnOk = findViewById(R.id.btnOk);
        mEtText = findViewById(R.id.editText);
        mRViewSelectedSingles = findViewById(R.id.recyclerSelectedSingles);
        mLayoutCandidates = findViewById(R.id.layoutCandidates);
        mDisplayWidth = Utils.getDisplayWidth(mContext);
        mBtnPuzzle = findViewById(R.id.btnPuzzle);
        mHScrollView = findViewById(R.id.hsvCandidates);
        mBtnAlbumPrefer = findViewById(R.id.btnAlbumPrefer);
        mLayoutSelect = findViewById(R.id.layoutSelect);
        mSourceTabLayout = findViewById(R.id.tabSources);

        mBtnBack.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnAlbumPrefer.setOnClickListener(this);
        mBtnPuzzle.setOnClickListener(this);

        String text = SettingsHelper.getSettingString("last_jizi_text", "");
        mEtText.setText(text);
        String albumPrefer =SettingsHelper.getSettingString("jizi_album_prefer", "");
        if (!albumPrefer.isEmpty()){
            if (Utils.getAllJiziAlbums().contains(albumPrefer))
                mBtnAlbumPrefer.setText(albumPrefer);
        }
        String fontPrefer =SettingsHelper.getSettingString("jizi_font_prefer", "");
        if (!fontPrefer.isEmpty()) {
            if (Utils.getAllJiziFonts().contains(fontPrefer))
                mBtnFilter.setText(fontPrefer);
        }

        // Finds the largest view id in the inflated layout to derive the thumbnail id base.
        // Example: a largest id whose low byte is 0x25 gives (37 << 4) + 4660 = 5252, so candidate
        // i's view gets id 5252 + i.
        ArrayList<View> views = new ArrayList<>();
        UIHelper.getAllViews(views, getWindow().getDecorView());
        int id = 0;
        for(View v:views){
            if(v.getId()>id)
                id = v.getId();
        }
        // base id for the candidate thumbnails, derived from the largest view id in the layout
        mThumbBaseId = ((id & 0xff) << 4) + 4660;
        float popupMinRightMargin = Utils.dp2px(this, 10);
        View layoutParent = findViewById(R.id.layoutParent);
        // Runs on every pre-draw but does its work only once. It caps the album button at the
        // parent width minus the wider of the OK and puzzle buttons, the filter button's width and
        // a 10 dp margin. Returning true lets each draw go ahead.
        layoutParent.getViewTreeObserver().addOnPreDrawListener(
            () -> {
            if (!parentLayoutMeasured) {
                int parentWidth = layoutParent.getWidth();
                int okWidth = Math.max(mBtnOk.getWidth(), mBtnPuzzle.getWidth());
                int fontWidth = mBtnFilter.getWidth();
                mBtnAlbumPrefer.setMaxWidth(parentWidth - okWidth - fontWidth - (int) popupMinRightMargin);
                parentLayoutMeasured = true;
            }
            return true;
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the typed text, which onCreate restores on the next start.
        SettingsHelper.updateSettingString("last_jizi_text", mEtText.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.hideKeyboard(JiziActivity.this, mEtText);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the thumbnail poll, then saves both button labels as preferences; onCreate
        // restores each one only if it is still in the font or album list.
        jiziHandler.removeCallbacks(WaitPositionLoadedRunnable);
        String albumPrefer = mBtnAlbumPrefer.getText().toString();
        String fontPrefer = mBtnFilter.getText().toString();
        SettingsHelper.updateSettingString("jizi_album_prefer", albumPrefer);
        SettingsHelper.updateSettingString("jizi_font_prefer", fontPrefer);
    }
}
