/*
 * Wraps the view tree inflated from the activity_single_preview layout and gives typed references
 * to its LinearLayout root and its fifteen child views that have IDs. Callers get an instance from
 * inflate, which inflates the layout and hands the root to bind, or they call bind directly on a
 * tree they already have. bind looks up every child once, in a fixed order. It then either builds
 * the immutable binding or throws, naming the first view it could not find. Nothing is looked up
 * again after construction, so each field points at the same view for the object's life.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.garrerex.dict.HackyViewPager;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot; every public
 * field is final and is set once in the constructor.
 */
public final class ActivitySinglePreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as LinearLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnAnalyze;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final AutoToggleMaterialButton btnBtImage;

  @NonNull
  public final AutoToggleMaterialButton btnSaveSingle;

  @NonNull
  public final AutoToggleMaterialButton btnSingleGrid;

  @NonNull
  public final AutoToggleMaterialButton btnSingleScale;

  @NonNull
  public final SwitchMaterial centroidSwitch;

  @NonNull
  public final TextView charInfoText;

  @NonNull
  public final TextView currentPageText;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout layoutGalleryLinear;

  @NonNull
  public final HorizontalScrollView sampleMiGridBanner;

  @NonNull
  public final LinearLayout sampleMiGrids;

  @NonNull
  public final TextView txtSingleTitle;

  @NonNull
  public final HackyViewPager viewPagerSingles;

  /**
   * Private so that bind is the only way to build one, which means every field has passed its null
   * check there before it is stored.
   */
  private ActivitySinglePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnAnalyze, @NonNull AutoToggleMaterialButton btnBack,
      @NonNull AutoToggleMaterialButton btnBtImage, @NonNull AutoToggleMaterialButton btnSaveSingle,
      @NonNull AutoToggleMaterialButton btnSingleGrid,
      @NonNull AutoToggleMaterialButton btnSingleScale, @NonNull SwitchMaterial centroidSwitch,
      @NonNull TextView charInfoText, @NonNull TextView currentPageText,
      @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull LinearLayout layoutGalleryLinear,
      @NonNull HorizontalScrollView sampleMiGridBanner, @NonNull LinearLayout sampleMiGrids,
      @NonNull TextView txtSingleTitle, @NonNull HackyViewPager viewPagerSingles) {
    this.rootView = rootView;
    this.btnAnalyze = btnAnalyze;
    this.btnBack = btnBack;
    this.btnBtImage = btnBtImage;
    this.btnSaveSingle = btnSaveSingle;
    this.btnSingleGrid = btnSingleGrid;
    this.btnSingleScale = btnSingleScale;
    this.centroidSwitch = centroidSwitch;
    this.charInfoText = charInfoText;
    this.currentPageText = currentPageText;
    this.horizontalScrollView = horizontalScrollView;
    this.layoutGalleryLinear = layoutGalleryLinear;
    this.sampleMiGridBanner = sampleMiGridBanner;
    this.sampleMiGrids = sampleMiGrids;
    this.txtSingleTitle = txtSingleTitle;
    this.viewPagerSingles = viewPagerSingles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes have no parent to
   * build layout params from; use the three-argument form when the container is known.
   */
  @NonNull
  public static ActivitySinglePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySinglePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the layout root, and bind needs the root itself. The parent still lets the inflater build
    // the root's layout params.
    View root = inflater.inflate(R.layout.activity_single_preview, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout holding views with the fifteen IDs below,
   * including a view that was inflated elsewhere.
   */
  @NonNull
  public static ActivitySinglePreviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID for the error message.
    int id;
    // Lookups run in field order, so the first absent view decides the error: if both btnAnalyze
    // and viewPagerSingles are missing, the exception names btnAnalyze and the remaining views are
    // never searched.
    missingId: {
      id = R.id.btnAnalyze;
      // The lookup does not check the class: a view with this ID but of another class throws
      // ClassCastException instead of the missing-view message.
      AutoToggleMaterialButton btnAnalyze = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAnalyze == null) {
        break missingId;
      }

      id = R.id.btnBack;
      AutoToggleMaterialButton btnBack = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBtImage;
      AutoToggleMaterialButton btnBtImage = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBtImage == null) {
        break missingId;
      }

      id = R.id.btnSaveSingle;
      AutoToggleMaterialButton btnSaveSingle = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSingle == null) {
        break missingId;
      }

      id = R.id.btnSingleGrid;
      AutoToggleMaterialButton btnSingleGrid = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSingleGrid == null) {
        break missingId;
      }

      id = R.id.btnSingleScale;
      AutoToggleMaterialButton btnSingleScale = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSingleScale == null) {
        break missingId;
      }

      id = R.id.centroidSwitch;
      SwitchMaterial centroidSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (centroidSwitch == null) {
        break missingId;
      }

      id = R.id.charInfoText;
      TextView charInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (charInfoText == null) {
        break missingId;
      }

      id = R.id.currentPageText;
      TextView currentPageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentPageText == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.layoutGalleryLinear;
      LinearLayout layoutGalleryLinear = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutGalleryLinear == null) {
        break missingId;
      }

      id = R.id.sampleMiGridBanner;
      HorizontalScrollView sampleMiGridBanner = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (sampleMiGridBanner == null) {
        break missingId;
      }

      id = R.id.sampleMiGrids;
      LinearLayout sampleMiGrids = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sampleMiGrids == null) {
        break missingId;
      }

      id = R.id.txtSingleTitle;
      TextView txtSingleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSingleTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerSingles;
      HackyViewPager viewPagerSingles = (HackyViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSingles == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ActivitySinglePreviewBinding((LinearLayout) rootView, btnAnalyze, btnBack,
          btnBtImage, btnSaveSingle, btnSingleGrid, btnSingleScale, centroidSwitch, charInfoText,
          currentPageText, horizontalScrollView, layoutGalleryLinear, sampleMiGridBanner,
          sampleMiGrids, txtSingleTitle, viewPagerSingles);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null; getResourceName
    // turns it into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
