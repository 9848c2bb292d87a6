/*
 * Wraps the strucutre_item layout, whose LinearLayout root holds a check box and a glyph text
 * view. The inflate overloads inflate the layout detached, optionally add it to a parent, and pass
 * the root to bind. bind looks up both children by ID and either builds the binding with both
 * views or throws a NullPointerException that names the first ID not found.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

public final class StrucutreItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkStructure;

  @NonNull
  public final TextView txtStructureGlyph;

  private StrucutreItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkStructure,
      @NonNull TextView txtStructureGlyph) {
    this.rootView = rootView;
    this.checkStructure = checkStructure;
    this.txtStructureGlyph = txtStructureGlyph;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StrucutreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StrucutreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being returned as the root. Adding the view
    // happens on the next lines only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.strucutre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrucutreItemBinding bind(@NonNull View rootView) {
    int id;
    // id is kept outside the labeled block so the throw after it still knows which lookup broke
    // out. For example, a missing txtStructureGlyph leaves id equal to R.id.txtStructureGlyph.
    missingId: {
      id = R.id.checkStructure;
      CheckBox checkStructure = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkStructure == null) {
        break missingId;
      }

      id = R.id.txtStructureGlyph;
      TextView txtStructureGlyph = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtStructureGlyph == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new StrucutreItemBinding((LinearLayout) rootView, checkStructure, txtStructureGlyph);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
