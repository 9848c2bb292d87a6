/*
 * Binds a layout with a LinearLayout root that must hold the TextView tv_text_ttvubr. Each inflate
 * overload leads to bind, which checks for that child and then wraps the root, the only thing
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

public final class JunkComGalterelShufaXgabbr17ActivityPbbfic2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaXgabbr17ActivityPbbfic2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityPbbfic2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, root layout attributes that depend on one are ignored, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityPbbfic2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so adding the root to parent happens only through the
    // flag below.
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_xgabbr17_activity_pbbfic2, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaXgabbr17ActivityPbbfic2Binding bind(@NonNull View rootView) {
    int id;
    // When the child lookup returns null, break skips the return and the code after this block
    // throws.
    missingId: {
      id = R.id.tv_text_ttvubr;
      TextView tvTextTtvubr = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTtvubr == null) {
        break missingId;
      }

      return new JunkComGalterelShufaXgabbr17ActivityPbbfic2Binding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of id, such as "...:id/tv_text_ttvubr".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
