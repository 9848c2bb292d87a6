/*
 * Binds a layout with a LinearLayout root that must contain the TextView tv_text_cinbsi. Both
 * inflate overloads reach bind, which checks that this child exists and wraps the root; nothing
 * else is stored.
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

public final class JunkComGalterelShufaWejitbb27ActivityDztama0Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaWejitbb27ActivityDztama0Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityDztama0Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityDztama0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_wejitbb27_activity_dztama0, parent, false);
    // A true attachToParent with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaWejitbb27ActivityDztama0Binding bind(@NonNull View rootView) {
    int id;
    // If findChildViewById returns null, break leaves this block past the return, so construction
    // happens only when tv_text_cinbsi is present.
    missingId: {
      id = R.id.tv_text_cinbsi;
      TextView tvTextCinbsi = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCinbsi == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, else ClassCastException.
      return new JunkComGalterelShufaWejitbb27ActivityDztama0Binding((LinearLayout) rootView);
    }
    // The label and this local share the name missingId, which Java allows because labels have
    // their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
