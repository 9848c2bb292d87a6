/*
 * Binds a layout with a FrameLayout root holding a TextView and an ImageView, and keeps typed
 * references to both. inflate passes the new view to bind, which finds each child by ID and throws
 * a NullPointerException naming the first one it cannot find.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

public final class SingleFilterBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView filterName;
  @NonNull
  public final ImageView singleFilter;
  private SingleFilterBinding(@NonNull FrameLayout rootView, @NonNull TextView filterName,
      @NonNull ImageView singleFilter) {
    this.rootView = rootView;
    this.filterName = filterName;
    this.singleFilter = singleFilter;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.single_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleFilterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Order is filterName then singleFilter. If only singleFilter is missing, id ends as
      // R.id.singleFilter and that name goes into the message.
      id = R.id.filterName;
      TextView filterName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.singleFilter;
      ImageView singleFilter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (singleFilter == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a FrameLayout
      // throws ClassCastException.
      return new SingleFilterBinding((FrameLayout) rootView, filterName, singleFilter);
    }
    // Reached only by a break, so id is the ID whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
