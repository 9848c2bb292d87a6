/*
 * Wraps the tool_content_item layout, whose ConstraintLayout root holds three material buttons and
 * two text views, and exposes them as final fields. The inflate overloads inflate the layout
 * without attaching, add it to the parent only on request, and hand the root to bind. bind
 * performs five lookups in a fixed order and constructs the binding only when every one succeeds.
 * On the first failure it throws, naming that ID, so callers never see a partly filled binding.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public final class ToolContentItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton arrowRight;

  @NonNull
  public final MaterialButton itemIcon;

  @NonNull
  public final MaterialButton newIcon;

  @NonNull
  public final TextView txtAboutValue;

  @NonNull
  public final TextView txtTool;

  private ToolContentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton arrowRight, @NonNull MaterialButton itemIcon,
      @NonNull MaterialButton newIcon, @NonNull TextView txtAboutValue, @NonNull TextView txtTool) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.itemIcon = itemIcon;
    this.newIcon = newIcon;
    this.txtAboutValue = txtAboutValue;
    this.txtTool = txtTool;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload returns a detached root; the caller is responsible for placing
    // getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; it must be non-null when attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.tool_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolContentItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order arrowRight, itemIcon, newIcon, txtAboutValue, txtTool. If both
    // newIcon and txtTool are missing, the message names only newIcon, because the break at
    // newIcon skips the later checks.
    missingId: {
      id = R.id.arrowRight;
      MaterialButton arrowRight = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      MaterialButton itemIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.newIcon;
      MaterialButton newIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (newIcon == null) {
        break missingId;
      }

      id = R.id.txtAboutValue;
      TextView txtAboutValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAboutValue == null) {
        break missingId;
      }

      id = R.id.txtTool;
      TextView txtTool = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTool == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout; any other type raises
      // ClassCastException.
      return new ToolContentItemBinding((ConstraintLayout) rootView, arrowRight, itemIcon, newIcon,
          txtAboutValue, txtTool);
    }
    // Reached only by a break. id then holds the failed ID, and getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
