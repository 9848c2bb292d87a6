/*
 * Turns the back_button layout into a binding whose root is a single AutoToggleMaterialButton,
 * exposed both as getRoot and as btnBack. Unlike the other bindings, bind does no lookup by id: it
 * only checks for null and casts the root.
 */
package com.garrerex.dict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

/**
 * rootView and btnBack always refer to the same object.
 */
public final class BackButtonBinding {
  @NonNull
  private final AutoToggleMaterialButton rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  private BackButtonBinding(@NonNull AutoToggleMaterialButton rootView,
      @NonNull AutoToggleMaterialButton btnBack) {
    this.rootView = rootView;
    this.btnBack = btnBack;
  }

  @NonNull
  public AutoToggleMaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the button itself, which bind casts.
    View root = inflater.inflate(R.layout.back_button, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackButtonBinding bind(@NonNull View rootView) {
    // This runtime check guards the null case that the @NonNull annotation alone does not enforce.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the whole inflated layout is a single
    // AutoToggleMaterialButton.
    AutoToggleMaterialButton btnBack = (AutoToggleMaterialButton) rootView;

    return new BackButtonBinding((AutoToggleMaterialButton) rootView, btnBack);
  }
}
