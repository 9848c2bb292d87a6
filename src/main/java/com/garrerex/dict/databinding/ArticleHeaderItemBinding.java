/*
 * Turns the article_header_item layout into typed fields for an arrow image, a header text and a
 * separator view under a LinearLayout root. inflate builds the tree, optionally attaches it to a
 * parent, then calls bind. bind resolves the three ids in order and either returns a binding or
 * throws naming the first missing one. The separator is kept as a plain View, so any view class is
 * accepted for it.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

/**
 * Created only through inflate or bind, with final references into one tree.
 */
public final class ArticleHeaderItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTextArrow;

  @NonNull
  public final TextView txtArticleHeader;

  /**
   * Stored as a plain View, so bind does no cast on it.
   */
  @NonNull
  public final View viewSeparator;

  private ArticleHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTextArrow, @NonNull TextView txtArticleHeader,
      @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.imgTextArrow = imgTextArrow;
    this.txtArticleHeader = txtArticleHeader;
    this.viewSeparator = viewSeparator;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so inflate returns the new root and not the parent; attaching happens below
    // if asked.
    View root = inflater.inflate(R.layout.article_header_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // imgTextArrow is checked first, then txtArticleHeader, then viewSeparator. If the arrow and
      // the separator were both missing, the arrow would be reported.
      id = R.id.imgTextArrow;
      // The view under this id must be an ImageView or a subclass of one, or the cast fails.
      ImageView imgTextArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgTextArrow == null) {
        break missingId;
      }

      id = R.id.txtArticleHeader;
      TextView txtArticleHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtArticleHeader == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast to succeed.
      return new ArticleHeaderItemBinding((LinearLayout) rootView, imgTextArrow, txtArticleHeader,
          viewSeparator);
    }
    // Only reachable after a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
