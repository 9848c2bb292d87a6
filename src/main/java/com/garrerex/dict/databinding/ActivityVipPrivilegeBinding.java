/*
 * Binds the activity_vip_privilege layout: a ConstraintLayout root plus five child views found by
 * ID. These are a header FrameLayout, a PhotoView, a ScrollView, a plain separator View and a
 * title TextView. inflate creates the tree and passes the root to bind. bind resolves the children
 * in order and either returns the binding or throws, naming the first missing ID.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.garrerex.dict.R;

public final class ActivityVipPrivilegeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final PhotoView imgVipPrivilege;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Declared as plain View, so bind accepts a view of any class under this ID.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView settingTitle;

  private ActivityVipPrivilegeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout headerLayout, @NonNull PhotoView imgVipPrivilege,
      @NonNull ScrollView scrollView, @NonNull View separator, @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.imgVipPrivilege = imgVipPrivilege;
    this.scrollView = scrollView;
    this.separator = separator;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, and parent only shapes its
    // layout params. Attaching, if asked for, happens through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_vip_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPrivilegeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID for the error message.
    int id;
    // The lookup order decides the error: if imgVipPrivilege and settingTitle are both missing,
    // the message names imgVipPrivilege.
    missingId: {
      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imgVipPrivilege;
      // A view with this ID that is not a PhotoView throws ClassCastException here instead of the
      // missing-view message.
      PhotoView imgVipPrivilege = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (imgVipPrivilege == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      return new ActivityVipPrivilegeBinding((ConstraintLayout) rootView, headerLayout,
          imgVipPrivilege, scrollView, separator, settingTitle);
    }
    // id still holds the ID whose lookup returned null, and getResourceName renders it as
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
