/*
 * Binds the comparator entrance layout to fifteen typed child references: several buttons, a
 * floating action button, a text input, a results list, containers, two plain separator views and
 * three text views. Its root is a ConstraintLayout, unlike the LinearLayout roots of the other
 * bindings here. inflate produces the tree and bind resolves the children one by one, and any
 * absent child aborts binding with an exception naming it, so no partly filled binding is
 * returned. getRootLayout returns the ConstraintLayout type, so callers can use its API without a
 * cast, while getRoot returns the same object as View.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivitySingleComparatorEntranceBinding {
  /**
   * Typed as ConstraintLayout, so bind's root cast requires the layout's top-level element to be a
   * ConstraintLayout or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final MaterialButton btnFastDirect;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final EditText etSearchChar;

  @NonNull
  public final FloatingActionButton fabAddLocal;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout layoutCompareSingle;

  @NonNull
  public final RecyclerView recyclerResults;

  @NonNull
  public final LinearLayout searchBar;

  /**
   * Kept as plain View: bind assigns separator and separator2 without a cast, so any widget class
   * in the layout is accepted for these two ids.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separator2;

  @NonNull
  public final TextView txtCompare;

  @NonNull
  public final TextView txtNotifyAdd;

  @NonNull
  public final TextView txtTitleCompare;

  /**
   * Sixteen parameters, root first; bind supplies them in exactly this order after all fifteen
   * child lookups have succeeded.
   */
  private ActivitySingleComparatorEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull MaterialButton btnFastDirect,
      @NonNull MaterialButton btnSearch, @NonNull EditText etSearchChar,
      @NonNull FloatingActionButton fabAddLocal, @NonNull FrameLayout headerLayout,
      @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull LinearLayout layoutCompareSingle, @NonNull RecyclerView recyclerResults,
      @NonNull LinearLayout searchBar, @NonNull View separator, @NonNull View separator2,
      @NonNull TextView txtCompare, @NonNull TextView txtNotifyAdd, @NonNull TextView txtTitleCompare) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFastDirect = btnFastDirect;
    this.btnSearch = btnSearch;
    this.etSearchChar = etSearchChar;
    this.fabAddLocal = fabAddLocal;
    this.headerLayout = headerLayout;
    this.horizontalScrollView = horizontalScrollView;
    this.layoutCompareSingle = layoutCompareSingle;
    this.recyclerResults = recyclerResults;
    this.searchBar = searchBar;
    this.separator = separator;
    this.separator2 = separator2;
    this.txtCompare = txtCompare;
    this.txtNotifyAdd = txtNotifyAdd;
    this.txtTitleCompare = txtTitleCompare;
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
  public static ActivitySingleComparatorEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleComparatorEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is returned; passing true for attachToParent
    // makes addView append the root to the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_single_comparator_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleComparatorEntranceBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource name.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that failed;
    // with txtNotifyAdd missing, for example, twelve lookups have succeeded and the error names
    // txtNotifyAdd.
    missingId: {
      id = R.id.btnBack;
      AutoToggleMaterialButton btnBack =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFastDirect;
      MaterialButton btnFastDirect = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFastDirect == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etSearchChar;
      EditText etSearchChar = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearchChar == null) {
        break missingId;
      }

      id = R.id.fabAddLocal;
      FloatingActionButton fabAddLocal =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabAddLocal == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.layoutCompareSingle;
      LinearLayout layoutCompareSingle =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCompareSingle == null) {
        break missingId;
      }

      id = R.id.recyclerResults;
      RecyclerView recyclerResults = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerResults == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.separator;
      // With no cast on these two lookups, only an absent id can make them fail; a view of any
      // type is accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.txtCompare;
      TextView txtCompare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCompare == null) {
        break missingId;
      }

      id = R.id.txtNotifyAdd;
      TextView txtNotifyAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNotifyAdd == null) {
        break missingId;
      }

      id = R.id.txtTitleCompare;
      TextView txtTitleCompare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCompare == null) {
        break missingId;
      }

      // The three TextView arguments at the end share one type, as do searchBar and
      // layoutCompareSingle, so reordering them would compile but bind the wrong views. The root
      // cast runs only after every child has been found.
      return new ActivitySingleComparatorEntranceBinding((ConstraintLayout) rootView, btnBack,
          btnFastDirect, btnSearch, etSearchChar, fabAddLocal, headerLayout, horizontalScrollView,
          layoutCompareSingle, recyclerResults, searchBar, separator, separator2, txtCompare,
          txtNotifyAdd, txtTitleCompare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry form, for example
    // "com.garrerex.dict:id/separator2". That makes the missing view easy to locate in the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
