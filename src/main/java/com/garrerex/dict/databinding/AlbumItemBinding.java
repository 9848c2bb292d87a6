/*
 * Turns the album_item layout, whose root is a ConstraintLayout, into ten typed fields. These are
 * two action buttons, two check boxes, three nested layouts and three text views. inflate builds
 * the tree from the layout resource and optionally attaches it. bind then looks up every child by
 * id, one after another, and either builds the binding or throws for the first id with no match.
 * Several fields use the app's own view classes, so the layout must declare those exact classes
 * under the matching ids or the casts in bind fail. The result holds one fixed reference per view
 * and is never refreshed.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.Interface.VipLinearLayout;
import com.garrerex.dict.R;

/**
 * Every public field is final and set only through the private constructor, so one binding always
 * refers to a single inflated tree.
 */
public final class AlbumItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRemoveAlbum;

  /**
   * Typed as AutoToggleMaterialButton rather than MaterialButton, so the view found under
   * btnViewAlbum must be that class.
   */
  @NonNull
  public final AutoToggleMaterialButton btnViewAlbum;

  @NonNull
  public final CheckBox checkJizi;

  @NonNull
  public final CheckBox checkSearch;

  /**
   * Held as VipLinearLayout, so the view under itemLayout must be of that class.
   */
  @NonNull
  public final VipLinearLayout itemLayout;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final LinearLayout scopeLayout;

  @NonNull
  public final TextView txtAlbumInfo;

  /**
   * Typed as AppCompatTextView, a narrower type than the other text fields.
   */
  @NonNull
  public final AppCompatTextView txtAlbumName;

  @NonNull
  public final TextView txtAlbumVersion;

  /**
   * Parameters follow the same order as the lookups in bind, and the call there must pass them in
   * this order.
   */
  private AlbumItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRemoveAlbum, @NonNull AutoToggleMaterialButton btnViewAlbum,
      @NonNull CheckBox checkJizi, @NonNull CheckBox checkSearch,
      @NonNull VipLinearLayout itemLayout, @NonNull LinearLayout menuLayout,
      @NonNull LinearLayout scopeLayout, @NonNull TextView txtAlbumInfo,
      @NonNull AppCompatTextView txtAlbumName, @NonNull TextView txtAlbumVersion) {
    this.rootView = rootView;
    this.btnRemoveAlbum = btnRemoveAlbum;
    this.btnViewAlbum = btnViewAlbum;
    this.checkJizi = checkJizi;
    this.checkSearch = checkSearch;
    this.itemLayout = itemLayout;
    this.menuLayout = menuLayout;
    this.scopeLayout = scopeLayout;
    this.txtAlbumInfo = txtAlbumInfo;
    this.txtAlbumName = txtAlbumName;
    this.txtAlbumVersion = txtAlbumVersion;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent, so the root gets no container layout params and is not added to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the ConstraintLayout root, which is what bind
    // expects; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.album_item, parent, false);
    if (attachToParent) {
      // A null parent is not allowed when attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this order: btnRemoveAlbum, btnViewAlbum, checkJizi, checkSearch,
      // itemLayout, menuLayout, scopeLayout, txtAlbumInfo, txtAlbumName, txtAlbumVersion. If both
      // checkSearch and txtAlbumName were missing, the loop would stop at the fourth lookup and
      // report checkSearch.
      id = R.id.btnRemoveAlbum;
      MaterialButton btnRemoveAlbum = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAlbum == null) {
        break missingId;
      }

      id = R.id.btnViewAlbum;
      // The lookup returns a plain View, and the cast throws ClassCastException if that id belongs
      // to a different class.
      AutoToggleMaterialButton btnViewAlbum =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnViewAlbum == null) {
        break missingId;
      }

      id = R.id.checkJizi;
      CheckBox checkJizi = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkJizi == null) {
        break missingId;
      }

      id = R.id.checkSearch;
      CheckBox checkSearch = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkSearch == null) {
        break missingId;
      }

      // The view must be a VipLinearLayout; a plain LinearLayout under this id would fail the
      // cast.
      id = R.id.itemLayout;
      VipLinearLayout itemLayout = (VipLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.scopeLayout;
      LinearLayout scopeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scopeLayout == null) {
        break missingId;
      }

      id = R.id.txtAlbumInfo;
      TextView txtAlbumInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAlbumInfo == null) {
        break missingId;
      }

      id = R.id.txtAlbumName;
      AppCompatTextView txtAlbumName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAlbumName == null) {
        break missingId;
      }

      id = R.id.txtAlbumVersion;
      TextView txtAlbumVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAlbumVersion == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast.
      return new AlbumItemBinding((ConstraintLayout) rootView, btnRemoveAlbum, btnViewAlbum,
          checkJizi, checkSearch, itemLayout, menuLayout, scopeLayout, txtAlbumInfo, txtAlbumName,
          txtAlbumVersion);
    }
    // Because each lookup sets id before it runs, the name built here is always the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
