/*
 * Drives the dictionary's search screen: it turns typed Chinese characters plus the stroke,
 * structure and radical filters held in FilterActivity's static lists into a grouped result list,
 * and shows single results in a full-screen pager. A search click clears the old state, checks the
 * query, may offer to go to JiziActivity for long text, and then posts a message to SearchHandler,
 * which runs the matching synchronously between disableTouch calls. Matching scans the items in
 * Utils.sArrSearchSingleBtItems by character and by filter. When enabled, it falls back to
 * reference items and to component matches for characters that found nothing. The results, the
 * query characters and SearchHandler go to SearchResultAdapter, and the same handler later
 * receives MSG_SINGLE_PREVIEW to open the preview pager.
 */
package com.garrerex.dict;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import jp.wasabeef.blurry.Blurry;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.Interface.ClearEditText;
import com.garrerex.dict.Interface.DatabaseHelper;
import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.UIHelperKotlinKt;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.model.TrialStatus;
import com.garrerex.dict.single.AnalyzerBaseKt;
import com.garrerex.dict.view.BadgeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles its own clicks, the drawer's navigation items, and the FragmentBack hooks that
 * MainActivity calls when the fragment is shown, hidden or sent Back.
 */
public class SearchFragment extends Fragment implements
        View.OnClickListener, FragmentBack,
        NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = SearchFragment.class.getSimpleName();
    private Context mContext;

    /**
     * Drawer button icons swapped by the drawer listener and by toggleDrawer, so the icon follows
     * both user swipes and button clicks.
     */
    private Drawable mDrawableNormal, mDrawableOpened;
    private static final int MSG_DO_SEARCH = 1;
    /**
     * Public so that code outside this class can build a preview message: arg1 is the result
     * group's X value, arg2 is the page to open, and obj is the pager title.
     */
    public static final int MSG_SINGLE_PREVIEW = 2;
    /**
     * Keys for the state saved in onSaveInstanceState and read back in onCreateView. The order and
     * char-type entries hold the visible label text, not enum names.
     */
    private static final String BUNDLE_SEARCH = "search";
    private static final String BUNDLE_QUERY = "query";
    private static final String BUNDLE_SEARCH_TYPE = "searchType";
    private static final String BUNDLE_RESULT_ORDER_TYPE = "resultOrderType";
    /**
     * Text size in sp for the char-type popup, so it matches the label it drops down from.
     */
    private static final int CHAR_TYPE_SIZE_SP = 16;
    /**
     * Static copy of the ordered results, filled just before SinglePreviewActivity is started so
     * that activity can reach the list without an intent extra. It is replaced, not appended to,
     * on each launch.
     */
    public static ArrayList<DictData.SearchResultItem> sOrderedResults = new ArrayList<>();
    /**
     * Pixel amount (not dp) cut from the char-type popup's width and split as its x/y drop-down
     * offset. With 6, the popup is 6 px narrower and shifted 3 px right and 3 px up.
     */
    private static final int ArrowWidth = 6;
    private static final int COLOR_RESULT_BAR = R.color.white_smoke;

    /**
     * Views bound by ButterKnife in onCreateView: the extra-reference banner, its text, and the
     * placeholder image shown while there are no results.
     */
    @BindView(R.id.infoBannerLayout)
    public View infoBanner;
    @BindView(R.id.txtInfoBanner)
    public TextView txtInfoBanner;
    @BindView(R.id.ouImage)
    public ImageView ouImage;
    private ClearEditText mEditTxtSearch;
    private Button mBtnSearch;
    private Button mBtnClose, mBtnAnalyze;
    private Button mBtnIndexItems, mBtnOrderType;
    private BadgeView mBadgeMenu;
    private DrawerLayout mDrawerLayout;
    private NavigationView mDrawerMenu;
    private MaterialButton mBtnDrawerMenu;
    private AutoToggleMaterialButton mBtnCollapseAll;
    private RecyclerView mRViewResults;
    private TextView mTxtDictTitle;
    private View mLayoutResult;
    private FrameLayout mLayoutSinglePreview;
    private LinearLayout mLayoutSearchSettingBar;
    private MaterialButton mBtnClearAllFilters;
    private HackyViewPager mViewPagerPreview;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Final results handed to SearchResultAdapter. Being a LinkedHashSet, it keeps the order of
     * the query's characters and drops an item added a second time for another character.
     */
    private Set<DictData.LanrotiaItem> mSetResults = new LinkedHashSet<>();
    /**
     * Current ordering passed to every new SearchResultAdapter. SinglePagerAdapter also reads it
     * to choose the info text.
     */
    private ResultOrderType mOrderType = ResultOrderType.Default;

    private View mViewCharType;
    private ImageView mImgCharTypeArrow;
    private TextView mTvCharType;

    /**
     * Runs on the looper of the thread that builds the fragment. Searches and preview openings
     * both arrive here as messages, and the handler is also used for delayed runnables (restore
     * click, drawer close, auto-scale).
     */
    private final Handler SearchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@androidx.annotation.NonNull Message msg) {
            if (msg.what == MSG_DO_SEARCH) {
                String query = msg.obj.toString();
                _doSearch(query);
            } else if (msg.what == MSG_SINGLE_PREVIEW) {
                mViewPagerPreview.removeAllViews();

                int position = msg.arg1;
                int list_index = msg.arg2;
                String title = msg.obj.toString();

                // Keeps only the ordered results whose X equals arg1, in their list order.
                // Example: X values 0,0,1,1,1 with arg1=1 and arg2=2 give three pages, and the
                // third opens with title "t(3/3)".
                ArrayList<DictData.SearchResultItem> items = new ArrayList<>();
                ArrayList<DictData.SearchResultItem> orderedItems = mSearchResultAdapter.getOrderedResults();
                for (DictData.SearchResultItem item : orderedItems) {
                    if (item.X == position) {
                        items.add(item);
                    }
                }

                mViewPagerPreview.setAdapter(new SinglePagerAdapter(mContext, title, items));
                // The page is set only after the adapter exists; arg2 indexes the filtered list,
                // not the full result list.
                mViewPagerPreview.setCurrentItem(list_index);

                toggleSinglePreview(true);
            }

            return true;
        }
    });

    /**
     * Blocks touch on MainActivity for the length of the matching, so taps cannot start a second
     * search or open a preview on half-built state.
     */
    private void _doSearch(String query) {
        disableTouch(true);
        doSearch(query, mOrderType);
        disableTouch(false);
    }

    /**
     * Smooth-scroll speed base: 15 ms per inch divided by densityDpi gives ms per pixel. At 480
     * dpi that is 0.03125 ms/px, so 3200 px takes about 100 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 15f;
    /**
     * Last applied preview rotation in degrees (0, 90, 180 or 270). SinglePagerAdapter reads it
     * when it builds each page and hands it to SingleRequestListener.
     */
    private int lastRotation = 0;
    /**
     * Distinct Chinese characters of the current query, in first-seen order. needProcessQuery
     * fills it, clearSearch empties it, and the matching loops iterate it.
     */
    private final Set<Character> mSetChsCharInQuery = new LinkedHashSet<>();

    /**
     * One popup reference shared by the order, index and char-type dropdowns. While any of them is
     * showing, a click on any of the three buttons only dismisses it.
     */
    private PopupWindow lastPopupWindow = null;

    private MainActivity mParentActivity = null;

    /**
     * True when the content is larger than the view on either axis. toggleSinglePreview uses it to
     * decide whether a blurred snapshot of the results is worth drawing.
     */
    public boolean isRecyclerScrollable(RecyclerView mRecyclerView) {
        return mRecyclerView.computeHorizontalScrollRange() > mRecyclerView.getWidth() ||
                mRecyclerView.computeVerticalScrollRange() > mRecyclerView.getHeight();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up every view, wires one shared click listener, and sets up the drawer icon and the
     * filter badge. It then restores the saved order type, char type and query. If the saved state
     * says a result list existed, it re-runs the search by a delayed click on the search button.
     * Finally it registers for orientation changes to rotate the preview.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        // Set first because disableTouch and hideKeyboard reach the activity through it and do
        // nothing while it is null.
        mParentActivity = (MainActivity)getActivity();
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        mContext = getContext();
        mBtnDrawerMenu = view.findViewById(R.id.btnDrawerMenu);
        mLayoutResult = view.findViewById(R.id.layoutResult);
        mBtnSearch = view.findViewById(R.id.btnSearch);
        mEditTxtSearch = view.findViewById(R.id.etSearch);
        mRViewResults = view.findViewById(R.id.recyclerResults);
        mBtnClose = view.findViewById(R.id.btnClosePreview);
        mLayoutSearchSettingBar = view.findViewById(R.id.layoutSearchSettingBar);
        mBtnCollapseAll = view.findViewById(R.id.btnCollapseAll);
        mBtnOrderType = view.findViewById(R.id.btnOrder);
        mBtnIndexItems = view.findViewById(R.id.btnIndexItems);
        mTxtDictTitle = view.findViewById(R.id.txtDictTitle);
        mViewPagerPreview = view.findViewById(R.id.viewPagerPreview);
        mLayoutSinglePreview = view.findViewById(R.id.layoutSinglePreview);
        mBtnAnalyze = view.findViewById(R.id.btnAnalyze);
        mDrawerMenu = view.findViewById(R.id.drawer_menu);
        // The clear-filters button lives in the navigation header, so it is found in the header
        // view rather than in the fragment layout.
        View headerView = mDrawerMenu.getHeaderView(0);
        mBtnClearAllFilters = headerView.findViewById(R.id.btnClearAllFilters);
        mDrawerLayout = view.findViewById(R.id.drawerContainer);
        mViewCharType = view.findViewById(R.id.viewCharType);
        mTvCharType = mViewCharType.findViewById(R.id.tvCharType);
        mImgCharTypeArrow = mViewCharType.findViewById(R.id.imgCharTypeArrow);

        mViewCharType.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnOrderType.setOnClickListener(this);
        mBtnIndexItems.setOnClickListener(this);
        mBtnCollapseAll.setOnClickListener(this);
        mBtnDrawerMenu.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnClearAllFilters.setOnClickListener(this);
        mBtnAnalyze.setOnClickListener(this);

        mDrawerLayout.setDrawerElevation(0);
        mDrawerMenu.setNavigationItemSelectedListener(this);
        // Needs mDrawerMenu to be found already, because it retitles the stroke filter item in the
        // drawer menu.
        syncStrokeText();

        mDrawableOpened = ContextCompat.getDrawable(App.Companion.getInstance(), R.mipmap.baseline_menu_open_black_24);
        mDrawableNormal = ContextCompat.getDrawable(App.Companion.getInstance(), R.mipmap.outline_menu_black_24);

        // Keeps the drawer button icon right when the drawer is opened or closed by a swipe rather
        // than by the button.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mBtnDrawerMenu.setIcon(mDrawableOpened);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mBtnDrawerMenu.setIcon(mDrawableNormal);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The tag starts as the collapse_all text. onClick compares the tag against that text to
        // choose between collapsing and expanding.
        mBtnCollapseAll.setTag(getString(R.string.collapse_all));

        // Badge on the drawer button that syncBadge fills with the active filter count.
        BadgeView badge = new BadgeView(mContext);
        badge.bindTarget(mBtnDrawerMenu);
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        badge.setBadgeTextSize(11f, true);
        badge.setBadgePadding(2f, true);
        badge.setBadgeTextColor(getResources().getColor(R.color.white_smoke));
        badge.setBadgeBackgroundColor(getResources().getColor(R.color.green));
        mBadgeMenu = badge;

        // Runs before the restore below, so the hint and the char-type view's measured size exist
        // before any saved values change them.
        init();

        if (savedInstanceState != null) {
            boolean searchState = savedInstanceState.getBoolean(BUNDLE_SEARCH);
            String query = savedInstanceState.getString(BUNDLE_QUERY);
            String typeChar = savedInstanceState.getString(BUNDLE_SEARCH_TYPE);
            String resultOrderType = savedInstanceState.getString(BUNDLE_RESULT_ORDER_TYPE);

            // Order type and its button label are restored before the search click fires, so the
            // re-run uses them.
            if (!Utils.stringIsNullOrEmpty(resultOrderType)) {
                mOrderType = ResultOrderType.stringToType(mContext, resultOrderType);
                mBtnOrderType.setText(resultOrderType);
            }

            // Setting the char type also refreshes the search hint, because the hint depends on
            // the type label.
            if (!Utils.stringIsNullOrEmpty(typeChar)) {
                setCharTypeText(typeChar);
            }

            if (searchState) {
                if (!Utils.stringIsNullOrEmpty(query)) {
                    mEditTxtSearch.setText(query);
                }

                // The 100 ms delay lets the view hierarchy finish its first pass before the click
                // runs the full search path (clear, validate, match, build adapter).
                SearchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBtnSearch.performClick();
                    }
                }, 100);
            }
        }

        // Orientation readings from MainActivity feed rotateSinglePreview for the life of this
        // view.
        mParentActivity.screenOrientationListener.setOnOrientationChangedListener(
                orientation -> rotateSinglePreview(orientation));

        return view;
    }

    /**
     * Hiding the fragment also closes the soft keyboard so it does not stay over the next screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideKeyboard();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // A non-null adapter exists only after a search that found results, because clearSearch
        // nulls it and doSearch(query, orderType) builds it only past the empty-result return. So
        // a restore re-runs the search only in that case.
        outState.putBoolean(BUNDLE_SEARCH, mSearchResultAdapter != null);
        outState.putString(BUNDLE_QUERY, mEditTxtSearch.getText().toString());
        outState.putString(BUNDLE_SEARCH_TYPE, mTvCharType.getText().toString());
        outState.putString(BUNDLE_RESULT_ORDER_TYPE, mBtnOrderType.getText().toString());

        super.onSaveInstanceState(outState);
    }

    /**
     * Filters may have been changed in FilterActivity while this was paused, so the badge and hint
     * are resynced and the result list is redrawn.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();

        syncBadge();
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        syncBadge();
    }

    @Override
    public void onShow() {
        UIHelper.restoreStatusBarColor(getActivity());
    }

    @Override
    public void onHide() {

    }

    /**
     * Drops down a full-width list of the adapter's index labels under the anchor. Picking one
     * scrolls to that group and shows its label on the button.
     */
    private void showIndexItems(View anchor) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_list_item_1,
                mSearchResultAdapter.getListStringIndexes());

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_menu, null);
        ListView listIndexes = popupView.findViewById(R.id.listItems);
        listIndexes.setAdapter(adapter);
        listIndexes.setBackgroundColor(getResources().getColor(R.color.white_smoke));

        // Forced left-to-right so the list reads the same whatever layout direction the device
        // uses.
        listIndexes.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        final PopupWindow popupWindow = Utils.getPopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stored so the next click on the same or another dropdown button dismisses this popup
        // instead of opening a second one.
        lastPopupWindow = popupWindow;
        popupWindow.showAsDropDown(anchor, 0, 0);

        listIndexes.setOnItemClickListener((parent, view, position, id) ->
                onIndexItemSelected(popupWindow, parent, view, position, id));

        UIHelper.setPopupWindowAnchorView(popupWindow, anchor);
    }

    /**
     * Uses the tapped row's text, not its position, to find the target, so the label must match
     * what getIndexPosition expects.
     */
    private void onIndexItemSelected(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
        String itemIndexSelected = ((TextView) view).getText().toString();
        scrollToResult(itemIndexSelected);
        mBtnIndexItems.setText(itemIndexSelected);
        popupWindow.dismiss();
    }

    /**
     * Shows the order_type labels in a popup sized to the list's own width. It is offset
     * horizontally by the list width minus the order button width.
     */
    private void showOrderTypes(View anchor) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.order_type));

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_menu, null);
        ListView listItems = popupView.findViewById(R.id.listItems);
        listItems.setBackgroundColor(getResources().getColor(R.color.white_smoke));
        listItems.setAdapter(adapter);
        // measure(0, 0) measures with no limits, so the measured widths are the content widths.
        // For example, a 300 px list and a 120 px button give a 180 px x-offset.
        listItems.measure(0, 0);
        mBtnOrderType.measure(0, 0);
        PopupWindow popupWindow = Utils.getPopupWindow(popupView, listItems.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lastPopupWindow = popupWindow;

        listItems.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        popupWindow.showAsDropDown(anchor, listItems.getMeasuredWidth() - mBtnOrderType.getMeasuredWidth(), 0);
        listItems.setOnItemClickListener((parent, view, position, id) ->
                onOrderTypeSelected(popupWindow, parent, view, position, id));

        UIHelper.setPopupWindowAnchorView(popupWindow, mBtnOrderType);
    }

    /**
     * Re-sorting happens by running the whole search again with the new type. The button label is
     * then set to the picked text, which onSaveInstanceState saves.
     */
    private void onOrderTypeSelected(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
        String typeString = ((TextView) view).getText().toString();
        refreshResultOrderType(typeString);
        mBtnOrderType.setText(typeString);
        popupWindow.dismiss();
    }

    /**
     * Re-runs the full search path with the current text. refreshResultOrderType uses it after the
     * order type changes.
     */
    private void doSearch() {
        doSearch(mEditTxtSearch.getText().toString());
    }

    /**
     * Builds a one-row popup that offers the char type not currently shown. Picking it swaps the
     * label, and dismissing it by any route puts the arrow back down.
     */
    private void showCharTypeOtherwise(View anchor) {
        TextView view = new TextView(getContext());

        Drawable drawableUpThin = getResources().getDrawable(R.mipmap.arrow_up_thin);
        Drawable drawableDownThin = getResources().getDrawable(R.mipmap.arrow_down_thin);

        String typeStr = mTvCharType.getText().toString();
        // Any label other than the component text counts as character, so the popup offers
        // component. Only the component label offers character.
        String strOtherwise = typeStr.equals(getString(R.string.component)) ?
                getString(R.string.character) : getString(R.string.component);

        view.setText(strOtherwise);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, CHAR_TYPE_SIZE_SP);
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        // Padding is 10 dp in pixels minus 3 px, so the popup text lines up with the label beneath
        // the 3 px shift used below.
        view.setPadding((int)Utils.dp2px(mContext, 10f) - 3, 0, 0, 0);
        view.setTextColor(getResources().getColor(R.color.black));
        view.setBackgroundColor(getResources().getColor(R.color.header_background));
        view.setElevation(10);

        mImgCharTypeArrow.setImageDrawable(drawableUpThin);

        // The size comes from the measured char-type view, which init measured once. For example,
        // a 200 px wide view gives a 194 px wide popup of the same height.
        PopupWindow popupWindow = Utils.getPopupWindow(view,
                mViewCharType.getMeasuredWidth() - ArrowWidth,
                mViewCharType.getMeasuredHeight());
        lastPopupWindow = popupWindow;

        view.setOnClickListener(v -> {
            setCharTypeText(view.getText().toString());
            popupWindow.dismiss();
        });

        // The arrow is reset in the dismiss listener so it points down again whether the popup
        // closes by a pick, an outside tap or another button.
        popupWindow.setOnDismissListener(() -> {
            mImgCharTypeArrow.setImageDrawable(drawableDownThin);
        });

        popupWindow.showAsDropDown(anchor, ArrowWidth/2, -ArrowWidth/2);
        UIHelper.setPopupWindowAnchorView(popupWindow, anchor);
    }

    /**
     * The only place the char type label changes. It also refreshes the hint, because the hint
     * wording depends on the type.
     */
    private void setCharTypeText(String text) {
        mTvCharType.setText(text);
        setSearchHint();
    }

    private void closeDrawer() {
        toggleDrawer(false);
    }

    /**
     * Copies the adapter's ordered list into the static field before the intent starts. The extras
     * carry only the tapped item's X and Y.
     */
    private void directToSingleActivity(DictData.SearchResultItem item) {
        disableTouch(true);
        sOrderedResults = new ArrayList<>(mSearchResultAdapter.getOrderedResults());
        Intent intent = new Intent(mContext, SinglePreviewActivity.class);
        intent.putExtra("indexX", item.X);
        intent.putExtra("indexY", item.Y);
        mContext.startActivity(intent);
        disableTouch(false);
    }

    private void onExtraReferenceClick(View view) {
        showExtraReferenceOptions();
    }

    /**
     * Single-choice dialog with no row preselected (-1). Row 0 turns the feature off, row 1 turns
     * off only the banner, and row 2 hides the banner for this run by clearing the static flag
     * without the helper.
     */
    private void showExtraReferenceOptions() {
        new AlertDialog.Builder(mContext)
                .setTitle("显示参考结果")
                .setIcon(R.mipmap.search_extra_refrence)
                .setSingleChoiceItems(new String[]{"关闭此功能", "不再显示此消息", "本次不再显示"}, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    SettingsHelper.disableExtraReference();
                                } else if (which == 1) {
                                    SettingsHelper.disableExtraReferenceBanner();
                                } else if (which == 2) {
                                    SettingsHelper.ShowExtraReferenceBanner = false;
                                }

                                // The banner goes away when either flag is false after the choice;
                                // the current result list itself stays as it is.
                                if (!SettingsHelper.ShowExtraReference || !SettingsHelper.ShowExtraReferenceBanner) {
                                    infoBanner.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * The stroke filter is gated: non-VIP users outside their trial get the trial prompt. Its
     * callback refreshes the stroke item's title and then opens FilterActivity. Every other item
     * opens the filter screen at once.
     */
    @Override
    public boolean onNavigationItemSelected(@androidx.annotation.NonNull MenuItem item) {
        if (item.getItemId() == R.id.filter_stroke &&
                !SettingsHelper.UserIsVip &&
                !SettingsHelper.vipInTrying("笔画查询")) {
            UIHelper.showNonVipTry(mContext, "笔画查询",
                    () -> syncStrokeAndStartFilter(item));
        } else {
            startFilter(item);
        }

        // The drawer closes 100 ms later, which lets the click feedback or the new screen start
        // first.
        SearchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDrawer();
            }
        }, 100);

        // Returning false means NavigationView does not mark the item as selected.
        return false;
    }

    /**
     * FilterActivity receives the menu item id as typeID and edits the static filter lists that
     * this fragment reads.
     */
    private void startFilter(MenuItem item) {
        Intent intent = new Intent(mContext, FilterActivity.class);
        intent.putExtra("typeID", item.getItemId());
        startActivity(intent);
    }

    private void syncStrokeAndStartFilter(MenuItem item) {
        syncStrokeText();
        startFilter(item);
    }

    /**
     * One listener for every button, dispatched by identity. The drawables and strings are loaded
     * on each click because the collapse branch needs them.
     */
    @Override
    public void onClick(View v) {
        Drawable drawableDoubleUp = ContextCompat.getDrawable(mContext, R.mipmap.double_arrow_up);
        Drawable drawableDoubleDown = ContextCompat.getDrawable(mContext, R.mipmap.double_arrow_down);
        // The local names are crossed over: collapseAll holds the expand_all text and expandAll
        // holds the collapse_all text. The tag logic below works with them as they stand.
        String collapseAll = mContext.getString(R.string.expand_all);
        String expandAll = mContext.getString(R.string.collapse_all);

        if (v == mBtnDrawerMenu) {
            hideKeyboard();
            toggleDrawer(!mDrawerLayout.isDrawerOpen(mDrawerMenu));
        } else if (v == mBtnCollapseAll) {
            // Trace: the tag starts as the collapse_all text (held in expandAll), so the first
            // click gives collapseVisible=true. It collapses everything, sets the tag to the
            // expand_all text, shows the up icon and scrolls to the top. The next click reverses
            // all of this.
            boolean collapseVisible = mBtnCollapseAll.getTag().toString().equals(expandAll);
            mSearchResultAdapter.collapseAll(collapseVisible);
            mBtnCollapseAll.setTag(collapseVisible ? collapseAll : expandAll);
            mBtnCollapseAll.setIcon(collapseVisible ? drawableDoubleUp : drawableDoubleDown);

            if (collapseVisible) {
                scrollToResultPosition(0);
            }
        } else if (v == mBtnSearch) {
            // A new search rebuilds the adapter expanded, so the tag is reset to match before the
            // search runs.
            mBtnCollapseAll.setTag(expandAll);
            mEditTxtSearch.clearFocus();
            Log.d(TAG, "visibility: " + Utils.viewIsVisible(mLayoutSearchSettingBar));
            hideKeyboard();
            showResult(false);
            doSearch(mEditTxtSearch.getText().toString());
        } else if (v == mBtnOrderType) {
            // The same pattern serves all three dropdown buttons: a click while any popup is open
            // only closes it, and a second click is needed to open the new one.
            if (lastPopupWindow != null && lastPopupWindow.isShowing()) {
                lastPopupWindow.dismiss();
            } else {
                showOrderTypes(v);
            }
        } else if (v == mBtnIndexItems) {
            if (lastPopupWindow != null && lastPopupWindow.isShowing()) {
                lastPopupWindow.dismiss();
            } else {
                showIndexItems(v);
            }
        } else if (v == mViewCharType) {
            if (lastPopupWindow != null && lastPopupWindow.isShowing()) {
                lastPopupWindow.dismiss();
            } else {
                showCharTypeOtherwise(v);
            }
        } else if (v == mTxtDictTitle) {
            setSearchHint();
            showResult(false);
        } else if (v == mBtnClose) {
            toggleSinglePreview(false);
        } else if (v == mBtnClearAllFilters) {
            clearAllFilters();
            closeDrawer();
        } else if (v == mBtnAnalyze) {
            // Touch stays disabled until the Kotlin analyzer calls the callback, which re-enables
            // it. The item is the pager's current page.
            disableTouch(true);
            SinglePagerAdapter adapter = (SinglePagerAdapter) mViewPagerPreview.getAdapter();
            int curItemId = mViewPagerPreview.getCurrentItem();
            DictData.SearchResultItem curItem = adapter.getCurrentItem(curItemId);
            AnalyzerBaseKt.startAnalyzerFromSri(mContext, curItem, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    disableTouch(false);
                    return null;
                }
            });
        }
    }

    /**
     * Both touch and keyboard helpers go through the parent activity and quietly do nothing when
     * it is null.
     */
    private void disableTouch(boolean disable) {
        if (mParentActivity != null) {
            mParentActivity.disableTouch(disable);
        }
    }

    /**
     * Sets the icon directly as well as in the drawer listener, so the icon changes at once rather
     * than when the animation ends.
     */
    private void toggleDrawer(boolean open) {
        if (open) {
            mBtnDrawerMenu.setIcon(mDrawableOpened);
            mDrawerLayout.openDrawer(GravityCompat.END);
        } else {
            mBtnDrawerMenu.setIcon(mDrawableNormal);
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    private void hideKeyboard() {
        if (mParentActivity != null) {
            Utils.hideKeyboard(mParentActivity, mEditTxtSearch);
        }
    }

    /**
     * Snaps the sensor angle to the nearest quarter within UIHelper.ROTATE_SENSE_OFFSET and
     * ignores angles between the bands. The 90 and 270 bands are swapped on purpose to turn the
     * content against the device. For example, a reading within the offset of 90 gives 270.
     */
    private void rotateSinglePreview(int rotation) {
        int newRotation;
        if (UIHelper.inRotationRange(rotation, 0, UIHelper.ROTATE_SENSE_OFFSET)) {
            newRotation = 0;
        } else if (UIHelper.inRotationRange(rotation, 90, UIHelper.ROTATE_SENSE_OFFSET)) {
            newRotation = 270;
        } else if (UIHelper.inRotationRange(rotation, 180, UIHelper.ROTATE_SENSE_OFFSET)) {
            newRotation = 180;
        } else if (UIHelper.inRotationRange(rotation, 270, UIHelper.ROTATE_SENSE_OFFSET)) {
            newRotation = 90;
        } else {
            return;
        }

        // The pager is rebuilt only when the snapped angle actually changes, so sensor jitter
        // inside a band costs nothing.
        if (newRotation != lastRotation) {
            Log.d(TAG, "new rotation: " + newRotation + ", orientation: " + rotation);
            rotateSingleViewPager(newRotation);
        }
    }

    /**
     * With rotation turned off in settings, lastRotation keeps its old value and pages are built
     * unrotated.
     */
    private void rotateSingleViewPager(int rotation) {
        if (!SettingsHelper.SinglePreviewRotation) {
            return;
        }

        lastRotation = rotation;
        if (Utils.viewIsVisible(mLayoutSinglePreview)) {
            int curItem = mViewPagerPreview.getCurrentItem();
            PagerAdapter adapter = (SinglePagerAdapter) mViewPagerPreview.getAdapter();
            // Setting the same adapter again makes the pager destroy and re-instantiate its pages,
            // which reads the new lastRotation. The current page is then put back.
            mViewPagerPreview.setAdapter(adapter);
            mViewPagerPreview.setCurrentItem(curItem);
        }
    }

    /**
     * Shows or hides the preview overlay with a 300 ms fade. Glide requests for this fragment are
     * paused while the overlay is up and resumed when it closes. Closing also empties the pager.
     */
    private void toggleSinglePreview(boolean appear) {
        AlphaAnimation animIn = new AlphaAnimation(0f, 1f);
        animIn.setDuration(300);
        AlphaAnimation animOut = new AlphaAnimation(1f, 0f);
        animOut.setDuration(300);

        if (appear) {
            Glide.with(this).pauseRequests();

            mLayoutSinglePreview.startAnimation(animIn);
            // A blurred snapshot is used only on phones whose result list can scroll. Otherwise
            // the backdrop is plain black at alpha 245 on tablets or 238 on phones (out of 255).
            if (isRecyclerScrollable(mRViewResults) && !SettingsHelper.isTablet) {
                ImageView imgHolder = new ImageView(mContext);
                View holder = new View(mContext);
                holder.setTag("b");

                // Blur radius 10, 8x downsampling, with a 229-alpha black tint over the blurred
                // snapshot.
                Blurry.Composer options = Blurry.with(mLayoutResult.getContext());
                options.radius(10);
                options.sampling(8);
                options.color(Color.argb(229, 0, 0, 0));

                // Turning the cache on and then destroying it makes getDrawingCache render a fresh
                // bitmap of the current result layout rather than a stale one.
                mLayoutResult.setDrawingCacheEnabled(true);
                mLayoutResult.destroyDrawingCache();
                mLayoutResult.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                Bitmap bmpWidget = mLayoutResult.getDrawingCache();
                options.from(bmpWidget).into(imgHolder);

                bmpWidget.recycle();

                mLayoutSinglePreview.setBackground(imgHolder.getDrawable());
            } else {
                int transparency = SettingsHelper.isTablet? 245 : 238;
                mLayoutSinglePreview.setBackgroundColor(Color.argb(transparency, 0, 0, 0));
            }

            mLayoutSinglePreview.setVisibility(View.VISIBLE);
            mLayoutSinglePreview.bringToFront();
        } else {
            // Closing drops the pager adapter as well, so no page or image request stays bound to
            // the hidden overlay.
            Glide.with(this).resumeRequests();
            mViewPagerPreview.removeAllViews();
            mViewPagerPreview.setAdapter(null);
            mLayoutSinglePreview.startAnimation(animOut);
            mLayoutSinglePreview.setVisibility(View.GONE);
        }
    }

    /**
     * Posts AlbumPreviewActivity's animation runnable after 10 ms. The given delay is passed into
     * the runnable rather than used for the post.
     */
    private void viewOnAnimation(final View view, final int delayMillis, final int duration, int fromX, boolean horizontal) {
        new Handler().postDelayed(
                new AlbumPreviewActivity.AnimationRunnable(view, delayMillis, 0, duration, fromX, horizontal),
                10);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: " + (savedInstanceState == null));
        super.onCreate(savedInstanceState);
    }

    /**
     * Toggles the order/index bar and the result list together. The bar is raised so it stays
     * above the list.
     */
    private void showResult(boolean show) {
        if (show) {
            mLayoutSearchSettingBar.setVisibility(View.VISIBLE);
            mRViewResults.setVisibility(View.VISIBLE);
            mLayoutSearchSettingBar.bringToFront();
        } else {
            mLayoutSearchSettingBar.setVisibility(View.GONE);
            mRViewResults.setVisibility(View.GONE);
        }
    }

    /**
     * Turns an index label into an adapter position, then scrolls there.
     */
    private void scrollToResult(String indexItem) {
        int pos = mSearchResultAdapter.getIndexPosition(indexItem);
        scrollToResultPosition(pos);
    }

    /**
     * Scrolls to pos at a fixed fast speed and snaps the target row to the top edge. The cast
     * holds because the search always installs a StickyHeadersLinearLayoutManager.
     */
    private void scrollToResultPosition(int pos) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(pos);
        ((StickyHeadersLinearLayoutManager)mRViewResults.getLayoutManager()).startSmoothScroll(smoothScroller);
    }

    /**
     * Picking the order already in use does nothing. Any other pick re-runs the search.
     */
    private void refreshResultOrderType(String type) {
        ResultOrderType lastType = ResultOrderType.stringToType(mContext, type);
        if (lastType == mOrderType) {
            return;
        }

        mOrderType = lastType;
        doSearch();
    }

    /**
     * Entry for every user search: it shows the placeholder, closes the preview, and clears the
     * old results and query characters. It then validates and either sends the search or first
     * asks about jumping to Jizi.
     */
    private void doSearch(String query) {
        ouImage.setVisibility(View.VISIBLE);
        toggleSinglePreview(false);
        // Must run before needProcessQuery, which adds to mSetChsCharInQuery. Without the clear,
        // characters from the last query would leak into this one.
        clearSearch();
        setSearchHint();

        if (!needProcessQuery(query)) {
            return;
        }

        // Counted in UTF-16 units: 8 or more units with the setting on triggers the dialog, while
        // 7 goes straight to the search.
        if (query.length() >= 8 &&
                SettingsHelper.SearchTextToJizi) {
            showToJiziDialog(query);
        } else {
            sendSearchMessage(query);
        }
    }

    /**
     * Fails with a dialog when there is neither a query nor a filter. It also fails when there is
     * no Chinese character and no filter. Filters alone allow a search with no characters.
     */
    private boolean needProcessQuery(String query) {
        if (Utils.stringIsNullOrEmpty(query) && filterIsEmpty()) {
            Utils.showBaseDialog(mContext, "请先选择查询条件!", 3000);
            return false;
        }

        // Side effect: collects the distinct Chinese characters in order. For example, a query
        // containing one character twice and another once gives a two-element set.
        for (char c : query.toCharArray()) {
            if (Utils.charIsChineseChar(c)) {
                mSetChsCharInQuery.add(c);
            }
        }

        if (mSetChsCharInQuery.isEmpty() && filterIsEmpty()) {
            Utils.showBaseDialog(mContext, "请输入汉字进行查询！", 3000);
            return false;
        }

        return true;
    }

    /**
     * Searching is queued as a message rather than called directly, so the dialog callbacks and
     * the click path both reach _doSearch the same way.
     */
    private void sendSearchMessage(String query) {
        Message message = Message.obtain();
        message.what = MSG_DO_SEARCH;
        message.obj = query;
        SearchHandler.sendMessage(message);
    }

    /**
     * The three actions are: continue the search, save the text and open JiziActivity, or turn the
     * prompt off and search.
     */
    private void showToJiziDialog(String query) {
        String neutralText = mContext.getString(R.string.to_jizi);

        UIHelperKotlinKt.showAppDialog(mContext,
                "当前查询文字较多，是否跳转到集字？",
                neutralText,
                "继续查询",
                "前往集字",
                dialog -> continueSearch(query, dialog),
                dialog -> goToJizi(query, dialog),
                "不再提醒",
                dialog -> continueSearchWithoutJizi(query, dialog)
        );
    }

    private Unit continueSearch(String query, AlertDialog dialog) {
        sendSearchMessage(query);
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * The query is saved under the last_jizi_text setting before JiziActivity starts; no search is
     * run here.
     */
    private Unit goToJizi(String query, AlertDialog dialog) {
        SettingsHelper.updateSettingString("last_jizi_text", query);
        Intent intent = new Intent(mContext, JiziActivity.class);
        mContext.startActivity(intent);
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Turns the setting off first, so later long queries skip the prompt, then searches as usual.
     */
    private Unit continueSearchWithoutJizi(String query, AlertDialog dialog) {
        SettingsHelper.updateSearchTextToJizi(false);
        sendSearchMessage(query);
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * True only when all three static filter lists in FilterActivity are empty.
     */
    private boolean filterIsEmpty() {
        return FilterActivity.sStrokeFilters.isEmpty() &&
                FilterActivity.sStructureFilters.isEmpty() &&
                FilterActivity.sRadicalFilters.isEmpty();
    }

    private void clearAllFilters() {
        FilterActivity.sStructureFilters.clear();
        FilterActivity.sRadicalFilters.clear();
        FilterActivity.sStrokeFilters.clear();
        syncBadge();
    }

    /**
     * Detaching and nulling the adapter also changes what onSaveInstanceState records as the
     * search state. The blurred preview backdrop is dropped with the results.
     */
    private void clearSearch() {
        mRViewResults.setAdapter(null);
        mSearchResultAdapter = null;
        mSetResults.clear();
        mSetChsCharInQuery.clear();

        mLayoutSinglePreview.setBackground(null);
    }

    /**
     * Does the matching. With no query characters, it keeps each item that passes all filters.
     * Otherwise it buckets items per character, and can add reference or component matches for
     * characters with empty buckets. It then logs the search string and either reports no results
     * or builds the adapter.
     */
    private void doSearch(String query, ResultOrderType orderType) {
        String strCharType = mTvCharType.getText().toString();
        // The type comes from the label text; anything other than the character label means
        // component search.
        SearchCharType charType = SearchCharType.stringToType(mContext, strCharType);
        boolean infoBannerShown = false;
        String infoMsg;
        // Filter-only search: an item passes when every active filter kind accepts it (radical,
        // structure and stroke are combined with AND).
        if (mSetChsCharInQuery.isEmpty()) {
            for (DictData.LanrotiaItem item : Utils.sArrSearchSingleBtItems) {
                if (itemMatchRadical(item) &&
                        itemMatchStructure(item) &&
                        itemMatchStroke(item)) {
                    mSetResults.add(item);
                }
            }
        } else {
            // One list per query character, created up front in query order, so characters with no
            // hits still have an empty entry for the reference passes below.
            Map<Character, ArrayList<DictData.LanrotiaItem>> mapResults = new LinkedHashMap<>();
            for (char c : mSetChsCharInQuery) {
                mapResults.put(c, new ArrayList<>());
            }

            for (DictData.LanrotiaItem item : Utils.sArrSearchSingleBtItems) {
                for (char c : mSetChsCharInQuery) {
                    if (Utils.itemMatchChar(item, c, charType)) {
                        // MatchedChar is written on the shared item as soon as its text matches.
                        // An item matching two query characters ends up tagged with the later one.
                        item.MatchedChar = c;
                        if (itemMatchRadical(item) &&
                                itemMatchStructure(item) &&
                                itemMatchStroke(item)) {
                            mapResults.get(c).add(item);
                        }
                    }
                }
            }

            // Reference pass 1: for each character with an empty bucket, it takes items from every
            // list in Utils.sRefFolderBtSingles that match the character and the filters.
            if (SettingsHelper.ShowExtraReference && !mSetChsCharInQuery.isEmpty()) {
                int extraResultFound = 0;
                Set<Character> charsFrom = new LinkedHashSet<>();

                ArrayList<DictData.LanrotiaItem> allMatchItems = new ArrayList<>();
                addItems(Utils.sRefFolderBtSingles, allMatchItems);

                for (Map.Entry<Character, ArrayList<DictData.LanrotiaItem>> entry : mapResults.entrySet()) {
                    // Only characters with no main results get reference items; a character that
                    // already has hits is left alone.
                    if (entry.getValue().isEmpty()) {   // single ref
                        for (DictData.LanrotiaItem item : allMatchItems) {
                            if (Utils.itemMatchChar(item, entry.getKey(), charType)) {
                                if (itemMatchRadical(item) &&
                                        itemMatchStructure(item) &&
                                        itemMatchStroke(item)) {
                                    item.MatchedChar = entry.getKey();
                                    entry.getValue().add(item);
                                    extraResultFound++;
                                    charsFrom.add(entry.getKey());
                                }
                            }
                        }
                    }
                }

                // Pass 2 searches reference plus main items by component: an item counts when
                // RoughComponents contains the character or the variant from getChtCharacter. Only
                // characters still empty after pass 1 are tried.
                allMatchItems.addAll(Utils.sArrSearchSingleBtItems);
                for (Map.Entry<Character, ArrayList<DictData.LanrotiaItem>> entry : mapResults.entrySet()) {
                    Character key = entry.getKey();
                    if (entry.getValue().isEmpty() && !charsFrom.contains(key)) {
                        Character chtChar = getChtCharacter(key);
                        for (DictData.LanrotiaItem item : allMatchItems) {
                            if (item.RoughComponents.contains(key.toString()) ||
                                    (chtChar != null && item.RoughComponents.contains(chtChar.toString()))) {
                                if (itemMatchRadical(item) &&
                                        itemMatchStructure(item) &&
                                        itemMatchStroke(item)) {
                                    item.MatchedChar = key;
                                    entry.getValue().add(item);
                                    extraResultFound++;
                                    charsFrom.add(key);
                                }
                            }
                        }
                    }
                }

                // Builds the banner text from the characters that got extra results. For example,
                // two such characters with 5 extra items produce a bracketed list joined by the
                // list separator, plus the count 5.
                if (extraResultFound > 0 && SettingsHelper.ShowExtraReferenceBanner) {
                    StringBuilder builder = new StringBuilder();
                    builder.append('[');
                    for (char c : charsFrom) {
                        builder.append(c).append('、');
                    }
                    // Drops the trailing separator left by the loop before the closing bracket.
                    builder.deleteCharAt(builder.length() - 1);
                    builder.append(']');

                    infoMsg = String.format(Locale.getDefault(),
                            "<i>%s未找到搜索结果, 显示<u>%d</u>个参考结果</i>",
                                    builder.toString(), extraResultFound);
                    Utils.setHtmlText(txtInfoBanner, infoMsg);
                    txtInfoBanner.setOnClickListener(v -> onExtraReferenceClick(v));
                    infoBannerShown = true;
                }
            }

            // Flattens the buckets in query order, so results stay grouped by query character.
            for (Map.Entry<Character, ArrayList<DictData.LanrotiaItem>> entry : mapResults.entrySet()) {
                mSetResults.addAll(entry.getValue());
            }
        }

        // Log line format: the query (in square brackets for component search), then
        // <structures,>, {radicals,} and $strokes,$, each ending in ';'. For example, a component
        // search with one radical gives "[q];{r,};".
        StringBuilder builder = new StringBuilder();
        if (!query.isEmpty()) {
            if (charType == SearchCharType.Component) {
                builder.append(String.format("[%s];", query));
            } else {
                builder.append(String.format("%s;", query));
            }
        }

        if (!FilterActivity.sStructureFilters.isEmpty()) {
            builder.append("<");
            builder.append(getFilters(FilterActivity.sStructureFilters));
            builder.append(">;");
        }

        if (!FilterActivity.sRadicalFilters.isEmpty()) {
            builder.append("{");
            builder.append(getFilters(FilterActivity.sRadicalFilters));
            builder.append("};");
        }

        if (!FilterActivity.sStrokeFilters.isEmpty()) {
            builder.append("$");
            builder.append(getStrokeFilters(FilterActivity.sStrokeFilters));
            builder.append("$;");
        }
        // The same string goes to the app's search log and to the user's search log.
        Utils.appendSearchLog(mContext, builder.toString());
        SettingsHelper.appendUserSearchLog(mContext, builder.toString());

        // On no results, result views stay hidden and the placeholder image stays visible.
        // Clearing filters from this dialog re-runs the search with the same query.
        if (mSetResults.isEmpty()) {
            // The clear-and-retry offer appears only for character searches with query characters
            // and active filters. Every other empty result gets a plain dialog.
            if (charType == SearchCharType.Character && !mSetChsCharInQuery.isEmpty() && !filterIsEmpty()) {
                UIHelperKotlinKt.showAppDialog(mContext,
                        "是否清除部首/结构过滤器，重新搜索？",
                        "提示",
                        "否",
                        "是",
                        dialog -> {
                            dialog.dismiss();
                            return Unit.INSTANCE;
                        },
                        dialog -> {
                            clearAllFilters();
                            dialog.dismiss();
                            doSearch(query);
                            return Unit.INSTANCE;
                        }
                );
            } else {
                Utils.showBaseDialog(mContext, "没有找到搜索结果!");
            }
            return;
        }

        ouImage.setVisibility(View.GONE);
        // The index button resets to the all-results label with the count. For example, 12 results
        // show 全部(12).
        String indexAll = "全部(" + mSetResults.size() + ")";
        mBtnIndexItems.setText(indexAll);

        // The banner is shown only when this search produced reference results. Otherwise it is
        // hidden so an old banner does not linger.
        infoBanner.setVisibility(infoBannerShown ?
                View.VISIBLE : View.GONE);

        showResult(true);
        // The adapter gets SearchHandler so that preview requests come back as MSG_SINGLE_PREVIEW.
        // It also gets the query characters as a list for grouping.
        mSearchResultAdapter = new SearchResultAdapter(mContext, SearchHandler,
                new ArrayList<>(mSetChsCharInQuery), mSetResults, orderType, charType);
        mRViewResults.setAdapter(mSearchResultAdapter);
        // A new sticky-header layout manager per search. scrollToResultPosition relies on this
        // type.
        mRViewResults.setLayoutManager(new StickyHeadersLinearLayoutManager<>(
                getContext()));
        mSearchResultAdapter.mRView = mRViewResults;
    }

    /**
     * Appends every list in the map into one flat list, in the map's iteration order.
     */
    private void addItems(Map<String, ArrayList<DictData.LanrotiaItem>> map, ArrayList<DictData.LanrotiaItem> allMatchItems) {
        for (ArrayList<DictData.LanrotiaItem> arrListItems : map.values()) {
            allMatchItems.addAll(arrListItems);
        }
    }

    /**
     * Looks up the character's STChar counterpart. It returns the counterpart only when the
     * counterpart exists and has more strokes than the key, and returns null otherwise. For
     * example, a 5-stroke key with an 8-stroke counterpart returns the counterpart. An STChar of
     * '0' means there is no counterpart to look up.
     */
    private Character getChtCharacter(Character key) {
        DictData.ChineseCharacter chtChar = DatabaseHelper.getChineseCharacter(key);
        if (chtChar != null) {
            char simplified = chtChar.STChar;
            if (simplified != '0') {
                DictData.ChineseCharacter simplifiedChar = DatabaseHelper.getChineseCharacter(simplified);
                if (simplifiedChar != null) {
                    if (chtChar.StrokeCount < simplifiedChar.StrokeCount) {
                        return simplifiedChar.Character;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Changes the hint only while the box is empty. An active filter summary takes precedence over
     * the generic character or component hint.
     */
    private void setSearchHint() {
        if (mEditTxtSearch.getText().toString().isEmpty()) {
            String filterString = getFilterString();
            if (filterString.isEmpty()) {
                String typeString = mTvCharType.getText().toString();
                String hintText = typeIsComponent(typeString) ?
                        getString(R.string.component_search) : getString(R.string.char_search);

                mEditTxtSearch.setHint(hintText);
            } else {
                mEditTxtSearch.setHint(filterString);
            }
        }
    }

    private boolean typeIsComponent(String s) {
        return s.equals(getString(R.string.component));
    }

    /**
     * Measuring here gives the char-type view a measured size before it is laid out, which
     * showCharTypeOtherwise uses for the popup size.
     */
    private void init() {
        setSearchHint();
        mViewCharType.measure(0, 0);
    }

    /**
     * Builds the hint summary, for example "部首: 水,木 结构: X 笔画: ...". Each section drops its
     * trailing comma, and every section but the stroke one ends with a space.
     */
    private String getFilterString() {
        StringBuilder builder = new StringBuilder();

        if (!FilterActivity.sRadicalFilters.isEmpty()) {
            builder.append("部首: ");
            for (String s : FilterActivity.sRadicalFilters) {
                builder.append(s).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.append(' ');
        }

        if (!FilterActivity.sStructureFilters.isEmpty()) {
            builder.append("结构: ");
            for (String s : FilterActivity.sStructureFilters) {
                builder.append(s).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.append(' ');
        }

        if (!FilterActivity.sStrokeFilters.isEmpty()) {
            builder.append("笔画: ");
            for (String s : FilterActivity.sStrokeFilters) {
                // Stroke codes are turned into their Chinese symbols for display; getStrokeFilters
                // uses a different conversion for the log.
                builder.append(Utils.strokeToChineseSymbol(s)).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * An empty filter accepts everything. Otherwise the item's radical must be one of the chosen
     * values (OR within the filter).
     */
    private boolean itemMatchRadical(DictData.LanrotiaItem item) {
        if (FilterActivity.sRadicalFilters.isEmpty()) {
            return true;
        }

        return FilterActivity.sRadicalFilters.contains(item.Radical);
    }

    private boolean itemMatchStructure(DictData.LanrotiaItem item) {
        if (FilterActivity.sStructureFilters.isEmpty()) {
            return true;
        }

        return FilterActivity.sStructureFilters.contains(item.Structure);
    }

    /**
     * An item passes when any one of its bracketed basic strokes is among the chosen strokes. The
     * empty list accepts all items.
     */
    private boolean itemMatchStroke(DictData.LanrotiaItem item) {
        if (FilterActivity.sStrokeFilters.isEmpty()) {
            return true;
        }

        // Splitting on both bracket characters turns "[a][b]" into "", "a", "", "b". The empty
        // pieces are skipped below.
        String[] seps = item.BasicStrokes.split("[\\[\\]]");
        for (String part : seps) {
            if (part.isEmpty()) {
                continue;
            }

            if (FilterActivity.sStrokeFilters.contains(part)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each filter is followed by a comma, trailing one included. This text goes into the search
     * log inside the $...$ part.
     */
    private String getStrokeFilters(ArrayList<String> filters) {
        StringBuilder builder = new StringBuilder();
        for (String filter : filters) {
            builder.append(Utils.strokeToChinese(filter)).append(',');
        }
        return builder.toString();
    }

    private String getFilters(ArrayList<String> filters) {
        StringBuilder builder = new StringBuilder();
        for (String filter : filters) {
            builder.append(filter).append(',');
        }
        return builder.toString();
    }

    /**
     * Non-VIP users see the trial status in the stroke item's title. VIP users get the fixed VIP
     * title. It is called again after a trial is granted.
     */
    private void syncStrokeText() {
        MenuItem item = mDrawerMenu.getMenu().findItem(R.id.filter_stroke);
        if (!SettingsHelper.UserIsVip) {
            TrialStatus tried = SettingsHelper.getVipTried("笔画查询");
            item.setTitle("笔画" + tried.toString());
        } else {
            item.setTitle(R.string.title_stroke_vip);
        }
    }

    /**
     * A count above zero shows the number on the badge and the clear-filters button. Zero hides
     * the badge and makes the button invisible while still taking space. It ends by refreshing the
     * hint, which depends on the filters.
     */
    private void syncBadge() {
        int filterCount = Utils.getFilterCount();
        if (filterCount > 0) {
            String text = "" + filterCount;
            mBadgeMenu.setBadgeText(text);
            mBtnClearAllFilters.setVisibility(View.VISIBLE);
        } else {
            mBadgeMenu.hide(false);
            mBtnClearAllFilters.setVisibility(View.INVISIBLE);
        }

        setSearchHint();
    }

    /**
     * Result ordering picked in the order popup and passed to SearchResultAdapter. Pingpu and Tie
     * also change how results and preview text are presented.
     */
    public enum ResultOrderType {
        Zi, Tie, Pingpu, Default;

        /**
         * Maps a label text to its type by comparing against string resources. Any label that
         * matches none of the three listed resources becomes Zi.
         */
        public static ResultOrderType stringToType(Context context, String s) {
            if (s.equals(context.getString(R.string.order_default))) {
                return Default;
            } else if (s.equals(context.getString(R.string.order_lanrotia))) {
                return Tie;
            } else if (s.equals(context.getString(R.string.order_tile))) {
                return Pingpu;
            } else {
                return Zi;
            }
        }

        public boolean isPingpu() {
            return this == Pingpu;
        }
    }

    public enum SearchCharType {
        Character, Component;

        /**
         * Only the exact character label maps to Character; anything else, including an empty
         * string, maps to Component.
         */
        public static SearchCharType stringToType(Context context, String s) {
            if (s.equals(context.getString(R.string.character))) {
                return Character;
            } else {
                return Component;
            }
        }
    }

    /**
     * Pager adapter for the preview overlay: each page shows one result's image with a title and
     * info text. Its size and rotation are taken from the fragment at build time.
     */
    public class SinglePagerAdapter extends PagerAdapter {
        public Context mContext;

        private int mParentWidth, mParentHeight;

        private final List<DictData.SearchResultItem> mItems;
        private final String mTitle;
        private final LayoutInflater inflater;
        private final RequestBuilder<Drawable> mRBLoading;

        public SinglePagerAdapter(Context context, String title,
                                  List<DictData.SearchResultItem> items) {
            mContext = context;
            // A loading animation request built once and reused as the thumbnail for every page.
            mRBLoading = Glide.with(context).asDrawable().load(R.mipmap.ajax_loader);
            mItems = items;
            mTitle = title;
            // The result layout's size is captured once here. A later layout change shows up only
            // when a new adapter is made, which happens on each preview open.
            mParentWidth = mLayoutResult.getWidth();
            mParentHeight = mLayoutResult.getHeight();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Removes the page view that instantiateItem returned; isViewFromObject matches them by
         * identity.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position,
                                   @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        /**
         * Used by the analyze button to get the item on the current page.
         */
        public DictData.SearchResultItem getCurrentItem(int position) {
            return mItems.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates a page and sizes the photo to the result area, swapping width and height when
         * rotated to landscape. It sets the title and info text, then loads the full-size image
         * with Glide. An outside tap closes the preview and a photo tap opens
         * SinglePreviewActivity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DictData.SearchResultItem item = mItems.get(position);

            View view = inflater.inflate(R.layout.single_preview, null);
            AutoPhotoView pvImage = view.findViewById(R.id.photoSingle);
            TextView txtInfo = view.findViewById(R.id.txtSingleInfo);
            TextView txtTitle = view.findViewById(R.id.txtTitle);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    mParentWidth, mParentHeight);
            if (SettingsHelper.SinglePreviewRotation) {
                boolean portrait = UIHelper.isPortrait(lastRotation);
                if (!portrait) {
                    // Swapping and centering: a 1080x1920 parent gives 1920x1080 with topMargin
                    // (1920-1080)/2 = 420 and leftMargin -420, so the rotated photo sits centered.
                    params.width = mParentHeight;
                    params.height = mParentWidth;
                    params.topMargin = (params.width - params.height) / 2;
                    params.leftMargin = (params.height - params.width) / 2;
                }

                pvImage.setRotation(lastRotation);

                // Text is rotated only for portrait angles; in landscape only the photo turns.
                if (UIHelper.isPortrait(lastRotation)) {
                    txtTitle.setRotation(lastRotation);
                    txtInfo.setRotation(lastRotation);
                }
            }

            pvImage.setLayoutParams(params);

            // Reads the fragment's order type: Tie shows the item's toString text, and every other
            // type shows the single-info text.
            if (mOrderType != ResultOrderType.Tie) {
                txtInfo.setText(item.getSingleInfo(false));
            } else {
                txtInfo.setText(item.toString());
            }

            // Reference and fake items are drawn in italics with a light color from Utils.
            // Otherwise the normal style is set explicitly, so no style carries over from another
            // item.
            boolean isReference = Utils.ItemIsReference(item);
            boolean isFakeData = Utils.ItemIsFake(item);
            if (isReference || isFakeData) {
                txtInfo.setTypeface(null, Typeface.ITALIC);
                txtTitle.setTypeface(null, Typeface.ITALIC);
                txtInfo.setTextColor(Utils.getLightRefColor(isFakeData));
                txtTitle.setTextColor(Utils.getLightRefColor(isFakeData));
            } else {
                txtInfo.setTypeface(null, Typeface.NORMAL);
                txtTitle.setTypeface(null, Typeface.NORMAL);
            }

            // Title with a 1-based page count. For example, page index 0 of 4 gives "title(1/4)".
            String itemInfoText = String.format(Locale.getDefault(), "%s(%d/%d)",
                    mTitle, position + 1, getCount());
            txtTitle.setText(itemInfoText);
            view.setBackground(null);
            txtTitle.setVisibility(View.VISIBLE);

            // load the original-size image, showing the loading animation until it is ready
            Glide.with(view).asDrawable().load(item.SingleUrl)
                    .priority(Priority.IMMEDIATE)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .listener(new SingleRequestListener(pvImage, position, lastRotation))
                    .thumbnail(mRBLoading)
                    .into(pvImage);

            // Added at full size; the photo view inside keeps the sized layout params set above.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A tap outside the photo goes through the close button's click, so it follows the
            // same path as pressing close.
            pvImage.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                @Override
                public void onOutsidePhotoTap(ImageView imageView) {
                    mBtnClose.performClick();
                }
            });

            // A tap on the photo opens the full single preview for this item.
            pvImage.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    directToSingleActivity(item);
                }
            });

            return view;
        }

        /**
         * Glide listener that keeps the page's photo view, page index and the rotation in effect
         * when the request began.
         */
        public class SingleRequestListener implements RequestListener<Drawable> {
            public AutoPhotoView pvImage;
            public int position;
            public int rotation;

            public SingleRequestListener(AutoPhotoView pvImage, int position, int rotation) {
                this.pvImage = pvImage;
                this.position = position;
                this.rotation = rotation;
            }

            /**
             * Returning false lets Glide go on with its usual failure handling for the target.
             */
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                Log.d(TAG, "onResourceReady() " + position);

                Log.d(TAG, "size: " + resource.getMinimumWidth() + "," + resource.getMinimumHeight());
                Log.d(TAG, "photoview: " + pvImage.getWidth() + ", " + pvImage.getHeight());
                Log.d(TAG, "photoview: " + pvImage.getMinimumScale() + ", " + pvImage.getMediumScale() + "," + pvImage.getMaximumScale());
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pvImage.getLayoutParams();

                Log.d(TAG, "lp width: " + lp.width + ", height: " + lp.height +
                        ", leftMargin: " + lp.leftMargin + ", topMargin: " + lp.topMargin);

                // The scale is computed from the drawable and the photo's layout size. That size
                // already has width and height swapped when the page was built rotated.
                float autoScale = SinglePreviewActivity.getAutoScale(pvImage, resource, lp.width, lp.height);
                pvImage.setAutoScale(autoScale);

                // Scaling is posted 10 ms later on SearchHandler and given the drawable.
                SearchHandler.postDelayed(new AlbumPreviewActivity.AutoScaleRunnable(pvImage, resource), 10);

                // Returning true tells Glide the listener handled the resource, so Glide does not
                // set it on the target itself.
                return true;
            }
        }

    }

}
