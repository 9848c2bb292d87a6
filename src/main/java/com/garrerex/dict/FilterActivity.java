/*
 * Runs a screen where the user picks character filters on three pages: radicals, structures and
 * strokes. Each page shows a RecyclerView built from element sets that initData takes from Utils,
 * and a selection is the selected flag on those shared FilterElement objects. Tapping confirm
 * copies the visible page's selection into the static lists sRadicalFilters, sStructureFilters and
 * sStrokeFilters, which outlive the activity and seed selections when pages are rebuilt. onCreate
 * wires the views, then posts initAndToggle so the adapters are built after onCreate returns. A
 * second confirm tap within two seconds leaves the screen.
 */
package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jay.widget.StickyHeaders;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.view.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity with three filter pages, only one of them visible at a time, chosen by mType; it is
 * also the single click listener for every button on the screen.
 */
@NavigationBarSync
public class FilterActivity extends DictBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; onCreate compares its int value with R.id.filter_stroke and
     * R.id.filter_structure, and any other value, including an absent key (getInt gives 0), opens
     * the radical page.
     */
    public static final String BUNDLE_TYPE_ID = "typeID";
    /**
     * Confirmed selections. They are static, so a new instance of this screen restores them
     * through each adapter's restoreFilters; only the confirm branch of onClick writes them.
     */
    public static ArrayList<String> sRadicalFilters = new ArrayList<>();
    public static ArrayList<String> sStructureFilters = new ArrayList<>();
    public static ArrayList<String> sStrokeFilters = new ArrayList<>();
    /**
     * References to the shared Utils sets, assigned in initData. The adapters copy these into
     * lists of the same element objects, so toggling a selection changes the shared FilterElement
     * itself.
     */
    private Set<FilterElement> mSetRadicalNormal;
    private Set<FilterElement> mSetRadicalAscend;
    private Set<FilterElement> mSetRadicalDescend;
    private Set<FilterElement> mSetStructureNormal;
    private Set<FilterElement> mSetStructureAscend;
    private Set<FilterElement> mSetStructureDescend;
    private Set<FilterElement> mSetStrokeAscend;
    private Set<FilterElement> mSetStrokeDescend;
    private RecyclerView mRViewRadicals;
    private RecyclerView mRViewStructure;
    private RecyclerView mRViewStrokes;
    private View mLayoutMother;
    private View mSViewRadicals;
    private View mSViewStrokes;
    private View mSViewStructures;
    private Button mBtnBack;
    private Button mBtnClear;
    private Button mBtnConfirm;
    private Button mBtnRadicals;
    private Button mBtnStroke;
    private Button mBtnStructures;
    private FloatingActionButton mFabFastDirectTo;
    private AutoToggleMaterialButton mBtnRadStrtOrder;
    private BadgeView mBadgeCurrent;
    private StrokeRVAdapter mStrokeAdapter;
    private StructureRVAdapter mStructureAdapter;
    /**
     * Current page; set in onCreate from the intent extra and changed by the three page buttons.
     */
    private FilterType mType;
    /**
     * Each page keeps its own order, and all three start at Normal; updateFilterOrderType changes
     * only the current page's value.
     */
    private FilterOrderType mRadicalOrderType = FilterOrderType.Normal;
    private FilterOrderType mStructureOrderType = FilterOrderType.Normal;
    private FilterOrderType mStrokeOrderType = FilterOrderType.Normal;
    private Context mContext;
    private TabLayout mTabStrokes;
    /**
     * Working stroke selection across all stroke tabs. Each tab's adapter holds only that tab's
     * elements, so this list keeps choices made in other tabs; onCreate seeds it from
     * sStrokeFilters and syncStrokeFilters merges into it.
     */
    private ArrayList<String> mCurrentStrokeFilters = new ArrayList<>();
    private Utils.StrokeType mSelectedStrokeType = Utils.StrokeType.Heng;
    private RadicalRVAdapter mRadicalAdapter;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread.
     */
    private final Handler mFilterHandler = new Handler();
    /**
     * Posted once from onCreate to build all three pages and show the current one.
     */
    private final Runnable mInitShowRunnable = this::initAndToggle;
    /**
     * Most recent popup; the order and index buttons dismiss it when it is still showing instead
     * of opening a second one.
     */
    private PopupWindow lastPopupWindow = null;

    private int getFilterCount() {
        return getFilterCount(mType);
    }

    /**
     * Appends the count as an HTML superscript, e.g. "Title" with 3 gives
     * "Title<sup><small>3</small></sup>"; a count of zero or less returns the title unchanged.
     */
    private String getFilterTitle(String txtTitle, int iCount) {
        if (iCount > 0) {
            return txtTitle + "<sup><small>" + iCount + "</small></sup>";
        } else
            return txtTitle;
    }

    /**
     * Phones always get 5 columns. Tablets get one column per 200 px of measured width with a
     * floor of 5, e.g. 1400 px gives 7 and 800 px gives 4, raised to 5. A width of 0 before layout
     * also gives 5.
     */
    private int getSpanCount() {
        int layoutWidth = mLayoutMother.getMeasuredWidth();

        if (SettingsHelper.isTablet) {
            return Math.max(layoutWidth / 200, 5);
        } else {
            return 5;
        }
    }

    private void initControls() {
        initRadicals();
        initStructures();
        initStrokes();
    }

    /**
     * Normal order uses a sticky-header linear layout because the adapter then emits header and
     * group rows in pairs; the frequency orders show one cell per radical in a grid. Selection is
     * restored from the confirmed sRadicalFilters, so rebuilding replaces any unconfirmed radical
     * toggles.
     */
    private void initRadicals() {
        Set<FilterElement> setFiltersSource;
        if (mRadicalOrderType == FilterOrderType.Normal) {
            final RecyclerView.LayoutManager radicalLayoutManager = new StickyHeadersLinearLayoutManager<RadicalRVAdapter>(mContext);
            mRViewRadicals.setLayoutManager(radicalLayoutManager);
            setFiltersSource = mSetRadicalNormal;
        } else {
            final RecyclerView.LayoutManager radicalLayoutManager = new GridLayoutManager(mContext, getSpanCount());
            mRViewRadicals.setLayoutManager(radicalLayoutManager);
            if (mRadicalOrderType == FilterOrderType.Ascend) {
                setFiltersSource = mSetRadicalAscend;
            } else {
                setFiltersSource = mSetRadicalDescend;
            }
        }

        mRadicalAdapter = new RadicalRVAdapter(mContext, setFiltersSource, mRadicalOrderType);
        mRViewRadicals.setAdapter(mRadicalAdapter);
        mRViewRadicals.setItemAnimator(new DefaultItemAnimator());
        mRadicalAdapter.restoreFilters(sRadicalFilters);
    }

    /**
     * Only Normal order groups radicals under stroke-count headers; RadicalRVAdapter uses this to
     * pick its mode.
     */
    private boolean radicalWithStroke(FilterOrderType orderType) {
        return orderType == FilterOrderType.Normal;
    }

    /**
     * In Normal order the list is the Utils map entry whose key is the selected stroke type; if no
     * key matches, the list stays empty. The frequency orders hide the tabs and use a copy of the
     * ordered set.
     */
    @SuppressWarnings("unchecked")
    private void initStrokes() {
        ArrayList<FilterElement> FiltersSource = new ArrayList<>();
        if (mStrokeOrderType == FilterOrderType.Normal) {
            for (Map.Entry<?, ?> entry : Utils.sMapCategoryStroke.entrySet()) {
                if (entry.getKey() == mSelectedStrokeType) {
                    FiltersSource = (ArrayList<FilterElement>) entry.getValue();
                }
            }
            mTabStrokes.setVisibility(View.VISIBLE);
        } else {
            mTabStrokes.setVisibility(View.GONE);
            Set<FilterElement> set;
            if (mStrokeOrderType == FilterOrderType.Ascend) {
                set = mSetStrokeAscend;
            } else {
                set = mSetStrokeDescend;
            }
            FiltersSource = new ArrayList<>(set);
        }

        // A fresh layout manager and adapter are set on every call, e.g. on each tab change.
        mRViewStrokes.setLayoutManager(new LinearLayoutManager(mContext));
        mStrokeAdapter = new StrokeRVAdapter(mContext, FiltersSource);
        mRViewStrokes.setAdapter(mStrokeAdapter);
        mRViewStrokes.setItemAnimator(new DefaultItemAnimator());

        // Restores from the working list rather than sStrokeFilters, so picks made in other tabs
        // survive rebuilding this one.
        mStrokeAdapter.restoreFilters(mCurrentStrokeFilters);
    }

    /**
     * Picks the structure set for the current order, rebuilds the list, and restores selection
     * from the confirmed sStructureFilters.
     */
    private void initStructures() {
        final Set<FilterElement> setFiltersSource;
        if (mStructureOrderType == FilterOrderType.Normal) {
            setFiltersSource = mSetStructureNormal;
        } else if (mStructureOrderType == FilterOrderType.Ascend) {
            setFiltersSource = mSetStructureAscend;
        } else {
            setFiltersSource = mSetStructureDescend;
        }

        mRViewStructure.setLayoutManager(new LinearLayoutManager(mContext));
        mStructureAdapter = new StructureRVAdapter(mContext, setFiltersSource);
        mRViewStructure.setAdapter(mStructureAdapter);
        mRViewStructure.setItemAnimator(new DefaultItemAnimator());

        mStructureAdapter.restoreFilters(sStructureFilters);
    }

    /**
     * Body of mInitShowRunnable: builds every page, then shows the one for mType.
     */
    private void initAndToggle() {
        initControls();
        toggleFilterPage();
    }

    /**
     * The tapped row's text is a stroke title from mListIndexes, which scrollToRadical looks up to
     * find its header row.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onFastRadicalIndexItemClick(final PopupWindow popupWindow, AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        final TextView selected = (TextView) arg1;
        String radicalIndex = selected.getText().toString();
        scrollToRadical(radicalIndex);
        popupWindow.dismiss();
    }

    /**
     * The tapped text is one of R.array.rad_strt_order_type's entries; stringToType maps it to an
     * order.
     */
    private void onFilterOrderItemClick(PopupWindow popupWindow, AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        final TextView selected = (TextView) arg1;
        String orderTypeName = selected.getText().toString();
        updateFilterOrderType(orderTypeName);
        popupWindow.dismiss();
    }

    /**
     * SNAP_TO_START puts the found header at the top of the list. A title that is not found yields
     * position 0, the first row. The cast needs a LinearLayoutManager; GridLayoutManager is one.
     */
    private void scrollToRadical(String radicalIndex) {
        int itemPosition = mRadicalAdapter.getIndexPosition(radicalIndex);
        LinearLayoutManager manager = (LinearLayoutManager) mRViewRadicals.getLayoutManager();
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(mContext) {
            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(itemPosition);
        manager.startSmoothScroll(scroller);
    }

    /**
     * Matches the tab text against each StrokeType's toString; with no match the previous type is
     * kept. Earlier toggles are already merged into mCurrentStrokeFilters, because every toggle
     * calls syncConfirmBadge.
     */
    private void selectStrokeTab(TabLayout.Tab tab) {
        for (Utils.StrokeType type : Utils.StrokeType.values()) {
            if (type.toString().equals(tab.getText().toString())) {
                mSelectedStrokeType = type;
                break;
            }
        }
        initStrokes();
        syncConfirmBadge();
    }

    /**
     * Updates only the order button's text and icon. Both frequency orders share one label and
     * differ by the ascending or descending icon; Normal keeps the default sort icon.
     */
    private void setFilterOrderType(FilterOrderType orderType) {
        String txtOrderDescr;
        int iconID = R.mipmap.default_sort;
        switch (orderType) {
            case Normal:
                txtOrderDescr = getString(R.string.order_normal);
                break;
            case Ascend:
                txtOrderDescr = getString(R.string.order_frequency);
                iconID = R.mipmap.ascending;
                break;
            case Descend:
                txtOrderDescr = getString(R.string.order_frequency);
                iconID = R.mipmap.descending;
                break;
            default:
                txtOrderDescr = "";
                break;
        }
        mBtnRadStrtOrder.setText(txtOrderDescr);
        mBtnRadStrtOrder.setIcon(getResources().getDrawable(iconID));
    }

    /**
     * Opens a list of stroke-count titles sized to a third of the radical page's width and two
     * thirds of its height. The titles exist only in Normal order, and updateFilterOrderType hides
     * this button for the other orders.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showFastRadicalIndex(View v) {
        final PopupWindow popupWindow;
        int popHeight = mSViewRadicals.getHeight() * 2 / 3;
        final int popWidth = mSViewRadicals.getWidth() / 3;
        final ListView lvFastRadicalIndex;

        ArrayAdapter<String> fastRadicalIndexAdapter = new ArrayAdapter<>(
                mContext, android.R.layout.simple_list_item_1,
                mRadicalAdapter.getListStringIndexes());

        View viewFastRadicalIndex = LayoutInflater.from(mContext).inflate(R.layout.dropdown_menu, null);
        lvFastRadicalIndex = viewFastRadicalIndex.findViewById(R.id.listItems);
        lvFastRadicalIndex.setAdapter(fastRadicalIndexAdapter);
        lvFastRadicalIndex.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Measuring with 0 (UNSPECIFIED) lets the list report its natural size before the popup is
        // created.
        lvFastRadicalIndex.measure(0, 0);

        popupWindow = Utils.getPopupWindow(viewFastRadicalIndex, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(popHeight);
        popupWindow.showAsDropDown(v, 0, 0, Gravity.START | Gravity.TOP);
        lvFastRadicalIndex.setOnItemClickListener((parent, view, position, id)
                -> onFastRadicalIndexItemClick(popupWindow, parent, view, position, id));

        lastPopupWindow = popupWindow;

        // The popup is moved to end at the page's right edge. E.g. page width 900 gives popWidth
        // 300 and xOffset 600, so an anchor at window x 800 places the popup at x 200.
        int xOffset = mSViewRadicals.getWidth() - popWidth;
        int[] locations = new int[2];
        v.getLocationInWindow(locations);
        UIHelper.setPopupWindowAnchorViewReverse(popupWindow, v, popHeight, locations[0] - xOffset);
    }

    /**
     * Shows the order choices in a popup as wide as the list measures unspecified, i.e. as wide as
     * its widest entry.
     */
    private void showFilterOrderType(View v) {
        ArrayAdapter<String> filterOrderAdapter = new ArrayAdapter<>(
                mContext, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.rad_strt_order_type));

        View viewOrderList = LayoutInflater.from(mContext).inflate(R.layout.dropdown_menu, null);
        ListView lvOrderTypes = viewOrderList.findViewById(R.id.listItems);
        lvOrderTypes.setAdapter(filterOrderAdapter);
        lvOrderTypes.measure(0, 0);

        PopupWindow popOrderList = Utils.getPopupWindow(viewOrderList, lvOrderTypes.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lvOrderTypes.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        popOrderList.showAsDropDown(v, 0, 0);
        lvOrderTypes.setOnItemClickListener((parent, view, position, id) -> onFilterOrderItemClick(popOrderList, parent, view, position, id));

        // Re-applies the current page's visibility and order label and refreshes the badge while
        // the popup is open.
        toggleFilterPage();
        UIHelper.setPopupWindowAnchorView(popOrderList, v);
        lastPopupWindow = popOrderList;
    }

    /**
     * True for two seconds after a confirm tap; a second confirm tap in that window leaves the
     * screen. Any other click, and any selection change through syncConfirmBadge, clears it.
     */
    private boolean mConfirmClicked = false;

    /**
     * Also removes the pending timeout, so an old runnable does not fire during a later confirm
     * window.
     */
    private void stopConfirmDoubleClick() {
        mConfirmClicked = false;
        mFilterHandler.removeCallbacks(ConfirmDoubleClickTimeout);
    }

    /**
     * Shows the working (not yet confirmed) selection count of the visible page on the confirm
     * badge. The radical and structure adapters fill the empty list; strokes use the merged list.
     * If no page is visible, the count is 0.
     */
    private void syncConfirmBadge() {
        ArrayList<String> current = new ArrayList<>();
        if (Utils.viewIsVisible(mSViewRadicals)) {
            mRadicalAdapter.setRadicalFilters(current);
        } else if (Utils.viewIsVisible(mSViewStructures)) {
            mStructureAdapter.setFilters(current);
        } else if (Utils.viewIsVisible(mSViewStrokes)) {
            current = syncStrokeFilters();
        }

        int iCount = current.size();
        if (iCount > 0) {
            // show the count as badge text
            mBadgeCurrent.setBadgeText("" + iCount);
        } else {
            // hide the badge
            mBadgeCurrent.hide(true);
        }

        // Any selection change cancels the double-tap window, so leaving needs a new confirm
        // followed by a second tap.
        stopConfirmDoubleClick();
    }

    /**
     * Shows the saved count for the current page: the confirmed static list for radicals and
     * structures, the working list for strokes.
     */
    private void syncFilterBadge() {
        int iCount = getFilterCount();
        if (iCount > 0) {
            mBadgeCurrent.setBadgeText("" + iCount);
        } else {
            mBadgeCurrent.hide(false);
        }
    }

    /**
     * Puts each page's count in its button title as a superscript, so all three counts are visible
     * whichever page is shown.
     */
    private void syncFilterTab() {
        String txtFilterRadical = getString(R.string.title_radical);
        String txtFilterStructure = getString(R.string.title_structure);
        String txtFilterStroke = getString(R.string.title_stroke);

        int iSelectCount = getFilterCount(FilterType.Radical);
        String txtRadTip = getFilterTitle(txtFilterRadical, iSelectCount);
        iSelectCount = getFilterCount(FilterType.Structure);
        String txtStructTip = getFilterTitle(txtFilterStructure, iSelectCount);
        iSelectCount = getFilterCount(FilterType.Stroke);
        String txtStrokeTip = getFilterTitle(txtFilterStroke, iSelectCount);
        Utils.setHtmlText(mBtnRadicals, txtRadTip);
        Utils.setHtmlText(mBtnStructures, txtStructTip);
        Utils.setHtmlText(mBtnStroke, txtStrokeTip);
    }

    /**
     * Example: mCurrentStrokeFilters is [A, B], with B in this tab and now unselected, A in
     * another tab, and C newly selected here. current becomes [C], syncFilters drops B leaving
     * [A], and the union is {A, C}. The HashSet removes duplicates, so the order is not kept, and
     * the result also becomes the working list.
     */
    private ArrayList<String> syncStrokeFilters() {
        ArrayList<String> current = new ArrayList<>();
        mStrokeAdapter.setFilters(current);        // newly selected
        mStrokeAdapter.syncFilters(mCurrentStrokeFilters);
        current.addAll(mCurrentStrokeFilters);
        current = new ArrayList<>(new HashSet<>(current));
        mCurrentStrokeFilters = current;
        return current;
    }

    /**
     * Radicals and structures count the confirmed static lists; strokes count the working list, so
     * the stroke count changes before confirm.
     */
    private int getFilterCount(FilterType type) {
        switch (type) {
            case Radical:
                return sRadicalFilters.size();

            case Structure:
                return sStructureFilters.size();

            case Stroke:
                return mCurrentStrokeFilters.size();
        }

        return 0;
    }

    private void toggleFilterPage() {
        toggleFilterPage(mType);
    }

    /**
     * Makes exactly one of the three pages visible, shows that page's order on the order button,
     * and refreshes the badge.
     */
    private void toggleFilterPage(FilterType type) {
        switch (type) {
            case Radical:
                setFilterOrderType(mRadicalOrderType);
                mSViewRadicals.setVisibility(View.VISIBLE);
                mSViewStructures.setVisibility(View.GONE);
                mSViewStrokes.setVisibility(View.GONE);
                break;

            case Stroke:
                setFilterOrderType(mStrokeOrderType);
                mSViewStrokes.setVisibility(View.VISIBLE);
                mSViewRadicals.setVisibility(View.GONE);
                mSViewStructures.setVisibility(View.GONE);
                break;

            case Structure:
                setFilterOrderType(mStructureOrderType);
                mSViewStructures.setVisibility(View.VISIBLE);
                mSViewRadicals.setVisibility(View.GONE);
                mSViewStrokes.setVisibility(View.GONE);
                break;
        }

        syncFilterBadge();
    }

    /**
     * Does nothing when the chosen order equals the current page's order. Otherwise it updates the
     * button, stores the order and rebuilds only the current page.
     */
    private void updateFilterOrderType(String strNewOrder) {
        FilterOrderType newOrderType = FilterOrderType.stringToType(mContext, strNewOrder);
        FilterOrderType curOrderType;
        switch (mType) {
            case Radical:
                curOrderType = mRadicalOrderType;
                break;

            case Structure:
                curOrderType = mStructureOrderType;
                break;

            case Stroke:
                curOrderType = mStrokeOrderType;
                break;

            default:
                return;
        }

        if (newOrderType == curOrderType) {
            return;
        }

        setFilterOrderType(newOrderType);

        switch (mType) {
            case Radical:
                // The quick index lists stroke-count headers, which exist only in Normal order, so
                // the button is hidden for the frequency orders.
                if (newOrderType == FilterOrderType.Normal) {
                    mFabFastDirectTo.show();
                } else {
                    mFabFastDirectTo.hide();
                }
                mRadicalOrderType = newOrderType;
                initRadicals();
                break;

            case Structure:
                mStructureOrderType = newOrderType;
                initStructures();
                break;

            case Stroke:
                mStrokeOrderType = newOrderType;
                initStrokes();
                break;
        }
    }

    /**
     * Copies references only; the elements and their selected flags stay shared with Utils.
     */
    public void initData() {
        mSetRadicalNormal = Utils.sSetRadicalNormal;
        mSetRadicalAscend = Utils.sSetRadicalAscend;
        mSetRadicalDescend = Utils.sSetRadicalDescend;

        mSetStructureNormal = Utils.sSetStructureNormal;
        mSetStructureAscend = Utils.sSetStructureAscend;
        mSetStructureDescend = Utils.sSetStructureDescend;

        mSetStrokeAscend = Utils.sSetStrokeAscend;
        mSetStrokeDescend = Utils.sSetStrokeDescend;
    }

    /**
     * Posted two seconds after a confirm tap to end the double-tap window.
     */
    private final Runnable ConfirmDoubleClickTimeout = new Runnable() {

        @Override
        public void run() {
            mConfirmClicked = false;
        }

    };

    @Override
    public void onClick(View v) {
        // Each page button acts only when its page is not already showing.
        if (v == mBtnRadicals) {
            if (!Utils.viewIsVisible(mSViewRadicals)) {
                mType = FilterType.Radical;
                toggleFilterPage();
            }
        } else if (v == mBtnStructures) {
            if (!Utils.viewIsVisible(mSViewStructures)) {
                mType = FilterType.Structure;
                toggleFilterPage();
            }
        } else if (v == mBtnStroke) {
            if (!Utils.viewIsVisible(mSViewStrokes)) {
                mType = FilterType.Stroke;
                toggleFilterPage();
            }
        } else if (v == mBtnConfirm) {
            // Second tap inside the two-second window.
            if (mConfirmClicked) {
                onBackPressed();
                return;
            }

            ArrayList<String> current;

            // Adapters clear the target static list and refill it with the selected values of the
            // visible page.
            if (Utils.viewIsVisible(mSViewRadicals)) {
                mRadicalAdapter.setRadicalFilters(sRadicalFilters);
            } else if (Utils.viewIsVisible(mSViewStructures)) {
                mStructureAdapter.setFilters(sStructureFilters);
            } else if (Utils.viewIsVisible(mSViewStrokes)) {
                current = syncStrokeFilters();
                // sStrokeFilters gets its own copy, so later edits to mCurrentStrokeFilters do not
                // change the confirmed list.
                sStrokeFilters = new ArrayList<>(current);
            }

            syncFilterBadge();
            syncFilterTab();

            // Starts the double-tap window; the early return below skips stopConfirmDoubleClick,
            // which would clear the flag again at once.
            mConfirmClicked = true;
            mFilterHandler.postDelayed(ConfirmDoubleClickTimeout, 2 * 1000);

            return;
        } else if (v == mBtnBack) {
            onBackPressed();
        } else if (v == mBtnClear) {
            // Clears only the visible page. In Normal stroke order that is the current tab alone,
            // so other tabs' picks stay in mCurrentStrokeFilters after the merge in
            // syncConfirmBadge.
            if (Utils.viewIsVisible(mSViewRadicals)) {
                mRadicalAdapter.resetAll();
            } else if (Utils.viewIsVisible(mSViewStructures)) {
                mStructureAdapter.resetAll();
            } else if (Utils.viewIsVisible(mSViewStrokes)) {
                mStrokeAdapter.resetAll();
            }
            syncConfirmBadge();
        } else if (v == mBtnRadStrtOrder) {
            // A second tap on the button closes the open popup instead of opening another.
            if (lastPopupWindow != null && lastPopupWindow.isShowing()) {
                lastPopupWindow.dismiss();
                return;
            }
            showFilterOrderType(v);
        } else if (v == mFabFastDirectTo) {
            if (lastPopupWindow != null && lastPopupWindow.isShowing()) {
                lastPopupWindow.dismiss();
                return;
            }
            showFastRadicalIndex(v);
        }

        stopConfirmDoubleClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        mContext = this;

        mBtnBack = findViewById(R.id.btnBack);
        mBtnClear = findViewById(R.id.btnClear);
        mBtnConfirm = findViewById(R.id.btnConfirm);
        mRViewRadicals = findViewById(R.id.recyclerRadical);
        mRViewStructure = findViewById(R.id.recyclerStructures);
        mRViewStrokes = findViewById(R.id.recyclerStrokes);

        mSViewRadicals = findViewById(R.id.sviewRadicals);
        mSViewStrokes = findViewById(R.id.sviewStrokes);
        mSViewStructures = findViewById(R.id.sviewStructures);

        mFabFastDirectTo = findViewById(R.id.fabFastDirectTo);
        mBtnRadStrtOrder = findViewById(R.id.btnRadStrtOrder);
        mTabStrokes = findViewById(R.id.tabStrokes);
        mBtnRadicals = findViewById(R.id.btnRadical);
        mBtnStructures = findViewById(R.id.btnStructure);
        mBtnStroke = findViewById(R.id.btnStroke);
        mLayoutMother = findViewById(R.id.layoutMother);

        mFabFastDirectTo.setOnClickListener(this);
        mBtnRadStrtOrder.setOnClickListener(this);
        mBtnStructures.setOnClickListener(this);
        mBtnRadicals.setOnClickListener(this);
        mBtnStroke.setOnClickListener(this);

        mBtnConfirm.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // Keeps up to 20 off-screen item views out of the recycler pool for the radical list.
        mRViewRadicals.setItemViewCacheSize(20);

        // The stroke page button is shown only to VIP users or during a trial of the stroke search
        // feature.
        boolean vipStroke = SettingsHelper.UserIsVip || SettingsHelper.vipInTrying("笔画查询");
        mBtnStroke.setVisibility(vipStroke ? View.VISIBLE : View.GONE);

        // Seeds the working stroke selection from the last confirmed one.
        mCurrentStrokeFilters.addAll(sStrokeFilters);

        // badge bound to the confirm button, top-end corner
        BadgeView badgeView = new BadgeView(mContext);
        badgeView.bindTarget(mBtnConfirm);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
        badgeView.setBadgeTextSize(15.0F, true);
        badgeView.setBadgePadding(0.0F, true);
        badgeView.setBadgeTextColor(getResources().getColor(R.color.white_smoke));
        badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.green));
        mBadgeCurrent = badgeView;

        // The element sets must be assigned before the tabs and the posted runnable build adapters
        // from them.
        initData();
        // One tab per stroke category. Only the first tab added is selected, and because the
        // listener is registered afterwards, this selection does not call selectStrokeTab.
        for (Utils.StrokeType curType : Utils.sMapCategoryStroke.keySet()) {
            TabLayout.Tab tab = mTabStrokes.newTab();
            tab.setText(curType.toString());
            mTabStrokes.addTab(tab, mTabStrokes.getTabCount() == 0);
        }

        mTabStrokes.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectStrokeTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        Bundle extras = getIntent().getExtras();
        int typeID;
        // Maps the requested menu item to a page and to the matching toggle-group button id.
        int filterType = extras.getInt(BUNDLE_TYPE_ID);
        switch (filterType) {
            case R.id.filter_stroke:
                mType = FilterType.Stroke;
                typeID = R.id.btnStroke;
                break;

            case R.id.filter_structure:
                mType = FilterType.Structure;
                typeID = R.id.btnStructure;
                break;

            default:
                mType = FilterType.Radical;
                typeID = R.id.btnRadical;
        }

        // When a tap leaves the group with nothing checked, the listener re-checks the button that
        // was just unchecked, so one page button always stays checked. Checking a button refreshes
        // the badge.
        MaterialButtonToggleGroup relativeLayout = findViewById(R.id.theme_toggle_group);
        MaterialButtonToggleGroup.OnButtonCheckedListener listener =
                (group, checkedId, isChecked) -> {
                    if (group.getCheckedButtonId() == View.NO_ID) {
                        if (checkedId != group.getCheckedButtonId()) {
                            MaterialButton button = group.findViewById(checkedId);
                            if (button != null)
                                button.setChecked(true);
                        }
                        syncFilterBadge();
                    }

                    if (isChecked) {
                        syncFilterBadge();
                    }
                };

        relativeLayout.addOnButtonCheckedListener(listener);
        // Checks the requested page's button only if the group does not already have it checked.
        if (typeID != relativeLayout.getCheckedButtonId()) {
            MaterialButton toCheck = relativeLayout.findViewById(typeID);
            if (toCheck != null)
                toCheck.setChecked(true);
        }

        // Pages are built in the posted runnable, while the badge and tab counts are set at once,
        // because they read only the filter lists.
        mFilterHandler.postDelayed(mInitShowRunnable, 10);
        syncFilterBadge();
        syncFilterTab();
    }

    /**
     * The three filter pages; mType holds the one shown.
     */
    public enum FilterType {
        Radical,
        Structure,
        Stroke
    }

    /**
     * Order of a page's elements: Normal (grouped), or by frequency ascending or descending.
     */
    public enum FilterOrderType {
        Normal,
        Ascend,
        Descend;

        /**
         * Any text that equals neither the default nor the ascending string maps to Descend. The
         * menu entries must equal these resource strings to map as intended.
         */
        public static FilterOrderType stringToType(Context context, String strType) {
            if (strType.equals(context.getString(R.string.order_default))) {
                return Normal;
            } else if (strType.equals(context.getString(R.string.order_freq_ascend))) {
                return Ascend;
            } else {
                return Descend;
            }
        }

        /**
         * Inverse of stringToType for the three orders.
         */
        public static String typeToString(Context context, FilterOrderType type) {
            switch (type) {
                case Normal:
                    return context.getString(R.string.order_default);
                case Ascend:
                    return context.getString(R.string.order_freq_ascend);
                case Descend:
                    return context.getString(R.string.order_freq_descend);
                default:
                    return context.getString(R.string.order_default);
            }
        }
    }

    /**
     * One selectable radical, structure or stroke. Its value is the matched text, and selected is
     * the selection state that every adapter and view holder reads and writes.
     */
    public static class FilterElement {
        public Utils.StrokeType category;
        public String value;    // 汉字、字根或结构
        private int strokeCount;
        private char strokeSymbol;
        private boolean selected = false;
        private ArrayList<String> strokes;

        /**
         * Stores only the value; strokeCount is filled later by initStrokeCount.
         */
        public FilterElement(String value, int strokeCount) {
            this.value = value;
        }

        /**
         * Object identity, so list and set lookups of elements compare the same instance, not the
         * value.
         */
        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        /**
         * Copies the array into a new list; StrokeViewHolder reads entries 0 and 3.
         */
        public void setMatchedStrokes(String[] strokes) {
            this.strokes = new ArrayList<>();
            this.strokes.addAll(Arrays.asList(strokes));
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public void initStrokeCount() {
            this.strokeCount = Utils.getStrokeCount(this.value);
        }

        public void setCategory(Utils.StrokeType orderType) {
            this.category = orderType;
        }

        public void setStrokeSymbol(char strokeSymbol) {
            this.strokeSymbol = strokeSymbol;
        }

        @NonNull
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Stroke list adapter. It keeps the list it is given without copying, so in Normal order it
     * works on the Utils map's list itself.
     */
    public class StrokeRVAdapter extends RecyclerView.Adapter<StrokeViewHolder> {
        private final List<FilterElement> mListStrokes;
        private final LayoutInflater mLayoutInflater;
        private Context mContext;

        public StrokeRVAdapter(Context context, ArrayList<FilterElement> listStrokes) {
            mLayoutInflater = LayoutInflater.from(context);
            mListStrokes = listStrokes;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return mListStrokes.size();
        }

        /**
         * Unselects every element in this list and rebinds all rows.
         */
        public void resetAll() {
            for (FilterElement obj : mListStrokes) {
                obj.selected = false;
            }

            notifyDataSetChanged();
        }

        /**
         * Marks an element selected exactly when its value is in the saved list.
         */
        public void restoreFilters(ArrayList<String> savedFilters) {
            for (FilterElement obj : mListStrokes) {
                obj.selected = savedFilters.contains(obj.value);
            }
        }

        /**
         * Clears the caller's list first, so it ends up holding only this list's selected values.
         */
        public void setFilters(ArrayList<String> filters) {
            filters.clear();
            for (FilterElement obj : mListStrokes) {
                if (obj.selected) {
                    filters.add(obj.value);
                }
            }
        }

        /**
         * Removes from allFilters the values this list shows unselected. Values of elements
         * outside this list, e.g. other tabs, are left alone.
         */
        public void syncFilters(ArrayList<String> allFilters) {
            for (FilterElement obj : mListStrokes) {
                if (allFilters.contains(obj.value) && !obj.selected) {
                    allFilters.remove(obj.value);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StrokeViewHolder holder, int position) {
            FilterElement radical = mListStrokes.get(position);
            holder.setElement(radical);
        }

        @NonNull
        @Override
        public StrokeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.stroke_item, parent, false);
            return new StrokeViewHolder(view, mContext);
        }
    }

    /**
     * Structure list adapter; it copies the set into a list in the set's iteration order, while
     * the elements stay shared.
     */
    public class StructureRVAdapter extends RecyclerView.Adapter<StructureViewHolder> {
        private final List<FilterElement> mListStructures;
        private final LayoutInflater mLayoutInflater;
        private Context mContext;

        public StructureRVAdapter(Context context, Set<FilterElement> listStructures) {
            mLayoutInflater = LayoutInflater.from(context);
            mListStructures = new ArrayList<>(listStructures);
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return mListStructures.size();
        }

        public void resetAll() {
            for (FilterElement obj : mListStructures) {
                obj.selected = false;
            }
            notifyDataSetChanged();
        }

        /**
         * Marks an element selected exactly when its value is in the saved list.
         */
        public void restoreFilters(ArrayList<String> savedFilters) {
            for (FilterElement obj : mListStructures) {
                if (savedFilters.contains(obj.value)) {
                    obj.selected = true;
                } else {
                    obj.selected = false;
                }
            }
        }

        /**
         * Clears the caller's list, then adds the values of selected structures.
         */
        public void setFilters(ArrayList<String> filters) {
            filters.clear();
            for (FilterElement obj : mListStructures) {
                if (obj.selected) {
                    filters.add(obj.value);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StructureViewHolder holder, int position) {
            FilterElement structure = mListStructures.get(position);
            holder.setElement(structure);
        }

        @NonNull
        @Override
        public StructureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view2 = mLayoutInflater.inflate(R.layout.strucutre_item, parent, false);
            return new StructureViewHolder(view2, mContext);
        }
    }

    /**
     * Radical adapter with two modes. In Normal order, rows alternate header and group: even
     * positions carry a stroke count and odd positions carry that count's radicals. Groups follow
     * the first appearance of each count, e.g. counts 1,1,2,3,2 give H1,G1,H2,G2,H3,G3, six rows.
     * Other orders show one row per radical.
     */
    public class RadicalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders, StickyHeaders.ViewSetup {
        public ArrayList<String> mListIndexes;
        private final Context mContext;
        private final List<FilterElement> mListRadicals;
        private final LayoutInflater mLayoutInflater;
        private FilterOrderType mOrderType;
        private ArrayList<SearchResultAdapter.ObjectWithId> mStrokePairs;
        /**
         * Seeded with 10 for each header and 300 for each group, then overwritten with measured
         * heights as rows are bound.
         */
        private ArrayList<Integer> mItemHeight = new ArrayList<>();

        public RadicalRVAdapter(Context context, List<FilterElement> listRadicals, FilterOrderType orderType) {
            mContext = context;
            mOrderType = orderType;
            mLayoutInflater = LayoutInflater.from(context);
            mListRadicals = new ArrayList<>(listRadicals);
            mListIndexes = new ArrayList<>();
            if (radicalWithStroke(orderType)) {
                // 确保按类别顺序->笔画顺序
                mStrokePairs = new ArrayList<>();
                // LinkedHashMap keeps the groups in the order in which each stroke count is first
                // seen.
                Map<Integer, List<FilterElement>> maps = new LinkedHashMap<>();
                for (FilterElement element : listRadicals) {
                    if (!maps.containsKey(element.strokeCount)) {
                        maps.put(element.strokeCount, new ArrayList<>());
                    }

                    maps.get(element.strokeCount).add(element);
                }

                int mIndex = 0;
                for (Map.Entry<Integer, List<FilterElement>> entry : maps.entrySet()) {
                    mListIndexes.add(Utils.getStrokeTitle(entry.getKey()));
                    // entry是同笔画结果
                    mStrokePairs.add(new SearchResultAdapter.ObjectWithId(entry.getKey(), mIndex));
                    mStrokePairs.add(new SearchResultAdapter.ObjectWithId(entry.getValue(), mIndex));
                    mIndex += 1;

                    mItemHeight.add(10);
                    mItemHeight.add(300);
                }
            }
        }

        /**
         * Copies the set in its iteration order and delegates to the list constructor.
         */
        public RadicalRVAdapter(Context context, Set<FilterElement> listRadicals, FilterOrderType orderType) {
            this(context, new ArrayList<>(listRadicals), orderType);
        }

        /**
         * The i-th title's header sits at row 2i, e.g. the third title is at row 4. An unknown
         * title returns 0.
         */
        public int getIndexPosition(String index) {
            int iSize = mListIndexes.size();
            for (int iIndex = 0; iIndex < iSize; iIndex++) {
                String listIndex = mListIndexes.get(iIndex);
                if (listIndex.equals(index)) {
                    return iIndex != 0 ? iIndex * 2 : 0;
                }
            }

            return 0;
        }

        @Override
        public int getItemCount() {
            if (radicalWithStroke(mOrderType))
                return mStrokePairs.size();
            else
                return mListRadicals.size();
        }

        /**
         * Returns 0 for positions outside the recorded heights.
         */
        public int getItemHeight(int position) {
            if (position >= 0 && position < mItemHeight.size()) {
                return mItemHeight.get(position);
            } else
                return 0;
        }

        /**
         * In Normal order, even rows get type 1 (header) and odd rows type 2 (group). Other orders
         * get the default type, which onCreateViewHolder maps to a single radical cell.
         */
        @Override
        public int getItemViewType(int position) {
            if (mOrderType == FilterOrderType.Normal) {
                if (position % 2 == 0) {
                    return 1;
                }
                return 2;
            }

            return super.getItemViewType(position);
        }

        public List<String> getListStringIndexes() {
            return mListIndexes;
        }

        /**
         * Even positions are the stroke-count headers of Normal order.
         */
        @Override
        public boolean isStickyHeader(int position) {
            if (position % 2 == 0) {
                // header
                return true;
            }

            return false;
        }

        /**
         * In Normal order, each bind also records the row's measured height in mItemHeight.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (radicalWithStroke(mOrderType)) {
                SearchResultAdapter.ObjectWithId objectWithId = mStrokePairs.get(position);
                int height;
                if (holder instanceof RadicalStrokeHeaderVHolder) {
                    RadicalStrokeHeaderVHolder vHolder = (RadicalStrokeHeaderVHolder) holder;
                    vHolder.initControl((Integer) objectWithId.obj);
                    height = vHolder.getMeasuredHeight();
                } else {
                    RadicalStrokeRadicalsVHolder vHolder = (RadicalStrokeRadicalsVHolder) holder;
                    vHolder.initControl((ArrayList<FilterElement>) objectWithId.obj);
                    height = vHolder.getMeasuredHeight();
                }
                mItemHeight.set(position, height);
            } else {
                RadicalViewHolder vHolder = (RadicalViewHolder) holder;
                vHolder.setFilterElement(mListRadicals.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View strokeHeaderView = mLayoutInflater.inflate(R.layout.radical_header_item, parent, false);
                return new RadicalStrokeHeaderVHolder(strokeHeaderView);
            } else if (viewType == 2) {
                View strokeView = mLayoutInflater.inflate(R.layout.radical_item_stroke, parent, false);
                return new RadicalStrokeRadicalsVHolder(strokeView);
            } else {
                View view = mLayoutInflater.inflate(R.layout.radical_item, parent, false);
                return new RadicalViewHolder(view, mContext);
            }
        }

        /**
         * Covers every radical in both modes, since the grouped rows are built from the same
         * elements.
         */
        public void resetAll() {
            for (FilterElement element : mListRadicals) {
                element.selected = false;
            }
            notifyDataSetChanged();
        }

        /**
         * The nested group grids use these same element objects, so flags set here show up when
         * those rows are bound.
         */
        public void restoreFilters(ArrayList<String> saveFilters) {
            for (FilterElement element : mListRadicals) {
                element.selected = saveFilters.contains(element.value);
            }
        }

        /**
         * Clears the caller's list, then adds the values of selected radicals from all groups.
         */
        public void setRadicalFilters(ArrayList<String> filters) {
            filters.clear();
            for (FilterElement element : mListRadicals) {
                if (element.selected) {
                    filters.add(element.value);
                }
            }
        }

        /**
         * Raises the header while it is pinned at the top and lowers it again on teardown.
         */
        @Override
        public void setupStickyHeaderView(View stickyHeader) {
            stickyHeader.setElevation(3f);
        }

        @Override
        public void teardownStickyHeaderView(View stickyHeader) {
            stickyHeader.setElevation(0f);
        }
    }

    /**
     * Row for one stroke. The checkbox ignores touches, so a tap on the row toggles the element's
     * flag and redraws the checkbox.
     */
    public class StrokeViewHolder extends RecyclerView.ViewHolder {
        public Context mContext;
        public CheckBox mChkStroke;
        public FilterElement element = null;
        public TextView mTxtExample;

        public StrokeViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            mChkStroke = itemView.findViewById(R.id.checkStroke);
            mTxtExample = itemView.findViewById(R.id.txtStrokeExample);

            // intercept child control
            mChkStroke.setClickable(false);
            mChkStroke.setFocusable(false);
            itemView.setOnClickListener(v -> {
                element.selected = !element.selected;
                setCheck(element.selected);
            });
        }

        /**
         * Also recomputes the confirm badge, which happens on every bind as well as on every tap.
         */
        public void setCheck(boolean selected) {
            mChkStroke.setChecked(selected);
            syncConfirmBadge();
        }

        /**
         * The checkbox reads "name(symbol)" from strokes entry 0 and the symbol; entry 3 is the
         * example. If the list is null or too short, the exception is printed and the missing
         * texts stay empty.
         */
        @SuppressLint("SetTextI18n")
        public void setElement(FilterElement elem) {
            this.element = elem;
            ArrayList<String> strokes = elem.strokes;
            String strokeEx1 = "", strokeEx2 = "";
            try {
                strokeEx1 = strokes.get(0);
                strokeEx2 = strokes.get(3);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            mTxtExample.setText("例字：" + strokeEx2);
            String chkText = new StringBuilder().append(strokeEx1).append("(")
                    .append(elem.strokeSymbol)
                    .append(")").toString();
            mChkStroke.setText(chkText);
            setCheck(element.selected);
        }
    }

    /**
     * Grid cell for one radical, showing a badge anchored to the button's top-end corner.
     */
    public class RadicalViewHolder extends RecyclerView.ViewHolder {
        public FilterElement element = null;
        public BadgeView badge;
        public Button btnRadical;

        private RadicalViewHolder(View itemView, Context context) {
            super(itemView);
            btnRadical = itemView.findViewById(R.id.btnRadical);
            // badge bound to the radical button, top-end corner
            BadgeView badgeView = new BadgeView(context);
            badgeView.bindTarget(btnRadical);
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
            badgeView.setBadgeTextSize(15.0F, true);
            badgeView.setBadgePadding(0.0F, true);
            badgeView.setBadgeTextColor(getResources().getColor(R.color.white_smoke));
            badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.green));
            badge = badgeView;
        }

        /**
         * Shows only the first character of the value. Each bind sets a new click listener that
         * flips the flag, redraws the cell and updates the confirm badge.
         */
        private void setFilterElement(FilterElement radical) {
            String txtRadical = radical.toString();
            this.element = radical;
            if (txtRadical.length() > 1) {
                btnRadical.setText(txtRadical.substring(0, 1));
            } else {
                btnRadical.setText(txtRadical);
            }

            syncSelectStatus();
            btnRadical.setOnClickListener(v -> {
                element.selected = !element.selected;

                syncSelectStatus();
                syncConfirmBadge();
            });
        }

        /**
         * Example: start and end padding of 20 give iPadding 40, split 24/16. A selected cell gets
         * start 16, end 24, and a check-mark badge; an unselected cell gets 20/20 and no badge.
         */
        private void syncSelectStatus() {
            int iStart, iEnd;
            int iPadding = btnRadical.getPaddingEnd() + btnRadical.getPaddingStart();
            double percent = .6;
            int iPaddingStart = (int) (percent * iPadding);
            int iPaddingEnd = (int) ((1 - percent) * iPadding);

            if (element.selected) {
                iStart = iPaddingEnd;
                iEnd = iPaddingStart;
                // show a check mark as badge text
                badge.setBadgeText("√");
            } else {
                iStart = iEnd = iPadding / 2;
                badge.hide(true);
            }

            btnRadical.setPadding(iStart, btnRadical.getPaddingTop(), iEnd, btnRadical.getPaddingBottom());
        }

        /**
         * Measures the button unconstrained to report its natural height.
         */
        public int getMeasuredHeight() {
            btnRadical.measure(0, 0);
            return btnRadical.getMeasuredHeight();
        }
    }

    /**
     * Group row in Normal order: a nested grid of the radicals that share one stroke count.
     */
    public class RadicalStrokeRadicalsVHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvStrokeRads;

        public RadicalStrokeRadicalsVHolder(@NonNull View itemView) {
            super(itemView);
            rvStrokeRads = itemView.findViewById(R.id.recyclerStrokeRads);
        }

        public int getMeasuredHeight() {
            rvStrokeRads.measure(0, 0);
            return rvStrokeRads.getMeasuredHeight();
        }

        /**
         * The nested adapter uses Ascend mode only to get the flat one-cell-per-radical layout;
         * the elements keep the order they had in the group.
         */
        public void initControl(ArrayList<FilterElement> listElements) {
            final RecyclerView.LayoutManager radicalLayoutManager = new GridLayoutManager(mContext, getSpanCount());
            rvStrokeRads.setLayoutManager(radicalLayoutManager);

            RadicalRVAdapter adapter = new RadicalRVAdapter(mContext, listElements, FilterOrderType.Ascend);
            rvStrokeRads.setAdapter(adapter);
            rvStrokeRads.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Header row showing the stroke-count title, the same text that mListIndexes holds.
     */
    public static class RadicalStrokeHeaderVHolder extends RecyclerView.ViewHolder {
        public TextView tvHeader;

        public RadicalStrokeHeaderVHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.txtRadicalHeader);
        }

        public int getMeasuredHeight() {
            tvHeader.measure(0, 0);
            return tvHeader.getMeasuredHeight();
        }

        public void initControl(int strokeCount) {
            tvHeader.setText(Utils.getStrokeTitle(strokeCount));
        }
    }

    /**
     * Row for one structure: a glyph plus a checkbox. A tap on the row toggles the element.
     */
    public class StructureViewHolder extends RecyclerView.ViewHolder {
        public Context mContext;
        public CheckBox mChkStructure;
        public FilterElement element = null;
        public TextView mTxtGlyph;
        /**
         * The glyph's original colors are saved so a recycled row can drop the highlight color.
         */
        private final ColorStateList mDefaultGlyphColors;

        public StructureViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;

            mChkStructure = itemView.findViewById(R.id.checkStructure);
            mTxtGlyph = itemView.findViewById(R.id.txtStructureGlyph);
            mDefaultGlyphColors = mTxtGlyph.getTextColors();
            // intercept child control
            mChkStructure.setClickable(false);
            mChkStructure.setFocusable(false);
            itemView.setOnClickListener(v -> {
                element.selected = !element.selected;
                setCheck(element.selected);
            });
        }

        @SuppressLint("DefaultLocale")
        public void setCheck(boolean selected) {
            mChkStructure.setChecked(selected);
            syncConfirmBadge();
        }

        public void setElement(FilterElement structure) {
            this.element = structure;
            String strGlyph = Utils.getStructureGlyph(element.value);
            boolean isCharacter = Utils.glyphIsCharacter(strGlyph);
            // Glyphs reported as characters get the highlight colour; others get the default.
            if (isCharacter) {
                mTxtGlyph.setTextColor(mContext.getResources().getColor(R.color.dark_cyan));
            } else {
                mTxtGlyph.setTextColor(mDefaultGlyphColors);
            }
            mTxtGlyph.setText(strGlyph);
            mChkStructure.setText(element.value);
            setCheck(element.selected);
        }
    }

}
