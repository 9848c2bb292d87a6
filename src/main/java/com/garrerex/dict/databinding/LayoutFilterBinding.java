/*
 * Wraps the layout_filter layout in one object with a typed field for each view the code needs:
 * four AutoToggleMaterialButtons, a FloatingActionButton, three RecyclerViews, several container
 * views and a TabLayout. Callers get an instance from either inflate overload, or from bind on a
 * view that is already inflated. Every path ends in bind, which fetches each child by id and
 * builds the object only once all are found. The root LinearLayout is exposed twice, through
 * getRoot and through the layoutMother field.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class LayoutFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final AutoToggleMaterialButton btnClear;

  @NonNull
  public final AutoToggleMaterialButton btnConfirm;

  @NonNull
  public final AutoToggleMaterialButton btnRadStrtOrder;

  @NonNull
  public final FloatingActionButton fabFastDirectTo;

  /**
   * Same object as rootView; bind takes it from the root rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout layoutMother;

  @NonNull
  public final RecyclerView recyclerRadical;

  @NonNull
  public final RecyclerView recyclerStrokes;

  @NonNull
  public final RecyclerView recyclerStructures;

  @NonNull
  public final FrameLayout sviewRadicals;

  @NonNull
  public final LinearLayout sviewStrokes;

  @NonNull
  public final LinearLayout sviewStructures;

  @NonNull
  public final TabLayout tabStrokes;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private LayoutFilterBinding(@NonNull LinearLayout rootView, @NonNull AutoToggleMaterialButton btnBack,
      @NonNull AutoToggleMaterialButton btnClear, @NonNull AutoToggleMaterialButton btnConfirm,
      @NonNull AutoToggleMaterialButton btnRadStrtOrder,
      @NonNull FloatingActionButton fabFastDirectTo, @NonNull LinearLayout layoutMother,
      @NonNull RecyclerView recyclerRadical, @NonNull RecyclerView recyclerStrokes,
      @NonNull RecyclerView recyclerStructures, @NonNull FrameLayout sviewRadicals,
      @NonNull LinearLayout sviewStrokes, @NonNull LinearLayout sviewStructures,
      @NonNull TabLayout tabStrokes) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnConfirm = btnConfirm;
    this.btnRadStrtOrder = btnRadStrtOrder;
    this.fabFastDirectTo = fabFastDirectTo;
    this.layoutMother = layoutMother;
    this.recyclerRadical = recyclerRadical;
    this.recyclerStrokes = recyclerStrokes;
    this.recyclerStructures = recyclerStructures;
    this.sviewRadicals = sviewRadicals;
    this.sviewStrokes = sviewStrokes;
    this.sviewStructures = sviewStructures;
    this.tabStrokes = tabStrokes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unparented, unattached inflation, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attachToParent is true. The parent only supplies
    // layout params for the root, and the explicit addView below does the attaching, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup stores its id first, so when a view comes back null the break leaves id naming
    // that view. For example, with btnBack found but btnClear absent, id holds R.id.btnClear and
    // the message below names it. Lookups stop at the first missing view, so only one is reported.
    missingId: {
      id = R.id.btnBack;
      // A view of the wrong class under this id fails at the cast with a ClassCastException, not
      // with the missing-view error.
      AutoToggleMaterialButton btnBack = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClear;
      AutoToggleMaterialButton btnClear = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AutoToggleMaterialButton btnConfirm = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnRadStrtOrder;
      AutoToggleMaterialButton btnRadStrtOrder = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRadStrtOrder == null) {
        break missingId;
      }

      id = R.id.fabFastDirectTo;
      FloatingActionButton fabFastDirectTo = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabFastDirectTo == null) {
        break missingId;
      }

      // layoutMother needs no lookup because the root itself fills this field, so it can't be
      // missing. The cast throws a ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutMother = (LinearLayout) rootView;

      id = R.id.recyclerRadical;
      RecyclerView recyclerRadical = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerRadical == null) {
        break missingId;
      }

      id = R.id.recyclerStrokes;
      RecyclerView recyclerStrokes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerStrokes == null) {
        break missingId;
      }

      id = R.id.recyclerStructures;
      RecyclerView recyclerStructures = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerStructures == null) {
        break missingId;
      }

      id = R.id.sviewRadicals;
      FrameLayout sviewRadicals = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sviewRadicals == null) {
        break missingId;
      }

      id = R.id.sviewStrokes;
      LinearLayout sviewStrokes = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sviewStrokes == null) {
        break missingId;
      }

      id = R.id.sviewStructures;
      LinearLayout sviewStructures = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sviewStructures == null) {
        break missingId;
      }

      id = R.id.tabStrokes;
      TabLayout tabStrokes = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabStrokes == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, so swapping
      // two RecyclerViews or two buttons would still compile.
      return new LayoutFilterBinding((LinearLayout) rootView, btnBack, btnClear, btnConfirm,
          btnRadStrtOrder, fabFastDirectTo, layoutMother, recyclerRadical, recyclerStrokes,
          recyclerStructures, sviewRadicals, sviewStrokes, sviewStructures, tabStrokes);
    }
    // getResourceName turns the stored id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
