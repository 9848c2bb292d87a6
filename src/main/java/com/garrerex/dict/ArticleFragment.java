/*
 * Shows articles grouped by collection in a RecyclerView, with a side drawer for jumping to a
 * group. onCreateView binds the views and keeps the drawer button disabled. onResume starts a load
 * while the loading layout is still visible, and the result reaches initArticles on the main
 * thread. initArticles groups the articles into a static map, builds the adapter and fills the
 * drawer menu. The adapter gives each collection two rows, a header at the even position and its
 * article links at the odd one, so rows 2k and 2k+1 both belong to collection k. A failed load
 * shows a text that retries when tapped.
 */
package com.garrerex.dict;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.jay.widget.StickyHeaders;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.UIHelperKotlinKt;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.model.Article;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pl.droidsonroids.gif.GifImageView;

public class ArticleFragment extends Fragment implements FragmentBack {
    private static final String TAG = ArticleFragment.class.getSimpleName();
    @BindView(R.id.tvLoading)
    public TextView mTvLoading;
    @BindView(R.id.loadingGifLayout)
    public View mLayoutLoading;
    @BindView(R.id.loadingGif)
    public GifImageView mGifLoading;
    @BindView(R.id.recyclerArticles)
    public RecyclerView mRViewArticles;

    @BindView(R.id.btnDrawerMenu)
    public MaterialButton mBtnDrawerMenu;
    @BindView(R.id.drawer_menu)
    public NavigationView mDrawerMenu;
    @BindView(R.id.drawerContainer)
    public DrawerLayout mDrawerLayout;

    private Disposable mDisposable;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Static, so the grouped articles are shared by every instance of this fragment. The
     * LinkedHashMap keeps collections in the order their first article arrived, and that order
     * sets the group order in both the list and the drawer.
     */
    private static final LinkedHashMap<String, List<Article>> mArticleItems = new LinkedHashMap<>();
    /**
     * Holds the keys of mArticleItems as a list, so the adapter can look up a collection by index.
     * It is rebuilt in initArticles after the map is filled.
     */
    private static List<String> mArticleTitles = new ArrayList<>();

    private Drawable mDrawableNormal;
    private Drawable mDrawableOpened;


    /**
     * Extra keys under which the article link and title are put into the WebActivity intent.
     */
    public static final String BUNDLE_URL = "url";
    public static final String BUNDLE_TITLE = "title";
    /**
     * Collection whose items are drawn in italics without a click listener;
     * ArticleViewHolder.setContent matches it by exact string equality.
     */
    private static final String REFERENCES = "参考资料";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getContext();

        mDrawableOpened = ContextCompat.getDrawable(App.Companion.getInstance(), R.mipmap.baseline_menu_open_black_24);
        mDrawableNormal = ContextCompat.getDrawable(App.Companion.getInstance(), R.mipmap.outline_menu_black_24);

        View view = inflater.inflate(R.layout.fragment_article, container, false);
        ButterKnife.bind(this, view);
        mBtnDrawerMenu.setOnClickListener(this::handleMenuButtonClick);
        // Stays disabled until initArticles has filled the drawer menu and enables the button.
        mBtnDrawerMenu.setEnabled(false);
        mTvLoading.setOnClickListener(this::handleLoadRetry);
        mInflater = LayoutInflater.from(mContext);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading layout stays visible until initArticles hides it, so this reloads only while
        // no list has been shown. Any earlier request is disposed first, so this path never leaves
        // two requests running.
        if (Utils.viewIsVisible(mLayoutLoading)) {
            unsubscribe();
            subscribe();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late response from calling initArticles or setLoadFailed after
        // the bound views are gone.
        unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {
        UIHelper.restoreStatusBarColor(getActivity());
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Holder for the even rows. setContent shows the collection name and always hides the
     * separator.
     */
    public static class ArticleHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtArticleHeader)
        public TextView tvHeader;
        @BindView(R.id.viewSeparator)
        public View separatorView;

        public ArticleHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setContent(String header) {
            tvHeader.setText(header);
            separatorView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-static inner class, because filling rows reads the fragment's mContext and mInflater.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layoutItems)
        public LinearLayout layoutItems;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rebuilds the row from scratch on every bind: it removes the old item views, then
         * inflates one article_item per article. The collection name and each article title are
         * marked as shown in SettingsHelper the first time they are bound.
         */
        public void setContent(List<Article> articles, String collectionName) {
            layoutItems.removeAllViews();
            if (SettingsHelper.isArticleNew(collectionName)) {
                SettingsHelper.setArticleShowed(collectionName);
            }
            int blueColor = ContextCompat.getColor(mContext, R.color.blue);
            int darkBlueColor = ContextCompat.getColor(mContext, R.color.dark_blue);
            for (Article article : articles) {
                if (SettingsHelper.isArticleNew(article.title)) {
                    SettingsHelper.setArticleShowed(article.title);
                }
                View view = mInflater.inflate(R.layout.article_item, null);
                MaterialButton iconNew = view.findViewById(R.id.newIcon);
                TextView articleTitle = view.findViewById(R.id.articleTitle);

                // The badge follows article.isNew, not the SettingsHelper flag checked above.
                if (article.isNew) {
                    iconNew.setVisibility(View.VISIBLE);
                } else {
                    iconNew.setVisibility(View.GONE);
                }
                Utils.setHtmlText(articleTitle, article.title);

                // 参考资料以斜体显示，不可点击
                if (!collectionName.equals(REFERENCES)) {
                    articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_LINK_SIZE);
                    articleTitle.setTextColor(blueColor);

                    articleTitle.setOnClickListener((v) -> {
                        String fullLink = new StringBuilder("http://www.dict-site.example")
                            .append(article.url).append("?id=").append(article.id).toString();
                        // A url containing "http" is used as-is. Otherwise the relative url is
                        // joined to a fixed site prefix with the id as a query parameter; for
                        // example, url /a/b with id 7 gives prefix + /a/b?id=7.
                        String link = article.url.contains("http") ? article.url : fullLink;
                        // The title turns dark blue once tapped. A rebind of the row inflates a
                        // fresh view, which starts blue again.
                        articleTitle.setTextColor(darkBlueColor);
                        Intent i = new Intent(mContext, WebActivity.class);
                        i.putExtra(BUNDLE_TITLE, article.title);
                        i.putExtra(BUNDLE_URL, link);
                        mContext.startActivity(i);
                    });
                } else {
                    articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    articleTitle.setTypeface(null, Typeface.ITALIC);
                }
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. They are set here because the view
                // was inflated with a null parent, so no layout params from its XML were applied.
                view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                layoutItems.addView(view);
            }
        }
    }

    /**
     * Groups the loaded articles by collection, then swaps the loading layout for the list and
     * fills the drawer. For example, articles in collections A, B, A give A=[first, third],
     * B=[second], in the order A, B.
     */
    private void initArticles(List<Article> articles) {
        // The map is static, so it may still hold a previous load and must be emptied first.
        mArticleItems.clear();
        for (Article article : articles) {
            List<Article> items = mArticleItems.get(article.collection);
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(article);
            mArticleItems.put(article.collection, items);
        }
        mArticleTitles = new ArrayList<>(mArticleItems.keySet());

        ArticleRViewAdapter adapter = new ArticleRViewAdapter(mContext);
        mRViewArticles.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getContext()));
        mRViewArticles.setAdapter(adapter);
        mRViewArticles.setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(View.GONE);

        // 填充侧边栏
        Menu menu = mDrawerMenu.getMenu();
        for (String s : mArticleItems.keySet()) {
            // Each item's id and order are the menu size at the moment it is added, so on an empty
            // menu the nth collection gets id n-1. handleDrawerItemSelected reads this id as the
            // group index.
            menu.add(Menu.NONE, menu.size(), menu.size(),s);
        }
        mDrawerMenu.setNavigationItemSelectedListener(this::handleDrawerItemSelected);

        // Keeps the button icon in step when the drawer is opened or closed by swiping, not only
        // through toggleDrawer.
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
        mBtnDrawerMenu.setEnabled(true);
    }

    public class ArticleRViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaders, StickyHeaders.ViewSetup {
        public LayoutInflater mInflater;
        public Context mContext;

        public ArticleRViewAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a header row and type 2 a content row; onCreateViewHolder picks the layout
            // by this value.
            return position % 2 == 0 ? 1 : 2;    // 偶数位为标题，奇数位为内容
        }

        @Override
        public int getItemCount() {
            // Two rows per collection; with no collections the list is empty.
            return mArticleItems.size() * 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                // Only row 0 gets the 10dp top padding. Every other row sets 0 explicitly, because
                // a recycled view may still carry the 10dp from position 0.
                UIHelperKotlinKt.setPaddingTop(holder.itemView, (int) UIHelperKotlinKt.getDp(10));
            } else {
                UIHelperKotlinKt.setPaddingTop(holder.itemView, 0);
            }
            Log.d(TAG, "onBindViewHolder:" + position);
            // For example, positions 4 and 5 both map to collection index 2: the header and the
            // content, respectively.
            int collectionIndex = position / 2;
            String collectionName = mArticleTitles.get(collectionIndex);
            // The holder class, fixed by the view type, decides which setContent runs.
            if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).setContent(mArticleItems.get(collectionName), collectionName);
            } else {
                ((ArticleHeaderViewHolder) holder).setContent(collectionName);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {  // 标题
                View itemView = mInflater.inflate(R.layout.article_header_item, parent, false);
                return new ArticleHeaderViewHolder(itemView);
            } else {  // 内容
                View itemView = mInflater.inflate(R.layout.article_content, parent, false);
                return new ArticleViewHolder(itemView);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public boolean isStickyHeader(int position) {
            return false;
        }

        @Override
        public void setupStickyHeaderView(View stickyHeader) {
            // Lifts a pinned header above the scrolling rows; teardown below resets the elevation
            // to 0.
            stickyHeader.setElevation(3.0f);
        }

        @Override
        public void teardownStickyHeaderView(View stickyHeader) {
            stickyHeader.setElevation(0.0f);
        }
    }

    /**
     * Text size in sp for clickable article titles; reference entries use 16 instead.
     */
    private static final float ARTICLE_LINK_SIZE = 18;

    private void scrollToArticlePosition(int groupPosition) {
        // Group k's header sits at adapter position 2k.
        mRViewArticles.smoothScrollToPosition(groupPosition * 2);
    }

    // 先定位到该组的内容项，除最后一组外 50ms 后再定位到该组标题
    private boolean handleDrawerItemSelected(MenuItem item) {
        int groupPosition = item.getItemId();
        // For group 3, this jumps at once to content row 7, then 50 ms later smooth-scrolls to
        // header row 6.
        mRViewArticles.scrollToPosition(groupPosition * 2 + 1);
        if (groupPosition != mArticleItems.size() - 1) {
           mRViewArticles.postDelayed(() -> scrollToArticlePosition(groupPosition), 50);
        }
        toggleDrawer(false);
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    private void handleMenuButtonClick(View view) {
        // Toggles from the drawer's actual state, so swipes and taps cannot get out of step.
        toggleDrawer(!mDrawerLayout.isDrawerOpen(mDrawerMenu));
    }

    private void handleLoadRetry(View view) {
        // Puts the spinner back in place of the failure text before requesting again.
        mGifLoading.setVisibility(View.VISIBLE);
        mTvLoading.setVisibility(View.GONE);
        subscribe();
    }

    private void handleLoadError(Throwable throwable) {
        setLoadFailed();
    }

    private void setLoadFailed() {
        // Views are updated only while the fragment is visible. Otherwise the loading layout stays
        // shown, so the next onResume reloads.
        if (isVisible()) {
            mGifLoading.setVisibility(View.GONE);
            mTvLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(getString(R.string.load_failed));
        }
    }

    private void subscribe() {
        // The request runs on the io scheduler and delivers to the main thread, where initArticles
        // and handleLoadError touch views. The disposable is kept so that unsubscribe can cancel
        // the request.
        mDisposable = ApiHelper.getOyxApi().listArticles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::initArticles, this::handleLoadError);
    }

    private void toggleDrawer(boolean isOpen) {
        // The drawer is attached at the END edge. The icon is set here as well, because the drawer
        // listener fires only once opening or closing finishes.
        if (isOpen) {
            mBtnDrawerMenu.setIcon(mDrawableOpened);
            mDrawerLayout.openDrawer(Gravity.END);
        } else {
            mBtnDrawerMenu.setIcon(mDrawableNormal);
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    private void unsubscribe() {
        // Does nothing when no request was ever made or the last one has already ended.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


}
