/*
 * Gives typed access to the views of the activity_puzzle layout: four AutoToggleMaterialButton
 * controls, a bottom navigation bar, an AutoPhotoView and a content LinearLayout under a
 * ConstraintLayout root. bind resolves all seven by id in field order, throws on the first miss,
 * and otherwise hands them to the private constructor. Both inflate overloads end in bind.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityPuzzleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnMoreOptions;

  @NonNull
  public final AutoToggleMaterialButton btnPageBg;

  @NonNull
  public final AutoToggleMaterialButton btnSavePuzzle;

  @NonNull
  public final AutoToggleMaterialButton btnTypeset;

  @NonNull
  public final BottomNavigationView navPuzzle;

  @NonNull
  public final AutoPhotoView photoPuzzle;

  @NonNull
  public final LinearLayout puzzleContent;

  /**
   * All seven views arrive already null-checked and cast by bind; the constructor only stores
   * them.
   */
  private ActivityPuzzleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoToggleMaterialButton btnMoreOptions,
      @NonNull AutoToggleMaterialButton btnPageBg,
      @NonNull AutoToggleMaterialButton btnSavePuzzle,
      @NonNull AutoToggleMaterialButton btnTypeset, @NonNull BottomNavigationView navPuzzle,
      @NonNull AutoPhotoView photoPuzzle, @NonNull LinearLayout puzzleContent) {
    this.rootView = rootView;
    this.btnMoreOptions = btnMoreOptions;
    this.btnPageBg = btnPageBg;
    this.btnSavePuzzle = btnSavePuzzle;
    this.btnTypeset = btnTypeset;
    this.navPuzzle = navPuzzle;
    this.photoPuzzle = photoPuzzle;
    this.puzzleContent = puzzleContent;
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
  public static ActivityPuzzleBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached, so the caller must add it to a window or container before it
    // is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root. With true the inflater would
    // return parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_puzzle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPuzzleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Four buttons share one type, so two swapped ids in the layout would not fail any cast;
      // only a missing id is detected here.
      id = R.id.btnMoreOptions;
      AutoToggleMaterialButton btnMoreOptions =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMoreOptions == null) {
        break missingId;
      }

      id = R.id.btnPageBg;
      AutoToggleMaterialButton btnPageBg =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPageBg == null) {
        break missingId;
      }

      id = R.id.btnSavePuzzle;
      AutoToggleMaterialButton btnSavePuzzle =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSavePuzzle == null) {
        break missingId;
      }

      id = R.id.btnTypeset;
      AutoToggleMaterialButton btnTypeset =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnTypeset == null) {
        break missingId;
      }

      id = R.id.navPuzzle;
      BottomNavigationView navPuzzle =
          (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navPuzzle == null) {
        break missingId;
      }

      id = R.id.photoPuzzle;
      // The layout must declare AutoPhotoView or a subclass under photoPuzzle, or the cast throws
      // ClassCastException.
      AutoPhotoView photoPuzzle = (AutoPhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoPuzzle == null) {
        break missingId;
      }

      id = R.id.puzzleContent;
      LinearLayout puzzleContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (puzzleContent == null) {
        break missingId;
      }

      return new ActivityPuzzleBinding((ConstraintLayout) rootView, btnMoreOptions, btnPageBg,
          btnSavePuzzle, btnTypeset, navPuzzle, photoPuzzle, puzzleContent);
    }
    // id holds the value set just before the failed lookup, for example R.id.navPuzzle when the
    // four buttons were found but the navigation bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
