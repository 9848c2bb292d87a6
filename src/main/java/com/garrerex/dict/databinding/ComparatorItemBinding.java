/*
 * Wraps an inflated comparator_item view tree (a LinearLayout root holding an image view and a
 * text view) in one object with direct references to both children. Either inflate overload builds
 * the tree and passes it to bind. bind looks up each required child by id and constructs the
 * binding only when all of them are found; otherwise it throws.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrerex.dict.R;

/** Binding for the views of the comparator_item layout. */
public final class ComparatorItemBinding {
    private final LinearLayout rootView;

    public final ImageView comparatorImage;

    public final TextView comparatorName;

    private ComparatorItemBinding(LinearLayout rootView, ImageView comparatorImage,
                                  TextView comparatorName) {
        this.rootView = rootView;
        this.comparatorImage = comparatorImage;
        this.comparatorName = comparatorName;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static ComparatorItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComparatorItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflating with attach true would return the parent instead of this layout's root, so the
        // view is inflated detached and addView attaches it below. A true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.comparator_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComparatorItemBinding bind(View rootView) {
        int id;
        // A missing view triggers a break to the throw, with id still holding that lookup's id.
        // For example, if the image is found but the name view is absent, id is
        // R.id.comparatorName and the message names that view.
        missingId: {
            id = R.id.comparatorImage;
            ImageView comparatorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (comparatorImage == null) {
                break missingId;
            }

            id = R.id.comparatorName;
            TextView comparatorName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (comparatorName == null) {
                break missingId;
            }

            return new ComparatorItemBinding((LinearLayout) rootView, comparatorImage,
                    comparatorName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
