/*
 * Wraps the tool_header_item layout, whose LinearLayout root holds a single text view. Both
 * inflate overloads end in bind. bind either returns a binding with that view set or throws a
 * NullPointerException naming its ID.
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

import com.garrerex.dict.R;

public final class ToolHeaderItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtToolHeader;

  private ToolHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtToolHeader) {
    this.rootView = rootView;
    this.txtToolHeader = txtToolHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attaching off yields a detached root without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_header_item, parent, false);
    // addView runs on parent only here, so a null parent with attachToParent true fails at this
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, a failed lookup always reports txtToolHeader.
    missingId: {
      id = R.id.txtToolHeader;
      TextView txtToolHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtToolHeader == null) {
        break missingId;
      }

      return new ToolHeaderItemBinding((LinearLayout) rootView, txtToolHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
