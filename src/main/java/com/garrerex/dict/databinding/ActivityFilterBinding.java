/*
 * Binds the activity_filter layout to typed fields. Inflation produces the view tree, and bind
 * resolves three MaterialButton views and one MaterialButtonToggleGroup from it by id before
 * constructing the holder. Lookups run in a fixed order, and the first id not found ends the
 * search with a NullPointerException naming it. A returned binding therefore never has a null
 * field.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.garrerex.dict.R;

public final class ActivityFilterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRadical;

  @NonNull
  public final MaterialButton btnStroke;

  @NonNull
  public final MaterialButton btnStructure;

  /**
   * Looked up under R.id.theme_toggle_group, the one id in this layout whose spelling differs from
   * its field name.
   */
  @NonNull
  public final MaterialButtonToggleGroup themeToggleGroup;

  private ActivityFilterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnRadical, @NonNull MaterialButton btnStroke,
      @NonNull MaterialButton btnStructure,
      @NonNull MaterialButtonToggleGroup themeToggleGroup) {
    this.rootView = rootView;
    this.btnRadical = btnRadical;
    this.btnStroke = btnStroke;
    this.btnStructure = btnStructure;
    this.themeToggleGroup = themeToggleGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachment is requested, addView below
    // does it, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it identifies the view that was not
    // found.
    missingId: {
      id = R.id.btnRadical;
      MaterialButton btnRadical = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRadical == null) {
        break missingId;
      }

      id = R.id.btnStroke;
      MaterialButton btnStroke = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnStroke == null) {
        break missingId;
      }

      id = R.id.btnStructure;
      MaterialButton btnStructure = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnStructure == null) {
        break missingId;
      }

      id = R.id.theme_toggle_group;
      // If the view with this id is of another class, this cast throws ClassCastException instead
      // of reaching the null check.
      MaterialButtonToggleGroup themeToggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (themeToggleGroup == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here. A layout whose top view is some other type fails at
      // this point even though all lookups passed.
      return new ActivityFilterBinding((LinearLayout) rootView, btnRadical, btnStroke, btnStructure,
          themeToggleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
