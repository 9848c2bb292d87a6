/*
 * Wraps the stroke_item layout, whose LinearLayout root holds a check box and a text view, and
 * exposes both as final fields. Inflation goes through the inflate overloads, which all end in
 * bind. bind succeeds only when both views are found under the root; otherwise it throws and names
 * the missing one, so the fields are never null.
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

public final class StrokeItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkStroke;

  @NonNull
  public final TextView txtStrokeExample;

  private StrokeItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkStroke,
      @NonNull TextView txtStrokeExample) {
    this.rootView = rootView;
    this.checkStroke = checkStroke;
    this.txtStrokeExample = txtStrokeExample;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StrokeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StrokeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed to false and adding the view afterwards returns the
    // layout's own root rather than the parent, which bind needs as its argument.
    View root = inflater.inflate(R.layout.stroke_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrokeItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run checkStroke first, then txtStrokeExample. If both are missing, only checkStroke
    // is reported, because the first break skips the rest.
    missingId: {
      id = R.id.checkStroke;
      CheckBox checkStroke = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkStroke == null) {
        break missingId;
      }

      id = R.id.txtStrokeExample;
      TextView txtStrokeExample = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtStrokeExample == null) {
        break missingId;
      }

      return new StrokeItemBinding((LinearLayout) rootView, checkStroke, txtStrokeExample);
    }
    // getResourceName turns the failed numeric ID into its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
