/*
 * Binds the puzzle_single_item layout: a LinearLayout root holding an ImageView imageSingle and a
 * TextView singleTitle. Both inflate overloads produce the view tree and pass it to bind. bind
 * locates the two children by id and either returns a binding with both set or throws naming the
 * absent one.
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
import androidx.viewbinding.ViewBinding;

import com.garrerex.dict.R;

public final class PuzzleSingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageSingle;

  @NonNull
  public final TextView singleTitle;

  private PuzzleSingleItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageSingle,
      @NonNull TextView singleTitle) {
    this.rootView = rootView;
    this.imageSingle = imageSingle;
    this.singleTitle = singleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PuzzleSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PuzzleSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching. The root joins parent only through the
    // addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.puzzle_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PuzzleSingleItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // If imageSingle is missing, the break skips the singleTitle lookup, so id still holds
    // R.id.imageSingle and that is the name reported.
    missingId: {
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

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new PuzzleSingleItemBinding((LinearLayout) rootView, imageSingle, singleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
