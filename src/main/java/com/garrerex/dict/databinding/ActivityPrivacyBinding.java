/*
 * Gives typed access to the activity_privacy layout: a LinearLayout root holding a header
 * FrameLayout and the txtPrivacy text view. inflate builds the tree, and bind checks both children
 * before the instance is created.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

public final class ActivityPrivacyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final TextView txtPrivacy;

  private ActivityPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout headerLayout, @NonNull TextView txtPrivacy) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.txtPrivacy = txtPrivacy;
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
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, the one combination that needs no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because the addView call below uses it
    // directly.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // headerLayout is checked first, so if both views are missing, the exception names
      // headerLayout.
      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.txtPrivacy;
      TextView txtPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacy == null) {
        break missingId;
      }

      return new ActivityPrivacyBinding((LinearLayout) rootView, headerLayout, txtPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
