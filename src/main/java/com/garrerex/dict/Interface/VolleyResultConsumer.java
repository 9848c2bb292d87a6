/*
 * Routes one server result to a ServerHelper static together with the stored VolleyCallback. Kinds
 * 0 and 2 expect a d8.f0_2 and call userLoginSuccess or addVipCache. Kind 1 and every other kind
 * expect a Throwable and call loginPending or addVipDirectly.
 */
package com.garrerex.dict.Interface;

import d8.f0_2;

import w6.c_2;

// Consumer forwarding server results to a VolleyCallback; kind selects the branch
public final class VolleyResultConsumer implements c_2 {
    public final int kind;
    public final ServerHelper.VolleyCallback callback;
    public VolleyResultConsumer(ServerHelper.VolleyCallback callback, int kind) {
        this.kind = kind;
        // All three branches store the same callback; only kind varies between instances.
        switch (kind) {
            case 1:
                this.callback = callback;
                break;
            case 2:
                this.callback = callback;
                break;
            default:
                this.callback = callback;
                break;
        }
    }

    @Override
    public final void b(Object value) {
        // The value's type must fit kind, a d8.f0_2 for 0 or 2 and a Throwable otherwise, or the
        // cast fails.
        switch (kind) {
            case 0:
                ServerHelper.userLoginSuccess(this.callback, (f0_2) value);
                break;
            case 1:
                ServerHelper.loginPending(this.callback, (Throwable) value);
                break;
            case 2:
                ServerHelper.addVipCache(this.callback, (f0_2) value);
                break;
            // Kind 3 and any value outside 0 to 2, negatives included, reach addVipDirectly.
            default:
                ServerHelper.addVipDirectly(this.callback, (Throwable) value);
                break;
        }
    }
}
