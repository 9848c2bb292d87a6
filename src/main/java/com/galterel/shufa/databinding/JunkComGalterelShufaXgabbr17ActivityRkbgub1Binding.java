/*
 * Binds a layout with a LinearLayout root that must contain the TextView tv_text_mvhppn. The
 * inflate overloads feed bind, which checks for the child and wraps the root; no other view is
 * kept.
 */
package com.galterel.shufa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrerex.dict.R;

public final class JunkComGalterelShufaXgabbr17ActivityRkbgub1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaXgabbr17ActivityRkbgub1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityRkbgub1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityRkbgub1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for the root's layout params here; attaching waits for the check below.
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_xgabbr17_activity_rkbgub1, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then makes addView throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityRkbgub1Binding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break leaves this labeled block without returning, so only a missing child
    // reaches the throw.
    missingId: {
      id = R.id.tv_text_mvhppn;
      TextView tvTextMvhppn = ViewBindings.findChildViewById(rootView, id);
      if (tvTextMvhppn == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new JunkComGalterelShufaXgabbr17ActivityRkbgub1Binding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
