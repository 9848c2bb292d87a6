/*
 * Binds the hdimage_thumb layout: a FrameLayout root holding an ImageView and a LinearLayout that
 * contains a GifImageView. inflate passes the new root to bind, which finds the three views in
 * order and throws on the first one missing. That leaves every field of a returned binding
 * non-null.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * {@code HdimageThumbBinding} 是 <b>{@code hdimage_thumb.xml}</b> 的视图绑定类。
 * <p>
 * 该类提供了对高清图片缩略图界面的直接视图访问方式。
 */

public final class HdimageThumbBinding {
  /**
   * Root view, a FrameLayout, returned as that type by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView hdImageThumb;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final GifImageView loadingGif;

  private HdimageThumbBinding(@NonNull FrameLayout rootView, @NonNull ImageView hdImageThumb,
      @NonNull LinearLayout layoutLoading, @NonNull GifImageView loadingGif) {
    this.rootView = rootView;
    this.hdImageThumb = hdImageThumb;
    this.layoutLoading = layoutLoading;
    this.loadingGif = loadingGif;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdimageThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdimageThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hdimage_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdimageThumbBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.hdImageThumb;
      ImageView hdImageThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hdImageThumb == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      // GifImageView comes from the android-gif-drawable library, so the layout must use that
      // class for this cast to succeed.
      GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a FrameLayout makes this
      // cast throw ClassCastException.
      return new HdimageThumbBinding((FrameLayout) rootView, hdImageThumb, layoutLoading,
          loadingGif);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
