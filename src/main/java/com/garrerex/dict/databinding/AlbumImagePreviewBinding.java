/*
 * Turns the album_image_preview layout into typed fields. The root is a FrameLayout holding a
 * loading panel with an animated GIF view and a progress text, plus an AutoPhotoView for the image
 * itself. inflate builds the tree and bind resolves the four children by id, failing on the first
 * one that is absent. Callers can toggle or update the loading panel and the progress text
 * separately from the image view, because each is exposed as its own field.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * A binding always refers to exactly the views found in one tree by bind, and those references
 * never change after construction.
 */
public final class AlbumImagePreviewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a LinearLayout, so the bound id must resolve to one or the cast in bind fails.
   */
  @NonNull
  public final LinearLayout layoutLoading;

  /**
   * Typed as the GIF library's view, so the layout must use that class for this id.
   */
  @NonNull
  public final GifImageView loadingGif;

  @NonNull
  public final AutoPhotoView photoImage;

  @NonNull
  public final TextView txtProgress;

  private AlbumImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutLoading, @NonNull GifImageView loadingGif,
      @NonNull AutoPhotoView photoImage, @NonNull TextView txtProgress) {
    this.rootView = rootView;
    this.layoutLoading = layoutLoading;
    this.loadingGif = loadingGif;
    this.photoImage = photoImage;
    this.txtProgress = txtProgress;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root has no parent layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so root is the FrameLayout itself and not the parent.
    // Attaching, if wanted, happens next.
    View root = inflater.inflate(R.layout.album_image_preview, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent is not allowed here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumImagePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order of checks: layoutLoading, loadingGif, photoImage, txtProgress. With all four
      // missing, only layoutLoading is reported.
      id = R.id.layoutLoading;
      LinearLayout layoutLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.photoImage;
      AutoPhotoView photoImage = (AutoPhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // The whole tree's root must be a FrameLayout for this cast to hold.
      return new AlbumImagePreviewBinding((FrameLayout) rootView, layoutLoading, loadingGif,
          photoImage, txtProgress);
    }
    // The id is converted to its resource name so the exception says which view is absent rather
    // than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
