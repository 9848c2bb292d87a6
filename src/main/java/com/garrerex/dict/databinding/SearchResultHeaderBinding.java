/*
 * Binds a header row with a LinearLayout root: a title and subtitle TextView, a MaterialButton and
 * a plain separator View. inflate hands the new view to bind, which finds each child by ID in
 * field order. bind stops at the first ID it cannot find and throws a NullPointerException
 * carrying that ID's resource name.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public final class SearchResultHeaderBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull public final MaterialButton btnCollapse;

  @NonNull public final View separatorBottom;

  @NonNull public final TextView txtSubtitle;

  @NonNull public final TextView txtTitle;

  private SearchResultHeaderBinding(
      @NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCollapse,
      @NonNull View separatorBottom,
      @NonNull TextView txtSubtitle,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnCollapse = btnCollapse;
    this.separatorBottom = separatorBottom;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.search_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId:
    {
      // Order is btnCollapse, separatorBottom, txtSubtitle, txtTitle. If both text views are
      // missing, only txtSubtitle is reported, since the first failed lookup ends the search.
      id = R.id.btnCollapse;
      MaterialButton btnCollapse = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCollapse == null) {
        break missingId;
      }

      id = R.id.separatorBottom;
      // No cast is applied because the field is a plain View, so any kind of view with this ID is
      // accepted.
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new SearchResultHeaderBinding(
          (LinearLayout) rootView, btnCollapse, separatorBottom, txtSubtitle, txtTitle);
    }
    // Reached only through a break, so id holds the ID whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
