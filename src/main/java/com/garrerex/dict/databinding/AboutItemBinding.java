/*
 * Gives typed access to the about_item layout: two MaterialButtons and two TextViews under a
 * ConstraintLayout root. inflate creates the views from the layout and hands the root to bind,
 * which looks up each child by ID in a fixed order and builds the binding only when all four are
 * present.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public final class AboutItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton arrowRight;

  @NonNull
  public final MaterialButton itemIcon;

  @NonNull
  public final TextView txtAboutItem;

  @NonNull
  public final TextView txtAboutValue;

  private AboutItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton arrowRight,
      @NonNull MaterialButton itemIcon, @NonNull TextView txtAboutItem,
      @NonNull TextView txtAboutValue) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.itemIcon = itemIcon;
    this.txtAboutItem = txtAboutItem;
    this.txtAboutValue = txtAboutValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.about_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run arrowRight, itemIcon, txtAboutItem, txtAboutValue; the first missing view ends
    // the search, so the exception names only that one even if later views are absent too.
    missingId: {
      id = R.id.arrowRight;
      MaterialButton arrowRight = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      MaterialButton itemIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.txtAboutItem;
      TextView txtAboutItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAboutItem == null) {
        break missingId;
      }

      id = R.id.txtAboutValue;
      TextView txtAboutValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAboutValue == null) {
        break missingId;
      }

      // The cast assumes the passed view is the layout's ConstraintLayout root; any other root
      // type fails here with a ClassCastException.
      return new AboutItemBinding((ConstraintLayout) rootView, arrowRight, itemIcon, txtAboutItem,
          txtAboutValue);
    }
    // getResourceName turns the stored integer ID into its package-qualified name, such as one
    // ending in id/txtAboutValue, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
