/*
 * Fills an ArticleViewHolder's layoutItems field with the LinearLayout found by id in the row
 * view, and unbind sets it back to null. Because the stored target is cleared on the first unbind,
 * a second call throws.
 */
package com.garrerex.dict;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ArticleFragment$ArticleViewHolder_ViewBinding implements Unbinder {
  private ArticleFragment.ArticleViewHolder target;

  public ArticleFragment$ArticleViewHolder_ViewBinding(ArticleFragment.ArticleViewHolder target,
      View source) {
    this.target = target;

    target.layoutItems = Utils.findRequiredViewAsType(source, R.id.layoutItems, "field 'layoutItems'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArticleFragment.ArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutItems = null;
  }
}
