/*
 * Binds dropdown_text_item, a layout whose root is itself a TextView, so no child lookup is
 * needed.
 */
package com.garrerex.dict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrerex.dict.R;

import java.util.Objects;

/** Binding for the dropdown_text_item layout, whose root is the text view itself. */
public final class DropdownTextItemBinding {
    private final TextView rootView;

    /**
     * The same object as rootView: both names refer to the one inflated TextView.
     */
    public final TextView text1;

    private DropdownTextItemBinding(TextView rootView, TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    public View getRoot() {
        return getRootView();
    }

    public TextView getRootView() {
        return rootView;
    }

    public static DropdownTextItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DropdownTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating detached keeps root as the TextView rather than the parent, which the cast in
        // bind depends on.
        View root = inflater.inflate(R.layout.dropdown_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DropdownTextItemBinding bind(View rootView) {
        // A null view throws a NullPointerException labelled "rootView". Any view that is not a
        // TextView throws ClassCastException at the cast below.
        Objects.requireNonNull(rootView, "rootView");
        TextView text1 = (TextView) rootView;
        return new DropdownTextItemBinding(text1, text1);
    }
}
