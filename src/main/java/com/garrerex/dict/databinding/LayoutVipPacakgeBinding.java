/*
 * Binds the layout_vip_pacakge layout: a ConstraintLayout root holding a MaterialButton
 * selectedIcon and two TextViews, txtName and txtPrice. Inflation and binding are split so the
 * same checks serve a fresh inflation and a view that already exists. bind requires all three
 * children and throws with the resource name of the first missing one.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public final class LayoutVipPacakgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton selectedIcon;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtPrice;

  private LayoutVipPacakgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton selectedIcon, @NonNull TextView txtName, @NonNull TextView txtPrice) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.txtName = txtName;
    this.txtPrice = txtPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipPacakgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVipPacakgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vip_pacakge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVipPacakgeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in a fixed order: selectedIcon, txtName, then txtPrice. id always holds the last
    // id tried, so breaking out leaves it pointing at the missing view.
    missingId: {
      id = R.id.selectedIcon;
      MaterialButton selectedIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      return new LayoutVipPacakgeBinding((ConstraintLayout) rootView, selectedIcon, txtName,
          txtPrice);
    }
    // Reached only through a break, so id here is always the failing lookup's id, which is turned
    // into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
