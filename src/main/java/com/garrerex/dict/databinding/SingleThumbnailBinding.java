/*
 * Wraps the single_thumbnail layout, whose LinearLayout root holds an image view and a GIF view.
 * Both inflate overloads inflate detached and finish in bind. bind resolves the two children in a
 * fixed order and either returns a fully populated binding or throws a NullPointerException that
 * names the first missing ID.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

import pl.droidsonroids.gif.GifImageView;

public final class SingleThumbnailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSingle;

  @NonNull
  public final GifImageView loadingGif;

  private SingleThumbnailBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSingle,
      @NonNull GifImageView loadingGif) {
    this.rootView = rootView;
    this.imgSingle = imgSingle;
    this.loadingGif = loadingGif;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns a detached view whose layout params are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_thumbnail, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgSingle;
      ImageView imgSingle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSingle == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another type passed to bind raises
      // ClassCastException here.
      return new SingleThumbnailBinding((LinearLayout) rootView, imgSingle, loadingGif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
