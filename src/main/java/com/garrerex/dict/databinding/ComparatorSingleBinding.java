/*
 * Binds the comparator_single layout, a ConstraintLayout root with a floating close button and one
 * image, to a typed holder. inflate creates the view tree without attaching it, optionally adds it
 * to the parent, and passes it to bind. bind resolves both children by id and throws, naming the
 * first one it cannot find.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrerex.dict.R;

/** Binding for the views of the comparator_single layout. */
public final class ComparatorSingleBinding {
    private final ConstraintLayout rootView;

    public final FloatingActionButton fabClose;

    public final ImageView imgSingle;

    /**
     * Only bind calls this, so both child references are non-null whenever a binding exists.
     */
    private ComparatorSingleBinding(ConstraintLayout rootView, FloatingActionButton fabClose,
                                    ImageView imgSingle) {
        this.rootView = rootView;
        this.fabClose = fabClose;
        this.imgSingle = imgSingle;
    }

    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static ComparatorSingleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComparatorSingleBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // The view stays detached here because attaching during inflation would make the call
        // return the parent rather than the layout root that bind expects.
        View root = inflater.inflate(R.layout.comparator_single, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComparatorSingleBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.fabClose;
            // Lookup order decides which id is reported when both children are absent: fabClose is
            // checked first, so its name appears in the message.
            FloatingActionButton fabClose = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fabClose == null) {
                break missingId;
            }

            id = R.id.imgSingle;
            ImageView imgSingle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgSingle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, such as
            // when bind is handed the root of another layout.
            return new ComparatorSingleBinding((ConstraintLayout) rootView, fabClose, imgSingle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
