/*
 * Binds fragment_analysis, whose LinearLayout root contains one required LinearLayout,
 * operationGallery. inflate builds the tree detached, optionally attaches it, and passes it to
 * bind, which finds the child by id or throws, naming it.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrerex.dict.R;

/** Binding for the views of the fragment_analysis layout. */
public final class FragmentAnalysisBinding {
    private final LinearLayout rootView;

    /**
     * The same type as the root, but looked up by id among the root's descendants and stored
     * separately.
     */
    public final LinearLayout operationGallery;

    private FragmentAnalysisBinding(LinearLayout rootView, LinearLayout operationGallery) {
        this.rootView = rootView;
        this.operationGallery = operationGallery;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static FragmentAnalysisBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAnalysisBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // The view is inflated detached because attaching here would make inflate return the
        // parent, not the layout root that bind casts.
        View root = inflater.inflate(R.layout.fragment_analysis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAnalysisBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.operationGallery;
            LinearLayout operationGallery = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (operationGallery == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind receives a view that is not a
            // LinearLayout.
            return new FragmentAnalysisBinding((LinearLayout) rootView, operationGallery);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
