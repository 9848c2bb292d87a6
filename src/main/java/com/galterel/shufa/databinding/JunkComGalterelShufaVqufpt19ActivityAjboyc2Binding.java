/*
 * Binds a layout with a LinearLayout root that must hold the TextView tv_text_hxcxqb. Each inflate
 * overload inflates and passes the root to bind, which checks for that child and wraps the root,
 * which is the only thing the binding keeps.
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

public final class JunkComGalterelShufaVqufpt19ActivityAjboyc2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaVqufpt19ActivityAjboyc2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityAjboyc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied to the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityAjboyc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_vqufpt19_activity_ajboyc2, parent, false);
    // Attaching needs a non-null parent; inflation above never attaches, so this is the only
    // attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityAjboyc2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_hxcxqb;
      TextView tvTextHxcxqb = ViewBindings.findChildViewById(rootView, id);
      // Breaking here skips the return and lands after the labeled block, where the lookup id is
      // turned into an error.
      if (tvTextHxcxqb == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new JunkComGalterelShufaVqufpt19ActivityAjboyc2Binding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
