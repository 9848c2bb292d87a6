/*
 * Gives the single analyzer screen typed handles on fifteen required child views, among them five
 * buttons, a photo view, a seek bar with a text view, a tab layout, a view pager and several
 * containers. inflate builds the view tree from the layout and hands the root to bind, which looks
 * each child up in a fixed order and either returns a fully populated instance or throws. Every
 * reference is final and non-null, so once a binding exists callers can use any field without
 * checks.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;
import com.garrerex.dict.view.NonSwipeableViewPager;

public final class ActivitySingleAnalyzerBinding {
  /**
   * Kept private; getRoot and getRootLayout both return this same object, the first widened to
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnMoreMenu;

  @NonNull
  public final MaterialButton btnRedo;

  @NonNull
  public final MaterialButton btnUndo;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout layoutParam;

  @NonNull
  public final LinearLayout loadingGif;

  @NonNull
  public final LinearLayout menuGallery;

  @NonNull
  public final HorizontalScrollView moreMenuLayout;

  @NonNull
  public final AutoPhotoView photoSingle;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final SeekBar seekBarParam;

  @NonNull
  public final TabLayout tabOptions;

  @NonNull
  public final NonSwipeableViewPager viewPagerItems;

  /**
   * Private so that bind is the only way to get an instance, which keeps every field non-null:
   * bind reaches this call only after all fifteen lookups succeed.
   */
  private ActivitySingleAnalyzerBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull MaterialButton btnConfirm,
      @NonNull MaterialButton btnMoreMenu, @NonNull MaterialButton btnRedo,
      @NonNull MaterialButton btnUndo, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout layoutParam, @NonNull LinearLayout loadingGif,
      @NonNull LinearLayout menuGallery, @NonNull HorizontalScrollView moreMenuLayout,
      @NonNull AutoPhotoView photoSingle, @NonNull TextView progressText,
      @NonNull SeekBar seekBarParam, @NonNull TabLayout tabOptions,
      @NonNull NonSwipeableViewPager viewPagerItems) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.btnMoreMenu = btnMoreMenu;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.headerLayout = headerLayout;
    this.layoutParam = layoutParam;
    this.loadingGif = loadingGif;
    this.menuGallery = menuGallery;
    this.moreMenuLayout = moreMenuLayout;
    this.photoSingle = photoSingle;
    this.progressText = progressText;
    this.seekBarParam = seekBarParam;
    this.tabOptions = tabOptions;
    this.viewPagerItems = viewPagerItems;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleAnalyzerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleAnalyzerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView attaches the view the same way,
    // but returns the layout root itself rather than the parent; attachToParent true assumes a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_single_analyzer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleAnalyzerBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource name.
    int id;
    // Each lookup assigns id before searching, so at a break the variable names exactly the view
    // that was not found. Views after it are never searched, so a layout missing several views
    // reports only the earliest one in this order.
    missingId: {
      // findChildViewById searches below rootView, and each result is cast to the expected widget
      // type, so a view found under this id with an unrelated type throws ClassCastException
      // instead of reaching the null check.
      id = R.id.btnBack;
      AutoToggleMaterialButton btnBack =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnMoreMenu;
      MaterialButton btnMoreMenu = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMoreMenu == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      MaterialButton btnRedo = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      MaterialButton btnUndo = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.layoutParam;
      LinearLayout layoutParam = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutParam == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      LinearLayout loadingGif = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.menuGallery;
      LinearLayout menuGallery = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuGallery == null) {
        break missingId;
      }

      id = R.id.moreMenuLayout;
      HorizontalScrollView moreMenuLayout =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (moreMenuLayout == null) {
        break missingId;
      }

      // The cast requires the layout to declare AutoPhotoView, or a subclass of it, for this id.
      id = R.id.photoSingle;
      AutoPhotoView photoSingle = (AutoPhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoSingle == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.seekBarParam;
      SeekBar seekBarParam = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarParam == null) {
        break missingId;
      }

      id = R.id.tabOptions;
      TabLayout tabOptions = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabOptions == null) {
        break missingId;
      }

      id = R.id.viewPagerItems;
      NonSwipeableViewPager viewPagerItems =
          (NonSwipeableViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPagerItems == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Four MaterialButton and four
      // LinearLayout arguments share types, so swapping two of them would still compile but bind
      // the wrong view to a field.
      return new ActivitySingleAnalyzerBinding((LinearLayout) rootView, btnBack, btnConfirm,
          btnMoreMenu, btnRedo, btnUndo, headerLayout, layoutParam, loadingGif, menuGallery,
          moreMenuLayout, photoSingle, progressText, seekBarParam, tabOptions, viewPagerItems);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name, so the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
