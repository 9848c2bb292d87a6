/*
 * Binds the seven view fields of ArticleFragment to views found by id in the fragment layout: the
 * loading text, layout and gif, the article list, the drawer button, the navigation view and the
 * drawer layout. Every lookup is required and, where a type is given, type-checked, so the layout
 * must provide each id with a matching view class or binding throws. unbind nulls every field and
 * drops the target; calling it again throws.
 */
package com.garrerex.dict;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

public class ArticleFragment_ViewBinding implements Unbinder {
  private ArticleFragment target;

  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'mTvLoading'", TextView.class);
    target.mLayoutLoading = Utils.findRequiredView(source, R.id.loadingGifLayout, "field 'mLayoutLoading'");
    target.mGifLoading = Utils.findRequiredViewAsType(source, R.id.loadingGif, "field 'mGifLoading'", GifImageView.class);
    target.mRViewArticles = Utils.findRequiredViewAsType(source, R.id.recyclerArticles, "field 'mRViewArticles'", RecyclerView.class);
    target.mBtnDrawerMenu = Utils.findRequiredViewAsType(source, R.id.btnDrawerMenu, "field 'mBtnDrawerMenu'", MaterialButton.class);
    target.mDrawerMenu = Utils.findRequiredViewAsType(source, R.id.drawer_menu, "field 'mDrawerMenu'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerContainer, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    ArticleFragment target = this.target;
    // Because this.target is cleared before the fields, a repeated unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLoading = null;
    target.mLayoutLoading = null;
    target.mGifLoading = null;
    target.mRViewArticles = null;
    target.mBtnDrawerMenu = null;
    target.mDrawerMenu = null;
    target.mDrawerLayout = null;
  }
}
