/*
 * Binds the views of the activity_init layout to typed fields, so callers can reach them without
 * looking them up by hand. The inflate overloads inflate the layout, optionally add it to a
 * parent, then pass the root to bind. Bind looks up each child by id in a fixed order and builds
 * the holder only when every lookup succeeds. The first missing view ends the search with a
 * NullPointerException naming that id, so a layout edit that drops or renames an id fails as soon
 * as the views are bound.
 */
package com.garrerex.dict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.garrerex.dict.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of R.layout.activity_init, whose root is a LinearLayout. The constructor is
 * public because InitActivity builds the binding itself.
 */
public final class ActivityInitBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, unlike the child views, which are public
   * fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundCornerProgressBar initProgressBar;

  @NonNull
  public final CircleImageView oyxPortrait;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final FrameLayout splashContainer;

  @NonNull
  public final FrameLayout splashContainerHalfSize;

  @NonNull
  public final ImageView splashHalfSizeImage;

  @NonNull
  public final LinearLayout splashHalfSizeLayout;

  @NonNull
  public final LinearLayout splashLayout;

  @NonNull
  public final TextView txtInitState;

  @NonNull
  public final TextView txtVersion;

  public ActivityInitBinding(@NonNull LinearLayout rootView,
      @NonNull RoundCornerProgressBar initProgressBar, @NonNull CircleImageView oyxPortrait,
      @NonNull LinearLayout privacyLayout, @NonNull FrameLayout splashContainer,
      @NonNull FrameLayout splashContainerHalfSize, @NonNull ImageView splashHalfSizeImage,
      @NonNull LinearLayout splashHalfSizeLayout, @NonNull LinearLayout splashLayout,
      @NonNull TextView txtInitState, @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.initProgressBar = initProgressBar;
    this.oyxPortrait = oyxPortrait;
    this.privacyLayout = privacyLayout;
    this.splashContainer = splashContainer;
    this.splashContainerHalfSize = splashContainerHalfSize;
    this.splashHalfSizeImage = splashHalfSizeImage;
    this.splashHalfSizeLayout = splashHalfSizeLayout;
    this.splashLayout = splashLayout;
    this.txtInitState = txtInitState;
    this.txtVersion = txtVersion;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers get the root's
   * real type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place the returned root in
    // the view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so inflate returns the
    // layout's own root rather than the parent. The parent is still passed so the layout params
    // from the XML are resolved against it.
    View root = inflater.inflate(R.layout.activity_init, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labelled block can name the
    // view that was not found.
    int id;
    // Any failed lookup breaks out to the throw below with id naming the missing view.
    missingId: {
      id = R.id.initProgressBar;
      RoundCornerProgressBar initProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (initProgressBar == null) {
        break missingId;
      }

      id = R.id.oyxPortrait;
      CircleImageView oyxPortrait = ViewBindings.findChildViewById(rootView, id);
      if (oyxPortrait == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.splash_container;
      FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashContainer == null) {
        break missingId;
      }

      id = R.id.splash_container_half_size;
      FrameLayout splashContainerHalfSize = ViewBindings.findChildViewById(rootView, id);
      if (splashContainerHalfSize == null) {
        break missingId;
      }

      id = R.id.splash_half_size_image;
      ImageView splashHalfSizeImage = ViewBindings.findChildViewById(rootView, id);
      if (splashHalfSizeImage == null) {
        break missingId;
      }

      id = R.id.splash_half_size_layout;
      LinearLayout splashHalfSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashHalfSizeLayout == null) {
        break missingId;
      }

      id = R.id.splashLayout;
      LinearLayout splashLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashLayout == null) {
        break missingId;
      }

      id = R.id.txtInitState;
      TextView txtInitState = ViewBindings.findChildViewById(rootView, id);
      if (txtInitState == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // The cast runs only after every child is found; a root that is not a LinearLayout would
      // throw ClassCastException here instead of the missing-view error.
      return new ActivityInitBinding((LinearLayout) rootView, initProgressBar, oyxPortrait,
          privacyLayout, splashContainer, splashContainerHalfSize, splashHalfSizeImage,
          splashHalfSizeLayout, splashLayout, txtInitState, txtVersion);
    }
    // getResourceName turns the numeric id into its full package:type/name string for the message;
    // an id with no matching resource would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
