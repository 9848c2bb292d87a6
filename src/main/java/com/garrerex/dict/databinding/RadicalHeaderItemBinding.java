/*
 * Binds the radical_header_item layout: a LinearLayout root and its one TextView,
 * txtRadicalHeader. inflate builds the tree, and bind resolves the TextView by id, throwing with
 * that id's resource name if it is absent.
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
import androidx.viewbinding.ViewBinding;

import com.garrerex.dict.R;

public final class RadicalHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtRadicalHeader;

  private RadicalHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtRadicalHeader) {
    this.rootView = rootView;
    this.txtRadicalHeader = txtRadicalHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadicalHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadicalHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is added to parent at most once, by the explicit addView
    // below. An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.radical_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadicalHeaderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // With a single child, a break here always leaves id as R.id.txtRadicalHeader.
    missingId: {
      id = R.id.txtRadicalHeader;
      TextView txtRadicalHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRadicalHeader == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout.
      return new RadicalHeaderItemBinding((LinearLayout) rootView, txtRadicalHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
