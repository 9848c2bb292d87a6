/*
 * Binds the activity_user layout: a ConstraintLayout root plus six child views looked up by ID,
 * which include two buttons, a header FrameLayout, a RecyclerView, a plain separator View and a
 * title TextView. inflate inflates the layout without attaching it and passes the root to bind.
 * bind resolves the children in field order and either returns the finished binding or throws,
 * naming the first ID it could not find.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final AutoToggleMaterialButton btnLogout;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final RecyclerView recyclerUserItems;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies bind without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView settingTitle;

  private ActivityUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull AutoToggleMaterialButton btnLogout,
      @NonNull FrameLayout headerLayout, @NonNull RecyclerView recyclerUserItems,
      @NonNull View separator, @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLogout = btnLogout;
    this.headerLayout = headerLayout;
    this.recyclerUserItems = recyclerUserItems;
    this.separator = separator;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the call returns the layout root; parent only
    // supplies layout params. Attaching, if requested, happens through addView, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID for the error message.
    int id;
    // Each lookup sets id before searching, so when a lookup returns null and breaks out, id names
    // exactly that view; for example, a missing recyclerUserItems gives a message ending in
    // id/recyclerUserItems.
    missingId: {
      id = R.id.btnBack;
      AutoToggleMaterialButton btnBack = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      AutoToggleMaterialButton btnLogout = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerUserItems;
      RecyclerView recyclerUserItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerUserItems == null) {
        break missingId;
      }

      id = R.id.separator;
      // No cast here, matching the View type of the separator field.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the tree's root is
      // of another class.
      return new ActivityUserBinding((ConstraintLayout) rootView, btnBack, btnLogout, headerLayout,
          recyclerUserItems, separator, settingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
