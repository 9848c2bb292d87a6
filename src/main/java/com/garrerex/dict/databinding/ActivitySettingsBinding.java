/*
 * Inflates or wraps the settings layout and holds typed references to its title text view and its
 * frame container, so callers reach both without repeated lookups. Both inflate overloads end in
 * bind, which resolves each child once and builds the instance through the private constructor, so
 * an instance exists only when both children were found.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

public final class ActivitySettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final FrameLayout settings;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingTitle, @NonNull FrameLayout settings) {
    this.rootView = rootView;
    this.settingTitle = settingTitle;
    this.settings = settings;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, and
    // attaching is left to the next step, so passing true for attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource name.
    int id;
    // A break from this labeled block skips the constructor and lands on the error path with id
    // still holding the lookup that failed; for example, if settingTitle is found but settings is
    // not, id equals R.id.settings.
    missingId: {
      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.settings;
      FrameLayout settings = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type whose children are all present
      // fails here with a ClassCastException rather than the missing-view error.
      return new ActivitySettingsBinding((LinearLayout) rootView, settingTitle, settings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
