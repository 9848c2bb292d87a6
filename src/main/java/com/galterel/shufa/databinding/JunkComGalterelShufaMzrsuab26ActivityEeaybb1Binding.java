/*
 * Gives typed access to the LinearLayout root of the layout
 * junk_com_galterel_shufa_mzrsuab26_activity_eeaybb1. Creation runs inflate, then optional
 * attachment, then bind; bind returns an instance only when a TextView with ID
 * junk_character_style exists below the root, and otherwise throws with that ID's resource name.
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

import com.galterel.shufa.R;

public final class JunkComGalterelShufaMzrsuab26ActivityEeaybb1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaMzrsuab26ActivityEeaybb1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaMzrsuab26ActivityEeaybb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the returned root has
    // no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaMzrsuab26ActivityEeaybb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_mzrsuab26_activity_eeaybb1, parent,
        false);
    // Attaching after inflation means addView runs before bind; if bind then throws, the view
    // stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaMzrsuab26ActivityEeaybb1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.junk_character_style;
      TextView junkCharacterStyle = ViewBindings.findChildViewById(rootView, id);
      if (junkCharacterStyle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new JunkComGalterelShufaMzrsuab26ActivityEeaybb1Binding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
