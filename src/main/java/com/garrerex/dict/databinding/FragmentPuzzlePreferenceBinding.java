/*
 * Binds the views of the fragment_puzzle_preference layout: two buttons, a NumberPicker and a
 * TabLayout under a LinearLayout root. inflate builds the layout and passes it to bind, and bind
 * may also be called on an existing root. bind looks up the four views in a fixed order and throws
 * on the first one that is missing, so a returned binding holds no null field.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.garrerex.dict.R;

/**
 * {@code FragmentPuzzlePreferenceBinding} 是 <b>{@code fragment_puzzle_preference.xml}</b> 的视图绑定类。
 * <p>
 * 这个类提供了直接访问<b>题目偏好设置界面</b>UI组件的字段。
 */

public final class FragmentPuzzlePreferenceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final TabLayout tabTypes;

  /**
   * Private; only bind calls it, after every view has been found and cast.
   */
  private FragmentPuzzlePreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull NumberPicker numberPicker, @NonNull TabLayout tabTypes) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.numberPicker = numberPicker;
    this.tabTypes = tabTypes;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzlePreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzlePreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached below when attachToParent
    // is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_puzzle_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPuzzlePreferenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order btnCancel, btnConfirm, numberPicker, tabTypes. If btnConfirm is
    // missing, id holds R.id.btnConfirm, the last two lookups are skipped and the message names
    // btnConfirm.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      NumberPicker numberPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.tabTypes;
      TabLayout tabTypes = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabTypes == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentPuzzlePreferenceBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          numberPicker, tabTypes);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
