/*
 * Exposes the clear-all-filters button from an inflated drawer_header layout, whose root is a
 * ConstraintLayout. Inflation and binding are split, so the public bind step also works on a
 * header view passed in directly. It resolves the one button by id and throws if it is absent.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

/** Binding for the views of the drawer_header layout. */
public final class DrawerHeaderBinding {
    private final ConstraintLayout rootView;

    /**
     * Non-null and final once the binding exists, because bind refuses to build one without it.
     */
    public final MaterialButton btnClearAllFilters;

    private DrawerHeaderBinding(ConstraintLayout rootView, MaterialButton btnClearAllFilters) {
        this.rootView = rootView;
        this.btnClearAllFilters = btnClearAllFilters;
    }

    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static DrawerHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DrawerHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // Detached inflation keeps root pointing at the layout's own root view; addView attaches
        // it afterwards when asked.
        View root = inflater.inflate(R.layout.drawer_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawerHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btnClearAllFilters;
            MaterialButton btnClearAllFilters = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClearAllFilters == null) {
                break missingId;
            }

            return new DrawerHeaderBinding((ConstraintLayout) rootView, btnClearAllFilters);
        }
        // With a single lookup, id here is always R.id.btnClearAllFilters. getResourceName turns
        // it into the resource's full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
