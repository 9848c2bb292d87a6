/*
 * Wires three views of the pay activity into its fields and later clears them. The constructor
 * looks each view up by id under a root view and assigns it, failing if a view is absent or of
 * another type. unbind nulls those fields and the binding's own target reference.
 */
package com.garrerex.dict.pay;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.dict.R;

public class HuaweiPayActivity_ViewBinding implements Unbinder {
  private HuaweiPayActivity target;

  public HuaweiPayActivity_ViewBinding(HuaweiPayActivity target) {
    // Without an explicit root, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HuaweiPayActivity_ViewBinding(HuaweiPayActivity target, View source) {
    this.target = target;

    target.recyclerViewPayMethods = Utils.findRequiredViewAsType(source, R.id.recyclerPayMethods, "field 'recyclerViewPayMethods'", RecyclerView.class);
    target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.orderInfo, "field 'tvOrderInfo'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.orderMoney, "field 'tvOrderMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    HuaweiPayActivity target = this.target;
    // A second unbind finds target already null and throws, so it can run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewPayMethods = null;
    target.tvOrderInfo = null;
    target.tvOrderMoney = null;
  }
}
