/*
 * Binds three views of a SearchFragment from a given root view into the fragment's fields, failing
 * if a required view is missing or has the wrong type, and clears those fields again on unbind.
 */
package com.garrerex.dict;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.ouImage = Utils.findRequiredViewAsType(source, R.id.ouImage, "field 'ouImage'", ImageView.class);
    target.txtInfoBanner = Utils.findRequiredViewAsType(source, R.id.txtInfoBanner, "field 'txtInfoBanner'", TextView.class);
    target.infoBanner = Utils.findRequiredView(source, R.id.infoBannerLayout, "field 'infoBanner'");
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // The target is forgotten after the first unbind, so a second call throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ouImage = null;
    target.txtInfoBanner = null;
    target.infoBanner = null;
  }
}
