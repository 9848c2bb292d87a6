/*
 * Binds the radical_item layout, a LinearLayout root with a single MaterialButton btnRadical. Both
 * inflate overloads end in bind, which finds the button by id and throws, naming its resource, if
 * it is not under the root.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public final class RadicalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRadical;

  private RadicalItemBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnRadical) {
    this.rootView = rootView;
    this.btnRadical = btnRadical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadicalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadicalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only sets layout params. The addView below attaches the root
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.radical_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadicalItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnRadical;
      MaterialButton btnRadical = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRadical == null) {
        break missingId;
      }

      // Reached only once btnRadical is found. A root that is not a LinearLayout throws a
      // ClassCastException at this cast.
      return new RadicalItemBinding((LinearLayout) rootView, btnRadical);
    }
    // Only btnRadical can be missing, so the message always names its id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
