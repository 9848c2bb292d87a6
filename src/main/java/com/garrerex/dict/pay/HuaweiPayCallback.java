package com.garrerex.dict.pay;

import d8.f0_2;
import w6.c_2;

// Routes an async result to HuaweiPayActivity: kind 0 is the response, any other kind the error.
public final class HuaweiPayCallback implements c_2 {
    public final int kind;
    public final HuaweiPayActivity activity;

    /**
     * kind selects the branch in b. Pass 0 where a response arrives and any other value where a
     * Throwable arrives.
     */
    public HuaweiPayCallback(HuaweiPayActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void b(Object obj) {
        // A mismatched kind makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0:
                HuaweiPayActivity.invokeConfirmPaySuccess(this.activity, (f0_2) obj);
                return;
            default:
                HuaweiPayActivity.invokeConfirmPayError(this.activity, (Throwable) obj);
                return;
        }
    }
}
