/*
 * Connects an ArticleHeaderViewHolder to the views in a header row. The constructor looks up the
 * header TextView and the separator view by id in the source view and stores them in the holder;
 * unbind clears both fields again. Both lookups are required, so the row layout must contain both
 * ids or binding throws.
 */
package com.garrerex.dict;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ArticleFragment$ArticleHeaderViewHolder_ViewBinding implements Unbinder {
  private ArticleFragment.ArticleHeaderViewHolder target;

  public ArticleFragment$ArticleHeaderViewHolder_ViewBinding(ArticleFragment.ArticleHeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.txtArticleHeader, "field 'tvHeader'", TextView.class);
    target.separatorView = Utils.findRequiredView(source, R.id.viewSeparator, "field 'separatorView'");
  }

  @Override
  public void unbind() {
    ArticleFragment.ArticleHeaderViewHolder target = this.target;
    // The target is cleared just below, so a second unbind call on the same binding reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
    target.separatorView = null;
  }
}
