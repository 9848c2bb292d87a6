/*
 * Binds a bar with a LinearLayout root that holds three AutoToggleMaterialButton children, found
 * by ID. inflate passes the new view to bind, which checks the buttons in field order. At the
 * first ID that is missing, bind throws a NullPointerException naming it.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class SearchSettingBarBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final AutoToggleMaterialButton btnCollapseAll;

  @NonNull public final AutoToggleMaterialButton btnIndexItems;

  @NonNull public final AutoToggleMaterialButton btnOrder;

  private SearchSettingBarBinding(
      @NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnCollapseAll,
      @NonNull AutoToggleMaterialButton btnIndexItems,
      @NonNull AutoToggleMaterialButton btnOrder) {
    this.rootView = rootView;
    this.btnCollapseAll = btnCollapseAll;
    this.btnIndexItems = btnIndexItems;
    this.btnOrder = btnOrder;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSettingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSettingBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.search_setting_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSettingBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId:
    {
      // Order is btnCollapseAll, btnIndexItems, btnOrder. If btnOrder alone is missing, the first
      // two lookups succeed, id ends as R.id.btnOrder, and that name appears in the exception.
      id = R.id.btnCollapseAll;
      // Each cast needs the view at this ID to be an AutoToggleMaterialButton or a subclass of it,
      // or ClassCastException is thrown.
      AutoToggleMaterialButton btnCollapseAll = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCollapseAll == null) {
        break missingId;
      }

      id = R.id.btnIndexItems;
      AutoToggleMaterialButton btnIndexItems = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnIndexItems == null) {
        break missingId;
      }

      id = R.id.btnOrder;
      AutoToggleMaterialButton btnOrder = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      // The root is cast only once all three buttons are found, so a root that is not a
      // LinearLayout fails here.
      return new SearchSettingBarBinding(
          (LinearLayout) rootView, btnCollapseAll, btnIndexItems, btnOrder);
    }
    // id still holds the ID of the lookup that broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
