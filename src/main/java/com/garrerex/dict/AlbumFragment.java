/*
 * Shows the user's album list in a RecyclerView backed by mBtWorks, a local copy of
 * Utils.sArrAlbumBtWorks that initAdapter reloads. A long press starts a vertical drag through
 * dragHelper, which swaps entries in mBtWorks and saves the new order when the row is released. A
 * horizontal swipe on a row, handled by AlbumGestureListener and AlbumViewHolder.onTouch, slides
 * the row open to show a remove button on one side or the Search and Jizi check boxes on the
 * other. Check box changes set needUpdateGlobalData, which updateGlobalData acts on during pause
 * or hide. The add button opens a popup of works from Utils.sArrBtWorks not yet listed, and
 * picking one appends it to the shared list. The drag callbacks set dragInProgress, and onTouch
 * reads it so swipes are ignored while a row is being dragged.
 */
package com.garrerex.dict;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.Interface.VipLinearLayout;
import com.garrerex.dict.view.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Implements FragmentBack: onShow reloads the list, onHide runs any pending global update, and
 * onBack returns false in every case.
 */
public class AlbumFragment extends Fragment implements FragmentBack {
    public static final String TAG = AlbumFragment.class.getSimpleName();
    /**
     * Pixel threshold used by onScroll. Before a swipe has claimed the gesture, a predicted offset
     * between -5 and 5 neither colours the row nor moves it.
     */
    private static final int SCROLL_DEBOUNCE = 5;
    /**
     * Only vertical drags are allowed, started by a long press. Swipe is disabled here because
     * horizontal movement belongs to each row's own gesture listener.
     */
    private final ItemTouchHelper.Callback dragHelper = new ItemTouchHelper.Callback() {
        // The last action state seen. It starts at -1, so the first DRAG notification always
        // counts as a new drag, and repeated DRAG notifications run the lift animation and
        // onDragStart only once.
        private int previousState = -1;

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            // The drag flags are UP and DOWN and the swipe flags are zero, so the helper can
            // reorder rows but never swipe them away.
            return makeMovementFlags(ItemTouchHelper.DOWN|ItemTouchHelper.UP, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            Log.d(TAG, "onMove");
            // The adapter does the swap. Returning true tells ItemTouchHelper the move happened.
            // Dragging the row at position 3 over the one at 2, for example, calls onItemMove(3,
            // 2).
            mRViewAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Swipe is disabled.
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            Log.d(TAG, "onSelectedChanged: " + actionState);

            // The holder is used only inside this branch, because on release the state is IDLE and
            // the holder argument may be null.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (actionState != previousState) {
                    ViewPropertyAnimator animator = viewHolder.itemView.animate();
                    animator.translationZ(16f);
                    animator.setDuration(150);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    // A view's animator is reused, so the listener clearView installs would
                    // otherwise stay attached and call onDragEnd when this lift animation
                    // finishes.
                    animator.setListener(null);
                    animator.start();
                    // Sets dragInProgress so that onTouch lets touches pass while the row is being
                    // dragged.
                    mRViewAdapter.onDragStart();
                }
            }

            previousState = actionState;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            Log.d(TAG, "clearView: ");

            // Lowers the row back to Z 0 over 50 ms. dragInProgress is cleared only in
            // onAnimationEnd, so a swipe cannot start while the row is still settling.
            ViewPropertyAnimator animator = viewHolder.itemView.animate();
            animator.translationZ(0);
            animator.setDuration(50);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mRViewAdapter.onDragEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();

            // By now onItemMove has already rearranged mBtWorks. The folder names taken from it
            // are saved as the album order, then Utils.reorderAlbumJiziWork is called. This runs
            // at the end of every drag, including drags that moved nothing.
            SettingsHelper.updateAlbumOrder(Utils.getAlbumList(mBtWorks));

            Utils.reorderAlbumJiziWork();
        }
    };

    /**
     * The drag callback calls into this interface. AlbumRViewAdapter implements it by swapping
     * mBtWorks entries and toggling dragInProgress.
     */
    public interface AlbumItemTouchAdapter {
        void onItemMove(int fromPosition, int toPosition);
        void onDragStart();
        void onDragEnd();
    }

    private Context mContext;
    private RecyclerView mRViewAlbumList;
    private AlbumRViewAdapter mRViewAdapter;
    private TextView mTxtSubtitle;
    private PopupWindow mPopupAddAlbums;
    private View mViewParentList;
    /**
     * A pixel size read from a dimen. It is used to measure the longest name in the add popup so
     * every row there gets the same width.
     */
    private int addAlbumTextSize;
    private BadgeView badge;
    private MaterialButton mBtnAdd;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * The list the adapter reads. Drags reorder it, removal deletes from it, and initAdapter
     * replaces its whole contents with the shared list.
     */
    private final ArrayList<DictData.LanrotiaWork> mBtWorks = new ArrayList<>();
    /**
     * The adapter's drag callbacks set and clear dragInProgress, and onTouch reads it.
     * needUpdateGlobalData is set by either check box listener and cleared by updateGlobalData.
     */
    private boolean dragInProgress=false, needUpdateGlobalData=false;

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The popup code and both inner adapters use this fragment field as their context.
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        final Context context = getContext();

        mRViewAlbumList = view.findViewById(R.id.recyclerLanrotiaAlbums);
        mTxtSubtitle = view.findViewById(R.id.txtLanrotiaSubtitle);
        mViewParentList = view.findViewById(R.id.layoutAlbumList);
        addAlbumTextSize = getResources().getDimensionPixelSize(R.dimen.album_to_add_text);

        mRViewAdapter = new AlbumRViewAdapter(context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRViewAlbumList.setLayoutManager(mLayoutManager);
        mRViewAlbumList.setAdapter(mRViewAdapter);

        // Attaching the callback lets a long press on any row start a reorder drag.
        mItemTouchHelper = new ItemTouchHelper(dragHelper);
        mItemTouchHelper.attachToRecyclerView(mRViewAlbumList);

        DividerItemDecoration itemDecor = new DividerItemDecoration(mRViewAlbumList.getContext(),
                mLayoutManager.getOrientation());
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.album_separator);
        itemDecor.setDrawable(divider);
        mRViewAlbumList.addItemDecoration(itemDecor);

        mBtnAdd = view.findViewById(R.id.btnAdd);
        // The button passes itself as the anchor view that the popup drops down from.
        mBtnAdd.setOnClickListener(this::showAlbumsToAdd);
        FrameLayout addFrame = view.findViewById(R.id.addFrame);
        // This must run after mTxtSubtitle and mRViewAdapter are assigned, because it notifies the
        // adapter and writes the item count into the subtitle.
        initAdapter();

        try {
            // The badge is bound to the frame holding the add button. It shows how many of the
            // addable albums SettingsHelper counts as new.
            badge = BadgeView.build(mContext)
                    .setTextSizeSp(12)
                    .bind(addFrame);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Sets the starting count. It is refreshed again whenever the add popup is dismissed.
        syncNewBadge();

        return view;
    }

    /**
     * Copies Utils.sArrAlbumBtWorks into mBtWorks, redraws every row and updates the count. It is
     * called on create, on show and after an add.
     */
    private void initAdapter(){
        mBtWorks.clear();
        mBtWorks.addAll(Utils.sArrAlbumBtWorks);
        mRViewAdapter.notifyDataSetChanged();
        syncTitle();
    }

    private void clickAlbum(DictData.LanrotiaWork btWork){
        // Passes the album's Folder and an imageIndex extra of -1 to AlbumPreviewActivity.
        Intent intent = new Intent(getContext(), AlbumPreviewActivity.class);
        intent.putExtra("albumFolder", btWork.Folder);
        intent.putExtra("imageIndex", -1);
        startActivity(intent);
    }

    /**
     * Appends the work to the shared list and adds the Album tag to its usage set, then reloads
     * the local copy. The popup is dismissed and its field cleared so onResume does not touch it
     * again. Finally the list scrolls to the new last row.
     */
    private void addAlbum(DictData.LanrotiaWork btWork){
        Utils.sArrAlbumBtWorks.add(btWork);
        Set<String> usage = Utils.getWorkUsage(btWork);
        usage.add(Utils.ReferenceBtUsage.Album.toString());
        Utils.setWorkUsage(btWork, usage);

        initAdapter();
        mPopupAddAlbums.dismiss();
        mPopupAddAlbums = null;

        mRViewAlbumList.scrollToPosition(mBtWorks.size()-1);
    }

    private void showAlbumsToAdd(View anchorView) {
        ArrayList<DictData.LanrotiaWork> albums = getAlbumToAdd();
        Context context = mContext;
        // When every work is already listed, a dialog with a message is shown and no popup is
        // built.
        if(albums.isEmpty()){
            Utils.showBaseDialog(context, "所有碑帖已在列表中！");
            return;
        }

        // The popup's height is capped at the height of the list's parent layout so it does not
        // run past the list area.
        int maxHeight = mViewParentList.getHeight();
        String itemMax = getMaxLengthName(albums);
        TextView txtMax = new TextView(context);
        txtMax.setTextSize(TypedValue.COMPLEX_UNIT_PX, addAlbumTextSize);
        txtMax.setSingleLine();
        // Measures the longest name at the popup's text size. If it measures 183.6 px, for
        // example, (int)w+10 gives a 193 px width for every name view.
        float w = txtMax.getPaint().measureText(itemMax);

        RecyclerView rvFolders = new RecyclerView(context, null);
        rvFolders.setAdapter(new AddAlbumAdapter(albums, (int)w+10));
        rvFolders.setLayoutManager(new LinearLayoutManager(context));
        rvFolders.setBackground(ContextCompat.getDrawable(context, R.drawable.add_album_bg));

        DividerItemDecoration itemDecor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.album_separator);
        itemDecor.setDrawable(divider);
        rvFolders.addItemDecoration(itemDecor);

        PopupWindow popupWindow = Utils.getPopupWindow(rvFolders,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int dy = mContext.getResources().getDimensionPixelOffset(R.dimen.separator_navi_height);
        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.add_album_border);

        // Measuring without constraints gives the height of all rows. That height is then compared
        // against maxHeight.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if(popupWindow.getContentView().getMeasuredHeight() > maxHeight){
            popupWindow.setHeight(maxHeight);
        }

        // Shows the popup below the anchor, shifted left by add_album_border and down by
        // separator_navi_height plus 5 px.
        popupWindow.showAsDropDown(anchorView, -width, dy+5);
        mPopupAddAlbums = popupWindow;
        // Binding a popup row calls SettingsHelper.setNewAlbumClicked, so the new count can change
        // while the popup is open. Every dismissal re-syncs the badge.
        popupWindow.setOnDismissListener(this::syncNewBadge);
    }

    private void updateGlobalData(){
        // Does nothing unless a check box changed since the last call. The flag is cleared before
        // the call, so one batch of changes triggers one update.
        if(needUpdateGlobalData){
            needUpdateGlobalData = false;
            Utils.updateGlobalData();
        }
    }

    @Override
    public void onPause() {
        // Applies pending Search or Jizi changes before the fragment pauses.
        updateGlobalData();
        super.onPause();
    }

    @Override
    public void onHide() {
        // Hiding the fragment applies pending changes as well, matching onPause.
        updateGlobalData();
    }

    @Override
    public void onShow() {
        // Re-reads the shared list each time the fragment is shown.
        initAdapter();
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An add popup still showing when the fragment resumes is dismissed and its field cleared.
        if(mPopupAddAlbums != null && mPopupAddAlbums.isShowing()){
            mPopupAddAlbums.dismiss();
            mPopupAddAlbums = null;
        }
    }

    /**
     * Keeps the works from Utils.sArrBtWorks, in their global order, whose Folder is not among the
     * names Utils.getAlbumList returns for mBtWorks. The result is empty when every work is
     * already listed.
     */
    public ArrayList<DictData.LanrotiaWork> getAlbumToAdd(){
        ArrayList<String> existAlbum = Utils.getAlbumList(mBtWorks);
        ArrayList<DictData.LanrotiaWork> albums = new ArrayList<>();
        for(DictData.LanrotiaWork btWork: Utils.sArrBtWorks){
            if( !existAlbum.contains(btWork.Folder))
                albums.add(btWork);
        }
        return albums;
    }

    /**
     * The count comes from SettingsHelper.getAlbumNewSize over the addable albums. At zero the
     * badge is made INVISIBLE, so it still keeps its layout space.
     */
    private void syncNewBadge(){
        int size = SettingsHelper.getAlbumNewSize(getAlbumToAdd());
        if(size>0){
            badge.setBadgeNumber(size);
            badge.setVisibility(View.VISIBLE);
        }else
            badge.setVisibility(View.INVISIBLE);
    }

    /**
     * Compares names by character count, not pixel width. The strict comparison keeps the first of
     * several equally long names, and an empty list returns an empty string.
     */
    private String getMaxLengthName(ArrayList<DictData.LanrotiaWork> albums) {
        int len=0;
        String longest = "";
        for (DictData.LanrotiaWork btWork : albums) {
            String name = btWork.getFolderParentheses();
            if(name.length() > len){
                len = name.length();
                longest = name;
            }
        }
        return longest;
    }

    private void syncTitle(){
        // Writes the item count in parentheses using the default locale, so seven albums show as
        // "(7)".
        mTxtSubtitle.setText(String.format(Locale.getDefault(), "(%d)", mBtWorks.size()));
    }


    /**
     * Binds album_item rows to mBtWorks and applies drag moves to that same list.
     */
    public class AlbumRViewAdapter extends RecyclerView.Adapter<AlbumViewHolder> implements AlbumItemTouchAdapter {
        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        public AlbumRViewAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.album_item, parent, false);
            return new AlbumViewHolder(view, mContext);
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
            holder.setBtWork(mBtWorks.get(position));
        }

        @Override
        public int getItemCount() {
            return mBtWorks.size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            Log.d(TAG, "onItemMove: "+fromPosition+" -> "+ toPosition);
            // Swaps the two entries and reports a move rather than a data change, so the dragged
            // view holder stays bound while the list order follows the drag.
            Collections.swap(mBtWorks, fromPosition, toPosition);

            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onDragStart() {
            dragInProgress = true;
        }

        @Override
        public void onDragEnd() {
            dragInProgress = false;
        }
    }

    /**
     * A row with a sliding front layer, mItemLayout, over menu layouts on both sides. Its touch
     * listener feeds a gesture detector and snaps the layer into place on release.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        public TextView mTxtAlbum;
        public TextView mTxtVersion;
        public TextView mTxtInfo;
        public MaterialButton mViewAlbum;
        public View mMenuLayout;
        public VipLinearLayout mItemLayout;
        public MaterialButton mBtnRemove;
        public View mScopeLayout;
        public GestureDetectorCompat gestureDetector;
        public CheckBox mCheckSearch, mCheckJizi;
        public Context mContext;
        public DictData.LanrotiaWork mBtWork;

        public AlbumViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mTxtAlbum = itemView.findViewById(R.id.txtAlbumName);
            mTxtVersion = itemView.findViewById(R.id.txtAlbumVersion);
            mTxtInfo = itemView.findViewById(R.id.txtAlbumInfo);
            mViewAlbum = itemView.findViewById(R.id.btnViewAlbum);
            mMenuLayout = itemView.findViewById(R.id.menuLayout);
            mItemLayout = itemView.findViewById(R.id.itemLayout);
            mBtnRemove = itemView.findViewById(R.id.btnRemoveAlbum);
            mScopeLayout = itemView.findViewById(R.id.scopeLayout);

            mContext = context;
            // Each holder has its own detector and listener, so swipe state such as the starting
            // translation is kept per row.
            gestureDetector = new GestureDetectorCompat(mContext,
                    new AlbumGestureListener(AlbumViewHolder.this));
        }

        @SuppressLint("ClickableViewAccessibility")
        public void setBtWork(DictData.LanrotiaWork btWork){
            Resources res = mContext.getResources();
            int colorNormal = res.getColor(R.color.dark_slate_gray),
                    colorVersion = res.getColor(R.color.dark_slate_blue),
                    colorWhite = res.getColor(R.color.white);
            Drawable iconAlbum = ContextCompat.getDrawable(mContext, R.mipmap.view_album_new);
            Drawable iconAlbumNew = ContextCompat.getDrawable(mContext, R.mipmap.view_album);
            final CheckBox checkSearch = itemView.findViewById(R.id.checkSearch);
            final CheckBox checkJizi = itemView.findViewById(R.id.checkJizi);

            Set<String> usage = Utils.getWorkUsage(btWork);

            mBtWork = btWork;
            mCheckSearch = checkSearch;
            mCheckJizi = checkJizi;

            // The remove button and both check boxes ignore touches until a swipe opens their
            // side. onTouch re-enables them.
            enableTouch(mBtnRemove,false);
            enableTouch(mCheckSearch,false);
            enableTouch(mCheckJizi,false);

            // The listeners are removed before setChecked, so restoring a recycled row's state
            // does not fire the previous work's listener, change its usage or set
            // needUpdateGlobalData.
            checkSearch.setOnCheckedChangeListener(null);
            checkJizi.setOnCheckedChangeListener(null);
            checkSearch.setChecked(usage.contains(Utils.ReferenceBtUsage.Search.toString()));
            checkJizi.setChecked(usage.contains(Utils.ReferenceBtUsage.Jizi.toString()));

            // Each toggle re-reads the usage set, adds or removes the Search tag, stores the set
            // and marks global data as pending. The Jizi listener below does the same for its tag.
            checkSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean b) {
                    Set<String> usage = Utils.getWorkUsage(btWork);
                    if(b) usage.add(Utils.ReferenceBtUsage.Search.toString());
                    else usage.remove(Utils.ReferenceBtUsage.Search.toString());
                    Utils.setWorkUsage(btWork, usage);

                    needUpdateGlobalData = true;
                }
            });
            checkJizi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean b) {
                    Set<String> usage = Utils.getWorkUsage(btWork);
                    if(b) usage.add(Utils.ReferenceBtUsage.Jizi.toString());
                    else usage.remove(Utils.ReferenceBtUsage.Jizi.toString());
                    Utils.setWorkUsage(btWork, usage);

                    needUpdateGlobalData = true;
                }
            });

            // Swiping and removing are wired only for VIP users or reference works. Otherwise both
            // listeners are cleared, so the row cannot slide open.
            if(SettingsHelper.UserIsVip || btWork.isReferenceWork()) {
                itemView.setOnTouchListener(this);
                // Removes the Album tag, deletes the work from the shared and local lists, and
                // reports the removal at the holder's current adapter position before updating the
                // count.
                mBtnRemove.setOnClickListener(view -> {
                    Set<String> usageRemoved = Utils.getWorkUsage(btWork);
                    usageRemoved.remove(Utils.ReferenceBtUsage.Album.toString());
                    Utils.setWorkUsage(btWork, usageRemoved);

                        Utils.sArrAlbumBtWorks.remove(btWork);
                        mBtWorks.remove(btWork);

                        mRViewAdapter.notifyItemRemoved(getAdapterPosition());
                    syncTitle();
                });
            }else{
                mBtnRemove.setOnClickListener(null);
                itemView.setOnTouchListener(null);
            }

            mViewAlbum.setOnClickListener(view -> onVipAlbumClicked(btWork, view));

            // True only when the user is not VIP and the trial for the given category is active.
            // It is passed to setVip along with the work's Vip flag.
            boolean vipTrying = !SettingsHelper.UserIsVip && SettingsHelper.vipInTrying("碑帖");

            // Clears any translation left from a previous swipe on this recycled holder, so the
            // row appears closed.
            mItemLayout.setTranslationZ(0);
            mItemLayout.setTranslationX(0);
            mItemLayout.setVip(btWork.Vip, vipTrying);

            mTxtAlbum.setText(btWork.Name);
            if(Utils.stringIsNullOrEmpty(btWork.Version))
                mTxtVersion.setVisibility(View.GONE);
            else {
                mTxtVersion.setVisibility(View.VISIBLE);
                mTxtVersion.setText(btWork.Version);
            }
            // The info line holds Type and Font, plus WriteTime on a second line when it is not
            // empty.
            StringBuilder sbInfo = new StringBuilder("属于").append(btWork.Type).append(", ").append(btWork.Font);
            if(!Utils.stringIsNullOrEmpty(btWork.WriteTime)){
                sbInfo.append("\n书于").append(btWork.WriteTime);
            }
            mTxtInfo.setText(sbInfo.toString());
            mViewAlbum.setIcon( SettingsHelper.isAlbumNew(btWork.Folder)? iconAlbum : iconAlbumNew);

            // Reference works get italics, their Folder as the title, a HandWriter line in the
            // version slot, and colours from Utils chosen by the fake flag. Other works have their
            // typeface and colours reset explicitly, because the holder may have shown a reference
            // work before.
            boolean isRef = btWork.isReferenceWork(), fakeRef=btWork.isFakeWork();
            if(isRef){
                mTxtAlbum.setTypeface(null, Typeface.ITALIC);
                mTxtVersion.setTypeface(null, Typeface.ITALIC);
                mTxtInfo.setTypeface(null, Typeface.ITALIC);
                mTxtAlbum.setText(btWork.Folder);
                String info = btWork.HandWriter.isEmpty()? "" :   "作者: " + btWork.HandWriter;
                if(Utils.stringIsNullOrEmpty(info))
                    mTxtVersion.setVisibility(View.GONE);
                else {
                    mTxtVersion.setVisibility(View.VISIBLE);
                    mTxtVersion.setText(info);
                }
                mTxtVersion.setTextColor(Utils.getNormalRefColor(fakeRef));
                mTxtInfo.setTextColor(Utils.getNormalRefColor(fakeRef));
                mTxtAlbum.setTextColor(Utils.getNormalRefColor(fakeRef));

                mViewAlbum.setTextColor(Utils.getLightRefColor(fakeRef));
                mViewAlbum.setIconTint(ColorStateList.valueOf(Utils.getLightRefColor(fakeRef)));
            }else{
                mTxtAlbum.setTypeface(null, Typeface.NORMAL);
                mTxtVersion.setTypeface(null, Typeface.NORMAL);
                mTxtInfo.setTypeface(null, Typeface.NORMAL);
                mTxtInfo.setTextColor(colorNormal);
                mTxtAlbum.setTextColor(colorNormal);
                mTxtVersion.setTextColor(colorVersion);
                mViewAlbum.setTextColor(colorWhite);
                mViewAlbum.setIconTint(ColorStateList.valueOf(colorWhite));
            }
        }

        /**
         * Disabling installs the shared listener that consumes every event, so the view's own
         * click and check handling never runs. Enabling removes it by setting null.
         */
        private void enableTouch(View view, boolean enabled){
            view.setOnTouchListener(enabled? null: disableTouchListener);
        }

        /**
         * Marks the album as clicked first. A Vip album opened by a user with neither VIP nor an
         * active trial shows the trial dialog, whose callback redraws the rows and then opens the
         * album. Otherwise the album opens directly. The click uses mBtWork, the work currently
         * bound to this holder.
         */
        private void onVipAlbumClicked(DictData.LanrotiaWork album, View view){
            SettingsHelper.setNewAlbumClicked(album.Folder);

            if(album.Vip && !(SettingsHelper.UserIsVip || SettingsHelper.vipInTrying("碑帖"))){
                UIHelper.showNonVipTryAlbum(mContext, "碑帖", () -> {
                    mRViewAdapter.notifyDataSetChanged();
                    clickAlbum(mBtWork);
                });
            }else{
                clickAlbum(mBtWork);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // During a drag the touch is not consumed, so ItemTouchHelper keeps receiving the
            // gesture.
            if(dragInProgress) return false;

            final int action = event.getActionMasked();
            // Every event reaches the detector, which moves the layer while scrolling. Only
            // release and cancel are handled here.
            gestureDetector.onTouchEvent(event);
            String TAG = AlbumFragment.TAG;
            Log.d(TAG, new StringBuilder("viewHolder onTouch: ").append(MotionEvent.actionToString(action)).toString());

            if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                // scopeWidth is mMenuLayout's width, revealed by a positive translation.
                // removeWidth is mScopeLayout's width, revealed by a negative one.
                float scopeWidth = mMenuLayout.getWidth(),
                        removeWidth = mScopeLayout.getWidth(),
                        transX = mItemLayout.getTranslationX();

                Log.d(TAG, "offset: "+ scopeWidth +", translationX: "+transX);

                // With a menu width of 200 and a scope width of 300: a release at 250 snaps to 200
                // over max(50, 50) = 50 ms. A release at 120 closes over 80 ms. A release at -180
                // passes -150 and snaps to -300 over 120 ms. A release at -100 closes over 200 ms.
                if( transX >= scopeWidth){
                    enableTouch(mBtnRemove, true);
                    mItemLayout.animate().translationX(scopeWidth).setDuration(Math.max((int)(transX - scopeWidth), 50))
                            .setInterpolator(new AccelerateInterpolator()).start();
                }else if(transX >= 0){
                    enableTouch(mBtnRemove, false);
                    enableTouch(mCheckJizi, false);
                    enableTouch(mCheckSearch, false);
                    if(transX > 0)
                        mItemLayout.animate().translationX(0).translationZ(0).setDuration(Math.max((int)(scopeWidth - transX), 50))
                                .setInterpolator(new AccelerateInterpolator()).start();
                }else if(transX <= -removeWidth/2){
                    enableTouch(mCheckJizi, true);
                    enableTouch(mCheckSearch, true);
                    mItemLayout.animate().translationX(-removeWidth).setDuration(Math.max((int)(transX + removeWidth), 50))
                            .setInterpolator(new AccelerateInterpolator()).start();
                }else if(transX < 0){
                    enableTouch(mCheckJizi, false);
                    enableTouch(mCheckSearch, false);
                    mItemLayout.animate().translationX(0).translationZ(0).setDuration(Math.max((int)(removeWidth + transX), 50))
                            .setInterpolator(new AccelerateInterpolator()).start();
                }
            }

            // Consuming every event keeps the whole touch stream flowing to this listener and the
            // detector.
            return true;
        }
    }

    /**
     * A shared listener that consumes every touch, so any view it is attached to stays inert.
     */
    private static final View.OnTouchListener disableTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Turns scroll distance into a horizontal offset of the holder's mItemLayout and colours the
     * row by direction. Once a swipe starts, it stops the parent list from intercepting the
     * gesture.
     */
    public class AlbumGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final AlbumViewHolder viewHolder;
        private final int colorRemove, colorScope;
        /**
         * The translation at touch down, or the first offset of a swipe started from the closed
         * position. Its sign fixes the direction this gesture may move.
         */
        private float initTransitionX;
        private boolean hasDisallowed = false;

        public AlbumGestureListener(AlbumViewHolder viewHolder){
            this.viewHolder = viewHolder;
            this.colorRemove = ContextCompat.getColor(mContext, R.color.orange_red);
            this.colorScope = ContextCompat.getColor(mContext, R.color.album_scope_bg);
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Resets the state for each new gesture. Returning true lets the detector go on to
            // report scrolls.
            hasDisallowed = false;
            initTransitionX = viewHolder.mItemLayout.getTranslationX();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // distanceX is the previous x minus the current x, so the new position is current
            // translation minus distanceX. From 0, a finger moving 12 px right gives distanceX -12
            // and offsetX 12.
            float offsetX = -distanceX + viewHolder.mItemLayout.getTranslationX();

            Log.d(TAG, "distanceX: " + distanceX);
            // Until a swipe is claimed, offsets within the threshold return false, so small
            // jitters stay with the list. Once hasDisallowed is set, movement continues even near
            // zero.
            if(offsetX >= SCROLL_DEBOUNCE) viewHolder.itemView.setBackgroundColor(colorRemove);
            else if(offsetX <= -SCROLL_DEBOUNCE) viewHolder.itemView.setBackgroundColor(colorScope);
            else if(!hasDisallowed) return false;

            // only allow moving toward the original direction
            if(initTransitionX == 0) initTransitionX = offsetX;
            // A swipe started from closed with a first offset of 12 fixes the positive direction.
            // Dragging back to -8 then fails the check, and the layer is held at 0.
            if(!sameDirection(initTransitionX, offsetX)){
                offsetX = 0;
            }

            viewHolder.mItemLayout.setTranslationX(offsetX);
            viewHolder.mItemLayout.setTranslationZ(5);

            ViewParent parent = viewHolder.itemView.getParent();
            // The parent is told only once per gesture. The same flag also keeps later small
            // offsets moving instead of returning false.
            if(parent != null && !hasDisallowed){

                hasDisallowed = true;
                // intercept scroll event, don't send event to parent for scrolling
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        /**
         * x must be strictly positive or negative, while y may be zero. sameDirection(12, 0) is
         * true, sameDirection(12, -8) is false, and an x of 0 matches nothing.
         */
        private boolean sameDirection(float x, float y){
            return (x > 0 && y >= 0) || (x < 0 && y <=0);
        }
    }

    /**
     * Lists the addable works in the popup and gives every name view the same width, nameMinWidth.
     */
    public class AddAlbumAdapter extends RecyclerView.Adapter<AddAlbumViewHolder>{
        public LayoutInflater mInflater;
        public ArrayList<DictData.LanrotiaWork> mAlbums;
        public int nameMinWidth;

        public AddAlbumAdapter(ArrayList<DictData.LanrotiaWork> albums, int nameMinWidth){
            mAlbums = albums;
            mInflater = LayoutInflater.from(mContext);
            this.nameMinWidth = nameMinWidth;
        }

        @Override
        public AddAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.album_add_item, parent, false);
            return new AddAlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AddAlbumViewHolder holder, int position) {
            holder.initControls(mAlbums.get(position), nameMinWidth);
        }

        @Override
        public int getItemCount() {
            return mAlbums.size();
        }
    }

    public class AddAlbumViewHolder extends RecyclerView.ViewHolder{
        public AddAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The VIP icon shows for Vip works, and is swapped for the trial icon when a non-VIP
         * user's trial is active. The name colour is chosen by checking fake works first, then
         * reference works, then the rest. Binding a row also marks its album as clicked.
         */
        public void initControls(DictData.LanrotiaWork btWork, int nameMinWidth){
            MaterialButton vipIcon = itemView.findViewById(R.id.vipIcon);
            TextView txtAlbum = itemView.findViewById(R.id.txtAlbumFolder);
            MaterialButton btnConfirmAdd = itemView.findViewById(R.id.btnConfirmAdd);

            vipIcon.setVisibility( btWork.Vip? View.VISIBLE : View.INVISIBLE);
            if( btWork.Vip && !SettingsHelper.UserIsVip && SettingsHelper.vipInTrying("碑帖") ){
                Drawable freeTry  = ContextCompat.getDrawable(mContext, R.mipmap.try_text);
                vipIcon.setIcon(freeTry);
            }

            txtAlbum.setText(btWork.getFolderParentheses());

            if(btWork.isFakeWork())
                txtAlbum.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            else if(btWork.isReferenceWork())
                txtAlbum.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            else
                txtAlbum.setTextColor(android.graphics.Color.BLACK);
            txtAlbum.setWidth(nameMinWidth);

            SettingsHelper.setNewAlbumClicked(btWork.Folder);
            itemView.setOnClickListener(view -> {
                // A Vip work picked by a user with neither VIP nor an active trial goes through
                // the trial dialog, whose callback adds it. Otherwise the calling thread pauses
                // 200 ms before adding, and an interruption is only printed.
                if(btWork.Vip && !SettingsHelper.UserIsVip && !SettingsHelper.vipInTrying("碑帖")){
                    UIHelper.showNonVipTryAlbum(mContext, "碑帖", () -> addAlbum(btWork));
                    return;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                addAlbum(btWork);
            });

            btnConfirmAdd.setOnClickListener(view -> {
                // The confirm button forwards to the row's click, so both targets share the same
                // VIP check and add path.
                itemView.performClick();
            });

            // Puts the new icon on the confirm button when SettingsHelper.isAlbumNew reports the
            // folder as new.
            if(SettingsHelper.isAlbumNew(btWork.Folder)){
                Drawable iconNew  = ContextCompat.getDrawable(mContext, R.mipmap.new_circle);
                btnConfirmAdd.setIcon(iconNew);
            }
        }
    }

}
