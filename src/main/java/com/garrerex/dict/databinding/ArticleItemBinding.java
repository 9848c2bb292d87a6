/*
 * Turns the article_item layout into typed fields for the title text and a material button held as
 * newIcon, under a LinearLayout root. inflate creates the tree from the layout resource and passes
 * its root to bind. bind resolves the two ids in order, returning a binding or throwing with the
 * first missing id's name.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

/**
 * Fields are final and filled only by the private constructor, through inflate or bind.
 */
public final class ArticleItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final MaterialButton newIcon;

  private ArticleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView articleTitle,
      @NonNull MaterialButton newIcon) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.newIcon = newIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the root itself because attachToRoot is false; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.article_item, parent, false);
    if (attachToParent) {
      // A null parent cannot be combined with attachToParent true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // articleTitle is looked up before newIcon, so when both are missing the message names
      // articleTitle.
      id = R.id.articleTitle;
      TextView articleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.newIcon;
      MaterialButton newIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (newIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout.
      return new ArticleItemBinding((LinearLayout) rootView, articleTitle, newIcon);
    }
    // id is the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
