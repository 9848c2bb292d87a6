/*
 * Wraps the junk_com_galterel_shufa_ylutwl11_activity_zgsuyc2 layout in a ViewBinding holding its
 * LinearLayout root. inflate builds the view tree, optionally adds it to a parent, then calls
 * bind, which requires a tv_text_zrijek TextView under the root and throws otherwise, so a
 * returned binding always stems from a tree with that view.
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

/**
 * Capture the used id
 * android:id="@+id/tv_text_zrijek"
 */
public final class JunkComGalterelShufaYlutwl11ActivityZgsuyc2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaYlutwl11ActivityZgsuyc2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaYlutwl11ActivityZgsuyc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaYlutwl11ActivityZgsuyc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step parent is used only for layout params, not for attaching.
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_ylutwl11_activity_zgsuyc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaYlutwl11ActivityZgsuyc2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_zrijek;
      TextView tvTextZrijek = ViewBindings.findChildViewById(rootView, id);
      if (tvTextZrijek == null) {
        break missingId;
      }

      return new JunkComGalterelShufaYlutwl11ActivityZgsuyc2Binding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as an unchecked NullPointerException, so callers need no throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
