/*
 * Binds the preference_feedback layout: a LinearLayout root with a MaterialButton btnSubmit and
 * two EditTexts, etContact and etFeedback. The inflate overloads build the tree and hand it to
 * bind. bind checks the children in that order and only then calls the private constructor, so a
 * returned binding never holds a null field.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public final class PreferenceFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etFeedback;

  private PreferenceFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull EditText etContact,
      @NonNull EditText etFeedback) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etContact = etContact;
    this.etFeedback = etFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false passed here keeps the inflater from attaching, while the parent still supplies
    // layout params. The conditional addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id tracks the view being sought, so breaking out leaves it set to that view. For example, it
    // holds R.id.etContact when btnSubmit was found and etContact was not.
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etContact;
      EditText etContact = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText etFeedback = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      return new PreferenceFeedbackBinding((LinearLayout) rootView, btnSubmit, etContact,
          etFeedback);
    }
    // Converts the failing id to its full resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
