/*
 * Binds a layout with a LinearLayout root that must contain the TextView tv_text_gmwagr. Inflating
 * with either overload goes through bind, which checks for the child before wrapping the root, its
 * only stored view.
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

public final class JunkComGalterelShufaXgabbr17ActivityTimola0Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaXgabbr17ActivityTimola0Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityTimola0Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Because parent is null, the root gets no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityTimola0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_xgabbr17_activity_timola0, parent, false);
    // Attaching is separate from inflation, so this branch is the only place the root is added,
    // and it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityTimola0Binding bind(@NonNull View rootView) {
    int id;
    // The lookup only proves the child exists; null breaks out to the error path after the block.
    missingId: {
      id = R.id.tv_text_gmwagr;
      TextView tvTextGmwagr = ViewBindings.findChildViewById(rootView, id);
      if (tvTextGmwagr == null) {
        break missingId;
      }

      return new JunkComGalterelShufaXgabbr17ActivityTimola0Binding((LinearLayout) rootView);
    }
    // id is the child that was looked up, so the message reads like "Missing required view with
    // ID: ...:id/tv_text_gmwagr".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
