/*
 * Four trial states, each printed by toString as a short label in parentheses.
 */
package com.garrerex.dict.model;

import i.c_2;

public enum TrialStatus {
    NotSupported, NotTried, Trying, Tried;

    @Override
    public String toString() {
        String str;
        switch (this) {
            case NotSupported: { str = "(vip)"; break; }
            case NotTried: { str = "(\u8bd5\u7528)"; break; }
            case Trying: { str = "(\u8bd5\u7528\u4e2d)"; break; }
            // Tried reuses the "(vip)" label of NotSupported, so these two states print
            // identically.
            case Tried: { str = "(vip)";  break; }
            default: throw new c_2();
        }
        return str;
    }
}
