/*
 * Turns the app_dialog layout into typed fields: title and message texts, three action texts (ok,
 * cancel, neutral) and three divider views. inflate builds the tree from the layout resource and
 * bind resolves all eight children by id. bind either returns a binding over a ConstraintLayout
 * root or throws naming the first absent view. The dividers are kept as plain View, so only their
 * ids matter and any view class works for them. The action entries are text views, not buttons, so
 * callers attach click handling to them directly.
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

import com.garrerex.dict.R;

/**
 * All fields are final, so a binding keeps the same eight views for its whole life.
 */
public final class AppDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View fields accept any view class under their ids, since bind does no cast for them.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final View buttonDivider2;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView message;

  /**
   * A third action slot alongside ok and cancel, also typed as a TextView.
   */
  @NonNull
  public final TextView neutral;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  /**
   * Parameter order matches the lookup order in bind, which passes the views positionally.
   */
  private AppDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View buttonDivider,
      @NonNull View buttonDivider2, @NonNull TextView cancel, @NonNull View divider,
      @NonNull TextView message, @NonNull TextView neutral, @NonNull TextView ok,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDivider = buttonDivider;
    this.buttonDivider2 = buttonDivider2;
    this.cancel = cancel;
    this.divider = divider;
    this.message = message;
    this.neutral = neutral;
    this.ok = ok;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached dialog view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the ConstraintLayout root, and a non-null parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.app_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go buttonDivider, buttonDivider2, cancel, divider, message, neutral, ok, title. A
      // layout missing both ok and title fails on ok, the seventh check.
      id = R.id.buttonDivider;
      // No cast is needed because the field is a plain View.
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.buttonDivider2;
      View buttonDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider2 == null) {
        break missingId;
      }

      id = R.id.cancel;
      // Throws ClassCastException if the view under this id is not a TextView.
      TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.neutral;
      TextView neutral = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (neutral == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root of the tree must be a ConstraintLayout.
      return new AppDialogBinding((ConstraintLayout) rootView, buttonDivider, buttonDivider2,
          cancel, divider, message, neutral, ok, title);
    }
    // id was set just before the lookup that failed, so the message names the first view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
