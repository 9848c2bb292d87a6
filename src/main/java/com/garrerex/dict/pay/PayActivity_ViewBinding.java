/*
 * Binds PayActivity's RecyclerView and its two order TextViews to views under the given root, and
 * releases those references on unbind.
 */
package com.garrerex.dict.pay;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.garrerex.dict.R;

import butterknife.internal.Utils;

public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    /**
     * Uses the activity's decor view as the root, the same root that onCreate passes to
     * ButterKnife.bind.
     */
    public PayActivity_ViewBinding(PayActivity payActivity) {
        this(payActivity, payActivity.getWindow().getDecorView());
    }

    public PayActivity_ViewBinding(PayActivity payActivity, View view) {
        this.target = payActivity;
        // Each required lookup fails at once if the id is missing from the layout or names a view
        // of another type.
        payActivity.recyclerViewPayMethods = Utils.findRequiredViewAsType(view, R.id.recyclerPayMethods, "field 'recyclerViewPayMethods'", RecyclerView.class);
        payActivity.tvOrderInfo = Utils.findRequiredViewAsType(view, R.id.orderInfo, "field 'tvOrderInfo'", TextView.class);
        payActivity.tvOrderMoney = Utils.findRequiredViewAsType(view, R.id.orderMoney, "field 'tvOrderMoney'", TextView.class);
    }

    public void unbind() {
        PayActivity payActivity = this.target;
        if (payActivity != null) {
            this.target = null;
            payActivity.recyclerViewPayMethods = null;
            payActivity.tvOrderInfo = null;
            payActivity.tvOrderMoney = null;
            return;
        }
        // Unbind can be called only once: the first call sets target to null, so any later call
        // throws.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
