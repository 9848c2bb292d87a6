/*
 * Binds the hdalbum_item layout: a ConstraintLayout root with three MaterialButtons and two
 * TextViews. inflate creates the layout under an optional parent and passes its root to bind,
 * which finds the five views in a fixed order. If one is missing, bind stops and throws with that
 * view's resource name, so a returned binding never holds a null field.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

/**
 * {@code HdalbumItemBinding} 是 <b>{@code hdalbum_item.xml}</b> 的视图绑定类。
 * <p>
 * 该类提供对高清相册条目中各控件的直接访问方式。
 */

public final class HdalbumItemBinding {
  /**
   * Unlike the LinearLayout roots elsewhere, this root is a ConstraintLayout, and getRoot returns
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton arrowRight;

  @NonNull
  public final MaterialButton newIcon;

  @NonNull
  public final TextView txtHdAlbumName;

  @NonNull
  public final TextView txtHdAlbumVersion;

  @NonNull
  public final MaterialButton vipIcon;

  private HdalbumItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton arrowRight, @NonNull MaterialButton newIcon,
      @NonNull TextView txtHdAlbumName, @NonNull TextView txtHdAlbumVersion,
      @NonNull MaterialButton vipIcon) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.newIcon = newIcon;
    this.txtHdAlbumName = txtHdAlbumName;
    this.txtHdAlbumVersion = txtHdAlbumVersion;
    this.vipIcon = vipIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdalbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdalbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root; an attach, when
    // requested, is done by the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.hdalbum_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdalbumItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is arrowRight, newIcon, txtHdAlbumName, txtHdAlbumVersion, vipIcon. If only vipIcon is
    // absent, all four earlier lookups succeed, id ends as R.id.vipIcon and the message names it.
    missingId: {
      id = R.id.arrowRight;
      MaterialButton arrowRight = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.newIcon;
      MaterialButton newIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (newIcon == null) {
        break missingId;
      }

      id = R.id.txtHdAlbumName;
      TextView txtHdAlbumName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHdAlbumName == null) {
        break missingId;
      }

      id = R.id.txtHdAlbumVersion;
      TextView txtHdAlbumVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHdAlbumVersion == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      MaterialButton vipIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root must be a ConstraintLayout or the
      // cast throws.
      return new HdalbumItemBinding((ConstraintLayout) rootView, arrowRight, newIcon,
          txtHdAlbumName, txtHdAlbumVersion, vipIcon);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
