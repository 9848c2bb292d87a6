/*
 * Binds the popup_single_preview layout: a FrameLayout root that contains two
 * AutoToggleMaterialButtons and a HackyViewPager. The root is also exposed as layoutSinglePreview,
 * so that field and getRoot return the same view. Every inflate path ends in bind, which resolves
 * the children by id and throws before a binding is built if any of them is absent.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrerex.dict.HackyViewPager;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class PopupSinglePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnAnalyze;

  @NonNull
  public final AutoToggleMaterialButton btnClosePreview;

  /**
   * Not looked up by id; bind assigns the root view itself.
   */
  @NonNull
  public final FrameLayout layoutSinglePreview;

  @NonNull
  public final HackyViewPager viewPagerPreview;

  private PopupSinglePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull AutoToggleMaterialButton btnAnalyze,
      @NonNull AutoToggleMaterialButton btnClosePreview,
      @NonNull FrameLayout layoutSinglePreview, @NonNull HackyViewPager viewPagerPreview) {
    this.rootView = rootView;
    this.btnAnalyze = btnAnalyze;
    this.btnClosePreview = btnClosePreview;
    this.layoutSinglePreview = layoutSinglePreview;
    this.viewPagerPreview = viewPagerPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSinglePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSinglePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. Attachment happens through addView
    // below, so an attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_single_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSinglePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step records its id before the lookup, so a break leaves the missing view's id behind
    // for the error message. With btnAnalyze present and btnClosePreview absent, id ends as
    // R.id.btnClosePreview.
    missingId: {
      id = R.id.btnAnalyze;
      AutoToggleMaterialButton btnAnalyze = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAnalyze == null) {
        break missingId;
      }

      id = R.id.btnClosePreview;
      AutoToggleMaterialButton btnClosePreview = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClosePreview == null) {
        break missingId;
      }

      // The root doubles as layoutSinglePreview, so this needs no lookup and can't be missing. The
      // cast throws a ClassCastException if the root is not a FrameLayout.
      FrameLayout layoutSinglePreview = (FrameLayout) rootView;

      id = R.id.viewPagerPreview;
      HackyViewPager viewPagerPreview = (HackyViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPreview == null) {
        break missingId;
      }

      return new PopupSinglePreviewBinding((FrameLayout) rootView, btnAnalyze, btnClosePreview,
          layoutSinglePreview, viewPagerPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
