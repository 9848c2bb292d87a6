/*
 * Turns the album_add_item layout into typed fields: a confirm button, a folder text view and a
 * second material button held as vipIcon. inflate creates the tree from the layout resource and
 * attaches it to a parent only on request. bind then resolves the three children by id and either
 * returns a binding or throws. Callers read the public fields directly, and getRoot gives the
 * LinearLayout to put on screen.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

/**
 * Instances exist only through inflate or bind, and each holds fixed references into one inflated
 * tree.
 */
public final class AlbumAddItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmAdd;

  @NonNull
  public final TextView txtAlbumFolder;

  @NonNull
  public final MaterialButton vipIcon;

  private AlbumAddItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirmAdd, @NonNull TextView txtAlbumFolder,
      @NonNull MaterialButton vipIcon) {
    this.rootView = rootView;
    this.btnConfirmAdd = btnConfirmAdd;
    this.txtAlbumFolder = txtAlbumFolder;
    this.vipIcon = vipIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached view: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the root itself, so the bind call below receives the
    // layout's top view even when a parent is given.
    View root = inflater.inflate(R.layout.album_add_item, parent, false);
    if (attachToParent) {
      // The caller must pass a real parent when asking to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumAddItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run btnConfirmAdd, txtAlbumFolder, vipIcon. If the first two were both absent, the
      // message would name btnConfirmAdd because it is checked first.
      id = R.id.btnConfirmAdd;
      MaterialButton btnConfirmAdd = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAdd == null) {
        break missingId;
      }

      id = R.id.txtAlbumFolder;
      TextView txtAlbumFolder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAlbumFolder == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      MaterialButton vipIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AlbumAddItemBinding((LinearLayout) rootView, btnConfirmAdd, txtAlbumFolder,
          vipIcon);
    }
    // id still holds the value set just before the failing lookup, so the message names the view
    // that was actually missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
