/*
 * Inflates or wraps a layout whose root view is itself a RecyclerView, and gives callers typed
 * access to it. Both inflate overloads end in bind, which only casts the root, so no child lookup
 * can fail here.
 */
package com.garrerex.dict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.R;

public final class RadicalItemStrokeBinding {

    @NonNull
    private final RecyclerView rootView;

    /**
     * Holds the same object as rootView, because the list is the root view itself.
     */
    @NonNull
    public final RecyclerView recyclerStrokeRads;

    private RadicalItemStrokeBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView recyclerStrokeRads) {
        this.rootView = rootView;
        this.recyclerStrokeRads = recyclerStrokeRads;
    }

    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static RadicalItemStrokeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadicalItemStrokeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToParent false so it only supplies layout params; the
        // view is added by hand below, and a true flag then needs a non-null parent.
        View root = inflater.inflate(R.layout.radical_item_stroke, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadicalItemStrokeBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given root is not a RecyclerView.
        RecyclerView recyclerStrokeRads = (RecyclerView) rootView;

        return new RadicalItemStrokeBinding((RecyclerView) rootView, recyclerStrokeRads);
    }
}
