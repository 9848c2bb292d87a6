/*
 * Binds a layout with a LinearLayout root that must contain the TextView tv_text_aaecxq. The
 * inflate overloads lead into bind, which checks that the child exists and wraps the root as the
 * binding's only field.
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

public final class JunkComGalterelShufaWejitbb27ActivityLmflvb1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaWejitbb27ActivityLmflvb1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityLmflvb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityLmflvb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_wejitbb27_activity_lmflvb1, parent, false);
    // Only when the flag is true is the root added, and then parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityLmflvb1Binding bind(@NonNull View rootView) {
    int id;
    // The child is looked up only to confirm that it exists; on null, break jumps past the return
    // to the error path.
    missingId: {
      id = R.id.tv_text_aaecxq;
      TextView tvTextAaecxq = ViewBindings.findChildViewById(rootView, id);
      if (tvTextAaecxq == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a LinearLayout.
      return new JunkComGalterelShufaWejitbb27ActivityLmflvb1Binding((LinearLayout) rootView);
    }
    // id still holds the child's id, so the message shows its full resource name, such as
    // "...:id/tv_text_aaecxq".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
