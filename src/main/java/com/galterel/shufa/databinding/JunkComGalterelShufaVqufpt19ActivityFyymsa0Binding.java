/*
 * Binds a layout with a LinearLayout root that is required to contain the TextView tv_text_icizjm.
 * Inflation goes through the three-argument inflate into bind, which checks for the child and then
 * keeps only the root view.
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

public final class JunkComGalterelShufaVqufpt19ActivityFyymsa0Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaVqufpt19ActivityFyymsa0Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityFyymsa0Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityFyymsa0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent shape the root's layout params without adding
    // it; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_vqufpt19_activity_fyymsa0, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityFyymsa0Binding bind(@NonNull View rootView) {
    int id;
    // The lookup only confirms that the child exists; a null result breaks to the error path
    // below.
    missingId: {
      id = R.id.tv_text_icizjm;
      TextView tvTextIcizjm = ViewBindings.findChildViewById(rootView, id);
      if (tvTextIcizjm == null) {
        break missingId;
      }

      return new JunkComGalterelShufaVqufpt19ActivityFyymsa0Binding((LinearLayout) rootView);
    }
    // getResourceName turns the failed id into a readable name for the exception message, as in
    // "...:id/tv_text_icizjm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
