/*
 * Callbacks for a fragment being shown, hidden, or offered the back press.
 */
package com.garrerex.dict;

public interface FragmentBack {
    void onShow();
    void onHide();
    boolean onBack();
}
