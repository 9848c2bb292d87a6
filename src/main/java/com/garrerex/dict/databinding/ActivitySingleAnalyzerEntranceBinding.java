/*
 * Binds the analyzer entrance layout to typed references for its eight required children: four
 * buttons, a text input, a header frame, a results list and a search bar container. Both inflate
 * overloads inflate the same layout and pass the root to bind, which resolves the children in
 * field order and either constructs the binding or throws, naming the first absent id. Here
 * headerLayout is a FrameLayout, whereas the analyzer screen binding declares a LinearLayout for
 * the same id name, so each layout's own view type decides the cast.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivitySingleAnalyzerEntranceBinding {
  /**
   * Typed as LinearLayout, so bind's cast requires the layout's top-level element to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final MaterialButton btnFastDirect;

  @NonNull
  public final MaterialButton btnLocal;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final EditText etSearchChar;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final RecyclerView recyclerResults;

  @NonNull
  public final LinearLayout searchBar;

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument is checked here.
   */
  private ActivitySingleAnalyzerEntranceBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull MaterialButton btnFastDirect,
      @NonNull MaterialButton btnLocal, @NonNull MaterialButton btnSearch,
      @NonNull EditText etSearchChar, @NonNull FrameLayout headerLayout,
      @NonNull RecyclerView recyclerResults, @NonNull LinearLayout searchBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFastDirect = btnFastDirect;
    this.btnLocal = btnLocal;
    this.btnSearch = btnSearch;
    this.etSearchChar = etSearchChar;
    this.headerLayout = headerLayout;
    this.recyclerResults = recyclerResults;
    this.searchBar = searchBar;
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
  public static ActivitySingleAnalyzerEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleAnalyzerEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root but is not attached by the inflater; when
    // attachToParent is true, addView adds the root as the parent's last child.
    View root = inflater.inflate(R.layout.activity_single_analyzer_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleAnalyzerEntranceBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource name.
    int id;
    // Breaking out of this block carries the last id assigned to the error path; for example, if
    // etSearchChar is absent, the four button lookups have already succeeded and the message names
    // etSearchChar.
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

      id = R.id.btnLocal;
      MaterialButton btnLocal = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLocal == null) {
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

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerResults;
      // The cast needs the layout to declare the androidx RecyclerView class, or a subclass, for
      // this id.
      RecyclerView recyclerResults = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerResults == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported first,
      // and a root that is not a LinearLayout fails only when every child is present.
      return new ActivitySingleAnalyzerEntranceBinding((LinearLayout) rootView, btnBack,
          btnFastDirect, btnLocal, btnSearch, etSearchChar, headerLayout, recyclerResults,
          searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
