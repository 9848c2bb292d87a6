/*
 * Binds the layout_pay_method layout, rooted in a ConstraintLayout, to typed fields for its
 * ImageView icon, TextView payMethodName and MaterialButton selectIcon. The inflate overloads
 * create the view tree and pass it to bind. bind resolves the three children by id in that order
 * and fails on the first one it can't find.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public final class LayoutPayMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView payMethodName;

  @NonNull
  public final MaterialButton selectIcon;

  private LayoutPayMethodBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView payMethodName, @NonNull MaterialButton selectIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.payMethodName = payMethodName;
    this.selectIcon = selectIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. It is added by hand
    // below when attachToParent is set, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_pay_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayMethodBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is updated before each lookup so that, after a break, it names the missing view. For
    // example, if payMethodName is absent, the lookups stop before selectIcon and the error names
    // payMethodName.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.payMethodName;
      TextView payMethodName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (payMethodName == null) {
        break missingId;
      }

      id = R.id.selectIcon;
      MaterialButton selectIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root must be a ConstraintLayout or the
      // cast throws.
      return new LayoutPayMethodBinding((ConstraintLayout) rootView, icon, payMethodName,
          selectIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
