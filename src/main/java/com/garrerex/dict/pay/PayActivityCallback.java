package com.garrerex.dict.pay;

import d8.f0_2;
import w6.c_2;

import java.io.IOException;

// Routes an async result to PayActivity: kind 0 is the response, any other kind the error.
public final class PayActivityCallback implements c_2 {
	public final int kind;
	public final PayActivity activity;

	/**
	 * kind 0 routes to onConfirmResponse and anything else to onConfirmError. The object passed to
	 * b must match the kind.
	 */
	public PayActivityCallback(PayActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void b(Object obj) throws IOException {
		switch (this.kind) {
			case 0:
				PayActivity.onConfirmResponse(this.activity, (f0_2) obj);
				return;
			default:
				PayActivity.onConfirmError(this.activity, (Throwable) obj);
				return;
		}
	}
}
