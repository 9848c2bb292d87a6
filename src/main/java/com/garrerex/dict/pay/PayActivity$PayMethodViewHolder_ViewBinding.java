/*
 * Wires a PayMethodViewHolder's icon, name and selection-button fields to the views found by id in
 * its row view, and clears those fields again on unbind.
 */
package com.garrerex.dict.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

import butterknife.internal.Utils;

public class PayActivity$PayMethodViewHolder_ViewBinding implements Unbinder {
    private PayActivity.PayMethodViewHolder target;

    /**
     * Each lookup throws if the id is missing or names a view of another type, and the message
     * names the field, so a layout mismatch shows up when the holder is built.
     */
    public PayActivity$PayMethodViewHolder_ViewBinding(PayActivity.PayMethodViewHolder payMethodViewHolder, View view) {
        this.target = payMethodViewHolder;
        payMethodViewHolder.ivIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'ivIcon'", ImageView.class);
        payMethodViewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.payMethodName, "field 'tvName'", TextView.class);
        payMethodViewHolder.btnSelected = Utils.findRequiredViewAsType(view, R.id.selectIcon, "field 'btnSelected'", MaterialButton.class);
    }

    public void unbind() {
        PayActivity.PayMethodViewHolder payMethodViewHolder = this.target;
        if (payMethodViewHolder != null) {
            this.target = null;
            payMethodViewHolder.ivIcon = null;
            payMethodViewHolder.tvName = null;
            payMethodViewHolder.btnSelected = null;
            return;
        }
        // Reached on a second unbind, because the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
