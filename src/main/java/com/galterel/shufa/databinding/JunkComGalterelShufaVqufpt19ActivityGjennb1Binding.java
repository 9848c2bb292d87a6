/*
 * Binds a layout with a LinearLayout root that must contain the TextView tv_text_einmmp. The
 * inflate overloads feed bind, which requires that child to exist and then wraps the root, the
 * binding's only state.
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

public final class JunkComGalterelShufaVqufpt19ActivityGjennb1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaVqufpt19ActivityGjennb1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityGjennb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, any root layout attributes that need one are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityGjennb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching under the caller's flag while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_vqufpt19_activity_gjennb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaVqufpt19ActivityGjennb1Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits either by the return or by the break on a missing child; only the
    // break reaches the throw.
    missingId: {
      id = R.id.tv_text_einmmp;
      TextView tvTextEinmmp = ViewBindings.findChildViewById(rootView, id);
      if (tvTextEinmmp == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new JunkComGalterelShufaVqufpt19ActivityGjennb1Binding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of id, such as "...:id/tv_text_einmmp".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
