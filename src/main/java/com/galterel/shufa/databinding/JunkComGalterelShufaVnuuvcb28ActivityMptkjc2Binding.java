/*
 * Binds a layout whose root is a LinearLayout and which must contain the TextView tv_text_agdotd.
 * Both inflate overloads end in bind, which checks that this child exists before building the
 * object; the binding keeps only the root.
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

public final class JunkComGalterelShufaVnuuvcb28ActivityMptkjc2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaVnuuvcb28ActivityMptkjc2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaVnuuvcb28ActivityMptkjc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaVnuuvcb28ActivityMptkjc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets suitable layout params; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_vnuuvcb28_activity_mptkjc2, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaVnuuvcb28ActivityMptkjc2Binding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block past the return, so the code after the block
    // runs only when the child is missing.
    missingId: {
      id = R.id.tv_text_agdotd;
      TextView tvTextAgdotd = ViewBindings.findChildViewById(rootView, id);
      if (tvTextAgdotd == null) {
        break missingId;
      }

      return new JunkComGalterelShufaVnuuvcb28ActivityMptkjc2Binding((LinearLayout) rootView);
    }
    // id still holds the missing child's id, so the message ends with its full resource name, as
    // in "...:id/tv_text_agdotd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
