/*
 * Binds fragment_filter, a LinearLayout root with a horizontal scroll view and a LinearLayout
 * named filterGallery. inflate builds the tree detached, optionally attaches it, and passes it to
 * bind, which resolves both by id and throws, naming the first one missing.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garrerex.dict.R;

/** Binding for the views of the fragment_filter layout. */
public final class FragmentFilterBinding {
    private final LinearLayout rootView;

    /**
     * Looked up independently of filterImagesParent; bind does not check whether one contains the
     * other.
     */
    public final LinearLayout filterGallery;

    public final HorizontalScrollView filterImagesParent;

    private FragmentFilterBinding(LinearLayout rootView, LinearLayout filterGallery,
                                  HorizontalScrollView filterImagesParent) {
        this.rootView = rootView;
        this.filterGallery = filterGallery;
        this.filterImagesParent = filterImagesParent;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static FragmentFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Attaching after inflation keeps root as the layout's own root; inflating attached would
        // return the parent.
        View root = inflater.inflate(R.layout.fragment_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFilterBinding bind(View rootView) {
        int id;
        missingId: {
            // filterGallery is checked before filterImagesParent, so when both are absent the
            // message names filterGallery.
            id = R.id.filterGallery;
            LinearLayout filterGallery = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (filterGallery == null) {
                break missingId;
            }

            id = R.id.filterImagesParent;
            HorizontalScrollView filterImagesParent = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (filterImagesParent == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new FragmentFilterBinding((LinearLayout) rootView, filterGallery,
                    filterImagesParent);
        }
        // getResourceName gives the full resource name of whichever id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
