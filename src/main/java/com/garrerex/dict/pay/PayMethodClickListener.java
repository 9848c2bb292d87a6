/*
 * Forwards a row click, with the row position and the clicked view, to one of two static selection
 * handlers. Which constructor was used fixes kind, and kind alone decides how target is cast in
 * onClick, so the two stay matched.
 */
package com.garrerex.dict.pay;

import android.view.View;

// Click listener shared by the pay method rows of HuaweiPayActivity (kind 0) and PayActivity (kind 1).
public final class PayMethodClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;
	public final int position;

	public PayMethodClickListener(HuaweiPayActivity.PayMethodViewHolder target, int position) {
		this.kind = 0;
		this.target = target;
		this.position = position;
	}

	public PayMethodClickListener(PayActivity target, int position) {
		this.kind = 1;
		this.target = target;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				HuaweiPayActivity.PayMethodViewHolder.invokeSelectMethod((HuaweiPayActivity.PayMethodViewHolder) this.target, this.position, view);
				return;
			// Any kind other than 0 is treated as PayActivity; only the second constructor sets
			// such a kind.
			default:
				PayActivity.PayMethodViewHolder.selectPayMethod((PayActivity) this.target, this.position, view);
				return;
		}
	}
}
