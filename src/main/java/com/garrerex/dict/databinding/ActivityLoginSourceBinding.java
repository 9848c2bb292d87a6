/*
 * Gives typed access to the views of the activity_login_source layout. Both inflate overloads
 * build the view tree and pass its root to bind, which looks up each required child by id and
 * casts it, and only then calls the private constructor; code that already holds an inflated tree
 * can call bind directly. The fields are final and set once, so an instance stays tied to the one
 * tree it was bound to.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityLoginSourceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final LinearLayout loginHuawei;

  @NonNull
  public final LinearLayout loginWeixin;

  @NonNull
  public final ImageView logoHuawei;

  @NonNull
  public final ImageView logoWechat;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to build an instance, and every view it receives has already
   * been null-checked.
   */
  private ActivityLoginSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull FrameLayout headerLayout,
      @NonNull LinearLayout loginHuawei, @NonNull LinearLayout loginWeixin,
      @NonNull ImageView logoHuawei, @NonNull ImageView logoWechat, @NonNull TextView settingTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.headerLayout = headerLayout;
    this.loginHuawei = loginHuawei;
    this.loginWeixin = loginWeixin;
    this.logoHuawei = logoHuawei;
    this.logoWechat = logoWechat;
    this.settingTitle = settingTitle;
    this.view = view;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root comes back detached, and no container supplies its
    // layout parameters until a caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the parent only supplies layout parameters for the
    // root, and attaching is done by hand below. With attachToParent true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_login_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSourceBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that a break leaves it holding the id that failed.
    // Lookups run in field order and stop at the first miss, so if both btnBack and settingTitle
    // are absent, only btnBack is reported.
    missingId: {
      id = R.id.btnBack;
      AutoToggleMaterialButton btnBack =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loginHuawei;
      LinearLayout loginHuawei = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginHuawei == null) {
        break missingId;
      }

      id = R.id.loginWeixin;
      LinearLayout loginWeixin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginWeixin == null) {
        break missingId;
      }

      id = R.id.logoHuawei;
      ImageView logoHuawei = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoHuawei == null) {
        break missingId;
      }

      id = R.id.logoWechat;
      ImageView logoWechat = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoWechat == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivityLoginSourceBinding((ConstraintLayout) rootView, btnBack, headerLayout,
          loginHuawei, loginWeixin, logoHuawei, logoWechat, settingTitle, view);
    }
    // Converts the numeric id to its resource name, of the form package:id/btnBack, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
