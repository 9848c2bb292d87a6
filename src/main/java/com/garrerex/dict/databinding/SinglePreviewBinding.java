/*
 * Wraps the single_preview layout, whose FrameLayout root holds a photo view and two text views,
 * and exposes those views as final fields. Callers either inflate the layout through one of the
 * inflate overloads, which end in bind, or pass an already inflated root straight to bind. bind
 * looks up every required child by ID and constructs the object only when all three are found;
 * otherwise it throws and names the ID that failed. As a result, an instance never holds a null
 * view field.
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

import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.R;

public final class SinglePreviewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoPhotoView photoSingle;

  @NonNull
  public final TextView txtSingleInfo;

  @NonNull
  public final TextView txtTitle;

  private SinglePreviewBinding(@NonNull FrameLayout rootView, @NonNull AutoPhotoView photoSingle,
      @NonNull TextView txtSingleInfo, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.photoSingle = photoSingle;
    this.txtSingleInfo = txtSingleInfo;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SinglePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout params that
    // suit it. Attaching is done separately below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.single_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SinglePreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the ID that failed. For
    // example, if photoSingle is found but txtSingleInfo is not, the message names txtSingleInfo's
    // resource.
    missingId: {
      id = R.id.photoSingle;
      AutoPhotoView photoSingle = (AutoPhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoSingle == null) {
        break missingId;
      }

      id = R.id.txtSingleInfo;
      TextView txtSingleInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSingleInfo == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new SinglePreviewBinding((FrameLayout) rootView, photoSingle, txtSingleInfo, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
