/*
 * Wraps the activity_hdalbum_gallery layout in an object with ten public view fields: three
 * AutoToggleMaterialButton buttons, a FrameLayout, a HorizontalScrollView, a LinearLayout, three
 * TextViews and a HackyViewPager. Callers obtain it through inflate, which creates the tree and
 * passes it to bind, or by calling bind on an existing tree. bind resolves the ids one after
 * another and constructs the instance only when every one is found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first id that failed.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.HackyViewPager;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityHdalbumGalleryBinding {
  /**
   * Root of the tree that bind searched. It is typed as LinearLayout because bind casts it to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnImageSource;

  @NonNull
  public final AutoToggleMaterialButton btnImageText;

  @NonNull
  public final AutoToggleMaterialButton btnSaveImage;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final HorizontalScrollView horizontalScrollViewHdThumbs;

  @NonNull
  public final LinearLayout layoutGalleryLinear;

  @NonNull
  public final TextView tvImageIndex;

  @NonNull
  public final TextView txtHdAlbumTitle;

  @NonNull
  public final TextView txtImageText;

  /**
   * Declared as HackyViewPager, so bind's cast requires the view with this id to be that class or
   * a subclass of it.
   */
  @NonNull
  public final HackyViewPager viewPagerHdImages;

  /**
   * Private, so the only way to get an instance is through bind and its null checks.
   */
  private ActivityHdalbumGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnImageSource,
      @NonNull AutoToggleMaterialButton btnImageText,
      @NonNull AutoToggleMaterialButton btnSaveImage, @NonNull FrameLayout headerLayout,
      @NonNull HorizontalScrollView horizontalScrollViewHdThumbs,
      @NonNull LinearLayout layoutGalleryLinear, @NonNull TextView tvImageIndex,
      @NonNull TextView txtHdAlbumTitle, @NonNull TextView txtImageText,
      @NonNull HackyViewPager viewPagerHdImages) {
    this.rootView = rootView;
    this.btnImageSource = btnImageSource;
    this.btnImageText = btnImageText;
    this.btnSaveImage = btnSaveImage;
    this.headerLayout = headerLayout;
    this.horizontalScrollViewHdThumbs = horizontalScrollViewHdThumbs;
    this.layoutGalleryLinear = layoutGalleryLinear;
    this.tvImageIndex = tvImageIndex;
    this.txtHdAlbumTitle = txtHdAlbumTitle;
    this.txtImageText = txtImageText;
    this.viewPagerHdImages = viewPagerHdImages;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHdalbumGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHdalbumGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, addView adds the root
    // afterwards and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_hdalbum_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHdalbumGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and a break leaves id on the first view not found. For
    // example, if btnImageSource and btnImageText are found but btnSaveImage is not, the remaining
    // seven ids are never searched and the exception names btnSaveImage.
    missingId: {
      id = R.id.btnImageSource;
      // If the view with this id has the wrong class, this cast throws ClassCastException rather
      // than producing the missing-view message.
      AutoToggleMaterialButton btnImageSource = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnImageSource == null) {
        break missingId;
      }

      id = R.id.btnImageText;
      AutoToggleMaterialButton btnImageText = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnImageText == null) {
        break missingId;
      }

      id = R.id.btnSaveImage;
      AutoToggleMaterialButton btnSaveImage = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSaveImage == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.horizontalScrollViewHdThumbs;
      HorizontalScrollView horizontalScrollViewHdThumbs = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollViewHdThumbs == null) {
        break missingId;
      }

      id = R.id.layoutGalleryLinear;
      LinearLayout layoutGalleryLinear = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutGalleryLinear == null) {
        break missingId;
      }

      id = R.id.tvImageIndex;
      TextView tvImageIndex = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvImageIndex == null) {
        break missingId;
      }

      id = R.id.txtHdAlbumTitle;
      TextView txtHdAlbumTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHdAlbumTitle == null) {
        break missingId;
      }

      id = R.id.txtImageText;
      TextView txtImageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtImageText == null) {
        break missingId;
      }

      id = R.id.viewPagerHdImages;
      HackyViewPager viewPagerHdImages = (HackyViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPagerHdImages == null) {
        break missingId;
      }

      // All ten lookups succeeded. The LinearLayout cast on rootView is the last check that can
      // fail.
      return new ActivityHdalbumGalleryBinding((LinearLayout) rootView, btnImageSource, btnImageText,
          btnSaveImage, headerLayout, horizontalScrollViewHdThumbs, layoutGalleryLinear,
          tvImageIndex, txtHdAlbumTitle, txtImageText, viewPagerHdImages);
    }
    // getResourceName expands the int id into its qualified resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
