/*
 * Gives typed references into the activity_html layout: a LinearLayout, three TextViews and the
 * LinearLayout root. Both inflate overloads produce the tree and hand it to bind. bind resolves
 * the four ids in a fixed order and stops at the first one not found, throwing a
 * NullPointerException with its name. Returned bindings therefore hold no null field.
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

import com.garrerex.dict.R;

public final class ActivityHtmlBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutDictLayout;

  @NonNull
  public final TextView htmlText;

  @NonNull
  public final TextView htmlTitle;

  @NonNull
  public final TextView txtAppVersion;

  private ActivityHtmlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aboutDictLayout, @NonNull TextView htmlText,
      @NonNull TextView htmlTitle, @NonNull TextView txtAppVersion) {
    this.rootView = rootView;
    this.aboutDictLayout = aboutDictLayout;
    this.htmlText = htmlText;
    this.htmlTitle = htmlTitle;
    this.txtAppVersion = txtAppVersion;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root has no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching. The explicit addView below attaches when
    // attachToParent is true, and throws NullPointerException if parent is null at that point.
    View root = inflater.inflate(R.layout.activity_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the exception code, with id still
    // holding the missing view. For example, if the first two views are found, the message names
    // htmlTitle.
    missingId: {
      id = R.id.aboutDictLayout;
      LinearLayout aboutDictLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aboutDictLayout == null) {
        break missingId;
      }

      id = R.id.htmlText;
      TextView htmlText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (htmlText == null) {
        break missingId;
      }

      id = R.id.htmlTitle;
      TextView htmlTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (htmlTitle == null) {
        break missingId;
      }

      id = R.id.txtAppVersion;
      TextView txtAppVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The remaining risk is a root that is not a
      // LinearLayout, which fails at this cast.
      return new ActivityHtmlBinding((LinearLayout) rootView, aboutDictLayout, htmlText, htmlTitle,
          txtAppVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
