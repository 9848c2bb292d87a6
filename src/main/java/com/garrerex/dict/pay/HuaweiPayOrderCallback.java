/*
 * Carries a payload string and a flag alongside the activity, so that when b receives the async
 * result it passes all three back to the matching static handler. The handler is fixed by kind at
 * construction, and the result object is cast to the type that handler expects.
 */
package com.garrerex.dict.pay;

import d8.f0_2;
import w6.c_2;

// Routes an async result to HuaweiPayActivity: kind 0 is the response, any other kind the error.
public final class HuaweiPayOrderCallback implements c_2 {
    public final int kind;
    public final HuaweiPayActivity activity;
    public final String payload;
    public final boolean flag;

    public HuaweiPayOrderCallback(HuaweiPayActivity activity, String payload, boolean flag, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void b(Object obj) {
        switch (this.kind) {
            case 0:
                HuaweiPayActivity.invokePurchaseSuccess(this.activity, this.payload, this.flag, (f0_2) obj);
                return;
            default:
                HuaweiPayActivity.invokePurchaseError(this.activity, this.payload, this.flag, (Throwable) obj);
                return;
        }
    }
}
