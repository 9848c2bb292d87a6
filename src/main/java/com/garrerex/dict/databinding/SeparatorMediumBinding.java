/*
 * Inflates or wraps a layout made of one plain View with no children, so bind does no cast or
 * child lookup and only refuses a null root.
 */
package com.garrerex.dict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

public final class SeparatorMediumBinding {

  @NonNull private final View rootView;

  private SeparatorMediumBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparatorMediumBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.separator_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparatorMediumBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with rootView as the
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SeparatorMediumBinding(rootView);
  }
}
