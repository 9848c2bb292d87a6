/*
 * Gives typed access to the LinearLayout root of the layout
 * junk_com_galterel_shufa_noqngp15_activity_ozsqka0. Creation flows through inflate into bind,
 * which requires a TextView with the camel-case ID junk_characterStyle under the root and throws,
 * naming that ID, when it is missing.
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

public final class JunkComGalterelShufaNoqngp15ActivityOzsqka0Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public JunkComGalterelShufaNoqngp15ActivityOzsqka0Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComGalterelShufaNoqngp15ActivityOzsqka0Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached and has no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComGalterelShufaNoqngp15ActivityOzsqka0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.junk_com_galterel_shufa_noqngp15_activity_ozsqka0, parent,
        false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComGalterelShufaNoqngp15ActivityOzsqka0Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The assignment precedes the lookup so the code after the block can report this ID.
      id = R.id.junk_characterStyle;
      TextView junkCharacterStyle = ViewBindings.findChildViewById(rootView, id);
      if (junkCharacterStyle == null) {
        break missingId;
      }

      return new JunkComGalterelShufaNoqngp15ActivityOzsqka0Binding((LinearLayout) rootView);
    }
    // The resource name expands the int ID into package:type/entry form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
