/*
 * Binds the activity_web layout: a LinearLayout root plus seven child views found by ID. These are
 * three buttons, a top LinearLayout, a GifImageView, a title TextView and a WebView. inflate
 * creates the tree and passes its root to bind. bind resolves the children in field order and
 * either builds the binding or throws, naming the first missing ID.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final AutoToggleMaterialButton btnBrowser;

  @NonNull
  public final AutoToggleMaterialButton btnRefresh;

  @NonNull
  public final LinearLayout layoutTop;

  /**
   * Here loadingGif is a GifImageView, whereas ActivityVipBinding declares a field of the same
   * name as a LinearLayout.
   */
  @NonNull
  public final GifImageView loadingGif;

  @NonNull
  public final TextView txtWebTitle;

  @NonNull
  public final WebView webView;

  private ActivityWebBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull AutoToggleMaterialButton btnBrowser,
      @NonNull AutoToggleMaterialButton btnRefresh, @NonNull LinearLayout layoutTop,
      @NonNull GifImageView loadingGif, @NonNull TextView txtWebTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBrowser = btnBrowser;
    this.btnRefresh = btnRefresh;
    this.layoutTop = layoutTop;
    this.loadingGif = loadingGif;
    this.txtWebTitle = txtWebTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the root's layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root, which bind needs; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID for the error message.
    int id;
    // Lookups stop at the first null: if btnBrowser and webView are both missing, the message
    // names only btnBrowser.
    missingId: {
      id = R.id.btnBack;
      AutoToggleMaterialButton btnBack = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBrowser;
      AutoToggleMaterialButton btnBrowser = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBrowser == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      AutoToggleMaterialButton btnRefresh = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      // A view with this ID but of another class throws ClassCastException here, not the
      // missing-view message.
      GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.txtWebTitle;
      TextView txtWebTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtWebTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityWebBinding((LinearLayout) rootView, btnBack, btnBrowser, btnRefresh,
          layoutTop, loadingGif, txtWebTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
