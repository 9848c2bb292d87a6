/*
 * Inflates or wraps a layout made of one plain View with no children. The same bind also wraps an
 * included separator inside ShareBottomSheetBinding.
 */
package com.garrerex.dict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

public final class SeparatorNaviBinding {

  @NonNull private final View rootView;

  private SeparatorNaviBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorNaviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparatorNaviBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.separator_navi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparatorNaviBinding bind(@NonNull View rootView) {
    // Since no cast follows, any non-null view is accepted, including one found by ID inside
    // another layout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SeparatorNaviBinding(rootView);
  }
}
