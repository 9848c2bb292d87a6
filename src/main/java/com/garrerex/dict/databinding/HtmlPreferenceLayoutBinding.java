/*
 * Holds typed references to the views of the html_preference_layout layout: a LinearLayout root
 * and the TextView txtHtml. Both inflate overloads end in bind, which looks txtHtml up beneath the
 * root and throws if it is absent, so a returned binding never carries a null view.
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
import androidx.viewbinding.ViewBinding;

import com.garrerex.dict.R;

public final class HtmlPreferenceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtHtml;

  private HtmlPreferenceLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView txtHtml) {
    this.rootView = rootView;
    this.txtHtml = txtHtml;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtmlPreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtmlPreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step. An attachToParent of true needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.html_preference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtmlPreferenceLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.txtHtml;
      TextView txtHtml = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHtml == null) {
        break missingId;
      }

      return new HtmlPreferenceLayoutBinding((LinearLayout) rootView, txtHtml);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
