/*
 * Binds the single comparator layout: a LinearLayout root plus eight required children, among them
 * a photo view, a vertical and a horizontal scroll view, a gallery container and a loading panel.
 * inflate creates the tree and bind resolves every child by id before any instance exists, so a
 * returned binding never holds a null view. R.id constants are app-wide, so the same
 * R.id.settingTitle used by the settings binding here finds this layout's own title view, because
 * the search runs under this root.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivitySingleComparatorBinding {
  /**
   * Private; getRoot returns it widened to View and getRootLayout returns it as LinearLayout, the
   * same instance both times.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final LinearLayout comparatorGallery;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout loadingGif;

  @NonNull
  public final AutoPhotoView photoCompare;

  @NonNull
  public final ScrollView scrollViewPhoto;

  @NonNull
  public final TextView settingTitle;

  private ActivitySingleComparatorBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull LinearLayout comparatorGallery,
      @NonNull FrameLayout headerLayout, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull LinearLayout loadingGif, @NonNull AutoPhotoView photoCompare,
      @NonNull ScrollView scrollViewPhoto, @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.comparatorGallery = comparatorGallery;
    this.headerLayout = headerLayout;
    this.horizontalScrollView = horizontalScrollView;
    this.loadingGif = loadingGif;
    this.photoCompare = photoCompare;
    this.scrollViewPhoto = scrollViewPhoto;
    this.settingTitle = settingTitle;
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
  public static ActivitySingleComparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleComparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false at the inflater, so the returned view is the layout root.
    // Attaching, when asked, is done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_single_comparator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleComparatorBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource name.
    int id;
    // Lookups run in field order, and a break leaves id at the view that failed; for example, with
    // comparatorGallery missing, id is R.id.comparatorGallery and btnBack has already been found.
    missingId: {
      id = R.id.btnBack;
      AutoToggleMaterialButton btnBack =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.comparatorGallery;
      LinearLayout comparatorGallery = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (comparatorGallery == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      LinearLayout loadingGif = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      // The cast requires this id to be declared with AutoPhotoView, or a subclass of it, in the
      // layout.
      id = R.id.photoCompare;
      AutoPhotoView photoCompare = (AutoPhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoCompare == null) {
        break missingId;
      }

      id = R.id.scrollViewPhoto;
      ScrollView scrollViewPhoto = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPhoto == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      // comparatorGallery and loadingGif are both LinearLayout arguments, so exchanging their
      // positions would compile but bind each field to the other view.
      return new ActivitySingleComparatorBinding((LinearLayout) rootView, btnBack,
          comparatorGallery, headerLayout, horizontalScrollView, loadingGif, photoCompare,
          scrollViewPhoto, settingTitle);
    }
    // Reached only after a break; the name includes package and type, so the message points at the
    // exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
