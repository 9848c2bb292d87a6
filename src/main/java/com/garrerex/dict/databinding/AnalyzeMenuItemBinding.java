/*
 * Turns the analyze_menu_item layout into two typed fields, a material button and the text view
 * for its name, under a LinearLayout root. inflate creates the tree and bind resolves the two ids
 * in order, returning a binding or throwing with the name of the first missing view. Its getRoot
 * result is the row to add to a container, and the fields let callers set the label and the button
 * separately.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

/**
 * Built only by inflate or bind, and its fields are fixed once set.
 */
public final class AnalyzeMenuItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnMenu;

  @NonNull
  public final TextView menuName;

  private AnalyzeMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnMenu, @NonNull TextView menuName) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.menuName = menuName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyzeMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyzeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the root here, not the parent, because attaching is off; adding to the
    // parent is handled just below.
    View root = inflater.inflate(R.layout.analyze_menu_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyzeMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // btnMenu is checked before menuName, so when both are absent the message names btnMenu.
      id = R.id.btnMenu;
      MaterialButton btnMenu = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.menuName;
      TextView menuName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      // Succeeds only if the root is a LinearLayout.
      return new AnalyzeMenuItemBinding((LinearLayout) rootView, btnMenu, menuName);
    }
    // Only reachable after a break, when id is the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
