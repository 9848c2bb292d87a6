/*
 * Binds the album preview layout to typed fields: a FrameLayout root holding a HackyViewPager, a
 * SeekBar with a progress text, top and bottom LinearLayouts, several AutoToggleMaterialButtons
 * and title and image-text views. inflate builds the view tree from activity_album_preview and
 * passes its root to bind, which resolves nineteen child views by ID and only then calls the
 * private constructor, so a binding never exists with a null field. Any absent view aborts the
 * whole bind with a NullPointerException naming that view's ID.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.HackyViewPager;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityAlbumPreviewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnAlbumScale;

  @NonNull
  public final AutoToggleMaterialButton btnAllSingles;

  @NonNull
  public final AutoToggleMaterialButton btnFullscreen;

  @NonNull
  public final AutoToggleMaterialButton btnImageSource;

  /**
   * Despite the btn prefix this is a LinearLayout, not a button, matching the cast bind applies to
   * it.
   */
  @NonNull
  public final LinearLayout btnImageText;

  @NonNull
  public final AutoToggleMaterialButton btnSavePhoto;

  /**
   * Typed as TextView, so only TextView methods are reachable without a further cast.
   */
  @NonNull
  public final TextView editTextImageText;

  @NonNull
  public final ImageView imgTextArrow;

  @NonNull
  public final TextView imgTextView;

  @NonNull
  public final FrameLayout layoutAlbumImages;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutBottomVisible;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final SeekBar seekBarAlbum;

  @NonNull
  public final TextView txtLanrotiaSubtitle;

  @NonNull
  public final TextView txtLanrotiaTitle;

  @NonNull
  public final TextView txtImageTextFullscreen;

  @NonNull
  public final TextView txtProgress;

  /**
   * bind casts straight to HackyViewPager, so the layout must declare that class or a subclass for
   * this ID.
   */
  @NonNull
  public final HackyViewPager viewpagerAlbum;

  /**
   * Private, and bind is its only caller, which guarantees every argument is non-null before
   * construction.
   */
  private ActivityAlbumPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull AutoToggleMaterialButton btnAlbumScale,
      @NonNull AutoToggleMaterialButton btnAllSingles,
      @NonNull AutoToggleMaterialButton btnFullscreen,
      @NonNull AutoToggleMaterialButton btnImageSource, @NonNull LinearLayout btnImageText,
      @NonNull AutoToggleMaterialButton btnSavePhoto, @NonNull TextView editTextImageText,
      @NonNull ImageView imgTextArrow, @NonNull TextView imgTextView,
      @NonNull FrameLayout layoutAlbumImages, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutBottomVisible, @NonNull LinearLayout layoutTop,
      @NonNull SeekBar seekBarAlbum, @NonNull TextView txtLanrotiaSubtitle,
      @NonNull TextView txtLanrotiaTitle, @NonNull TextView txtImageTextFullscreen,
      @NonNull TextView txtProgress, @NonNull HackyViewPager viewpagerAlbum) {
    this.rootView = rootView;
    this.btnAlbumScale = btnAlbumScale;
    this.btnAllSingles = btnAllSingles;
    this.btnFullscreen = btnFullscreen;
    this.btnImageSource = btnImageSource;
    this.btnImageText = btnImageText;
    this.btnSavePhoto = btnSavePhoto;
    this.editTextImageText = editTextImageText;
    this.imgTextArrow = imgTextArrow;
    this.imgTextView = imgTextView;
    this.layoutAlbumImages = layoutAlbumImages;
    this.layoutBottom = layoutBottom;
    this.layoutBottomVisible = layoutBottomVisible;
    this.layoutTop = layoutTop;
    this.seekBarAlbum = seekBarAlbum;
    this.txtLanrotiaSubtitle = txtLanrotiaSubtitle;
    this.txtLanrotiaTitle = txtLanrotiaTitle;
    this.txtImageTextFullscreen = txtImageTextFullscreen;
    this.txtProgress = txtProgress;
    this.viewpagerAlbum = viewpagerAlbum;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityAlbumPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, because addView below does the
    // attaching; passing parent here still lets it supply layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_album_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each step stores its ID in id before searching; checks run in field order, so if both
    // btnAlbumScale and viewpagerAlbum are missing, the message names only btnAlbumScale.
    missingId: {
      id = R.id.btnAlbumScale;
      // findChildViewById looks for the ID among rootView's descendants; the cast is unchecked and
      // throws ClassCastException if the found view has another type.
      AutoToggleMaterialButton btnAlbumScale =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumScale == null) {
        break missingId;
      }

      id = R.id.btnAllSingles;
      AutoToggleMaterialButton btnAllSingles =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAllSingles == null) {
        break missingId;
      }

      id = R.id.btnFullscreen;
      AutoToggleMaterialButton btnFullscreen =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btnImageSource;
      AutoToggleMaterialButton btnImageSource =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnImageSource == null) {
        break missingId;
      }

      id = R.id.btnImageText;
      LinearLayout btnImageText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnImageText == null) {
        break missingId;
      }

      id = R.id.btnSavePhoto;
      AutoToggleMaterialButton btnSavePhoto =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSavePhoto == null) {
        break missingId;
      }

      id = R.id.editTextImageText;
      TextView editTextImageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editTextImageText == null) {
        break missingId;
      }

      id = R.id.imgTextArrow;
      ImageView imgTextArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgTextArrow == null) {
        break missingId;
      }

      id = R.id.imgTextView;
      TextView imgTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imgTextView == null) {
        break missingId;
      }

      id = R.id.layoutAlbumImages;
      FrameLayout layoutAlbumImages = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumImages == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutBottomVisible;
      LinearLayout layoutBottomVisible = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomVisible == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.seekBarAlbum;
      SeekBar seekBarAlbum = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarAlbum == null) {
        break missingId;
      }

      id = R.id.txtLanrotiaSubtitle;
      TextView txtLanrotiaSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLanrotiaSubtitle == null) {
        break missingId;
      }

      id = R.id.txtLanrotiaTitle;
      TextView txtLanrotiaTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLanrotiaTitle == null) {
        break missingId;
      }

      id = R.id.txtImageTextFullscreen;
      TextView txtImageTextFullscreen = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtImageTextFullscreen == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // The pager is checked last; reaching the return below means all nineteen lookups succeeded.
      id = R.id.viewpagerAlbum;
      HackyViewPager viewpagerAlbum = (HackyViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewpagerAlbum == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout assumes it is the layout's root; any other view type
      // passed to bind throws ClassCastException here, after all lookups have passed.
      return new ActivityAlbumPreviewBinding((FrameLayout) rootView, btnAlbumScale, btnAllSingles,
          btnFullscreen, btnImageSource, btnImageText, btnSavePhoto, editTextImageText,
          imgTextArrow, imgTextView, layoutAlbumImages, layoutBottom, layoutBottomVisible,
          layoutTop, seekBarAlbum, txtLanrotiaSubtitle, txtLanrotiaTitle, txtImageTextFullscreen,
          txtProgress, viewpagerAlbum);
    }
    // Reached only through a break; getResourceName converts the stored integer ID into its
    // package-qualified name, for example one ending in id/txtProgress if that view was the first
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate are not forced to catch it
    // and a missing view fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
