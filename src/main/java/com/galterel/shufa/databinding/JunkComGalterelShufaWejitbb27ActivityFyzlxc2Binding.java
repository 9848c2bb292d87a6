/*
 * Binds a layout with a LinearLayout root that must contain the TextView tv_text_oprmnr. Inflating
 * with either overload leads to bind, which checks for the child first and then keeps only the
 * root.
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

public final class JunkComGalterelShufaWejitbb27ActivityFyzlxc2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaWejitbb27ActivityFyzlxc2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityFyzlxc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityFyzlxc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it; false keeps the
    // inflater from attaching, since addView below does that on request.
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_wejitbb27_activity_fyzlxc2, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityFyzlxc2Binding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this labeled block, skipping the return and reaching the throw
    // below.
    missingId: {
      id = R.id.tv_text_oprmnr;
      TextView tvTextOprmnr = ViewBindings.findChildViewById(rootView, id);
      if (tvTextOprmnr == null) {
        break missingId;
      }

      return new JunkComGalterelShufaWejitbb27ActivityFyzlxc2Binding((LinearLayout) rootView);
    }
    // The resource name comes from the same id just looked up, so the message ends with something
    // like "...:id/tv_text_oprmnr".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
