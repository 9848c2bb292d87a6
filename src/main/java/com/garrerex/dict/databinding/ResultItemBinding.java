/*
 * Binds a row with a LinearLayout root holding two TextViews and an ImageView, and keeps typed
 * references to each. inflate hands the new view straight to bind, which looks up every child by
 * ID and fails with a NullPointerException naming the first ID it cannot find.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

public final class ResultItemBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView extraTitle;

  @NonNull public final ImageView imageSingle;

  @NonNull public final TextView singleTitle;

  private ResultItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView extraTitle,
      @NonNull ImageView imageSingle,
      @NonNull TextView singleTitle) {
    this.rootView = rootView;
    this.extraTitle = extraTitle;
    this.imageSingle = imageSingle;
    this.singleTitle = singleTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId:
    {
      // Lookups run in a fixed order: extraTitle, imageSingle, then singleTitle. If imageSingle is
      // absent, the search stops there, id still equals R.id.imageSingle, and the exception names
      // that resource; a view of another class at an ID throws ClassCastException instead.
      id = R.id.extraTitle;
      TextView extraTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (extraTitle == null) {
        break missingId;
      }

      id = R.id.imageSingle;
      ImageView imageSingle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSingle == null) {
        break missingId;
      }

      id = R.id.singleTitle;
      TextView singleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (singleTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ResultItemBinding(
          (LinearLayout) rootView, extraTitle, imageSingle, singleTitle);
    }
    // Reached only by a break, so id is the ID that was not found; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
