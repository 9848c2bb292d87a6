/*
 * Holds typed references to the views of the activity_feedback layout. Both inflate overloads
 * build the view tree and pass it to bind, which looks up six views by id. bind calls the private
 * constructor only after all six are found, so every public field of a returned instance is
 * non-null. The first id not found stops the lookup and is reported in a NullPointerException.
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

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityFeedbackBinding {
  /**
   * Top view of the inflated tree, returned by getRoot. bind casts it to LinearLayout, so a layout
   * with a different top view type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final View contactSeparator;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView txtContactDev;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull View contactSeparator,
      @NonNull FrameLayout headerLayout, @NonNull TextView settingTitle,
      @NonNull LinearLayout titleLayout, @NonNull TextView txtContactDev) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.contactSeparator = contactSeparator;
    this.headerLayout = headerLayout;
    this.settingTitle = settingTitle;
    this.titleLayout = titleLayout;
    this.txtContactDev = txtContactDev;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies layout params for root and addView
    // below does the attaching. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the first missing
    // view. For example, if btnBack is found but contactSeparator is not, the message names
    // contactSeparator and the later ids are never tried.
    missingId: {
      id = R.id.btnBack;
      // If the view with this id is not an AutoToggleMaterialButton, this cast throws
      // ClassCastException instead of reaching the missing-view message.
      AutoToggleMaterialButton btnBack = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.contactSeparator;
      View contactSeparator = ViewBindings.findChildViewById(rootView, id);
      if (contactSeparator == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.txtContactDev;
      TextView txtContactDev = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtContactDev == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((LinearLayout) rootView, btnBack, contactSeparator,
          headerLayout, settingTitle, titleLayout, txtContactDev);
    }
    // Reached only through a break. getResourceName turns the int id into its qualified resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
