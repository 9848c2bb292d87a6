/*
 * Binds the three views of one pay-method row into the holder's fields when constructed, and
 * clears them on unbind. The holder is kept only between those two calls, so a second unbind
 * throws.
 */
package com.garrerex.dict.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public class HuaweiPayActivity$PayMethodViewHolder_ViewBinding implements Unbinder {
  private HuaweiPayActivity.PayMethodViewHolder target;

  public HuaweiPayActivity$PayMethodViewHolder_ViewBinding(HuaweiPayActivity.PayMethodViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type; the
    // quoted field name appears in that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.payMethodName, "field 'tvName'", TextView.class);
    target.btnSelected = Utils.findRequiredViewAsType(source, R.id.selectIcon, "field 'btnSelected'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    HuaweiPayActivity.PayMethodViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.btnSelected = null;
  }
}
