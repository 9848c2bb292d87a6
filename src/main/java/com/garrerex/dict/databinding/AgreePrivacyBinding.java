/*
 * Turns the agree_privacy layout into an object with typed fields for its two material buttons and
 * its text view. The inflate overloads build the view tree from the layout resource and pass its
 * root to bind. bind looks up each child by id in a fixed order. It then either builds the binding
 * through the private constructor or throws, naming the first id it could not find. After that the
 * binding only holds references and never searches the tree again.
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
 * Every field is final and set once by the private constructor, so callers can obtain an instance
 * only through inflate or bind.
 */
public final class AgreePrivacyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAgreeContinue;

  @NonNull
  public final MaterialButton btnDisagree;

  @NonNull
  public final TextView txtPrivacy;

  private AgreePrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAgreeContinue, @NonNull MaterialButton btnDisagree,
      @NonNull TextView txtPrivacy) {
    this.rootView = rootView;
    this.btnAgreeContinue = btnAgreeContinue;
    this.btnDisagree = btnDisagree;
    this.txtPrivacy = txtPrivacy;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreePrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreePrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent. A non-null parent
    // only supplies layout params, and attaching is done below so that bind always receives the
    // root.
    View root = inflater.inflate(R.layout.agree_privacy, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreePrivacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnAgreeContinue;
      MaterialButton btnAgreeContinue = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAgreeContinue == null) {
        break missingId;
      }

      id = R.id.btnDisagree;
      MaterialButton btnDisagree = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.txtPrivacy;
      TextView txtPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacy == null) {
        break missingId;
      }

      // Casting requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new AgreePrivacyBinding((LinearLayout) rootView, btnAgreeContinue, btnDisagree,
          txtPrivacy);
    }
    // Reached only through a break, so id holds the missing view's id, which is turned into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
