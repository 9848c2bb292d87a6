/*
 * Wires the three views of a package row into a VipActivity.VipPackageViewHolder and clears them
 * again. The constructor looks up each view by id in the row, and ButterKnife fails if a view is
 * missing or has the wrong type. unbind nulls the fields and works only once; a second call throws
 * IllegalStateException.
 */
package com.garrerex.dict;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class VipActivity$VipPackageViewHolder_ViewBinding implements Unbinder {
  private VipActivity.VipPackageViewHolder target;

  public VipActivity$VipPackageViewHolder_ViewBinding(VipActivity.VipPackageViewHolder target,
      View source) {
    this.target = target;

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'tvPrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'tvName'", TextView.class);
    target.btnSelected = Utils.findRequiredViewAsType(source, R.id.selectedIcon, "field 'btnSelected'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    VipActivity.VipPackageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvName = null;
    target.btnSelected = null;
  }
}
