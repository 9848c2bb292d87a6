/*
 * Binds fragment_hd_image_preview, a FrameLayout root with a loading layout, a progress text view
 * and an AutoPhotoView for the image. inflate produces the tree detached, optionally adds it to a
 * parent, and hands it to bind. bind resolves the three children in order and throws, naming the
 * first absent id.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.R;

/** Binding for the views of the fragment_hd_image_preview layout. */
public final class FragmentHdImagePreviewBinding {
    private final FrameLayout rootView;

    public final LinearLayout layoutLoading;

    /**
     * Must be an AutoPhotoView in the layout; any other view class under R.id.photoImage makes
     * bind throw ClassCastException.
     */
    public final AutoPhotoView photoImage;

    public final TextView txtProgress;

    private FragmentHdImagePreviewBinding(FrameLayout rootView, LinearLayout layoutLoading,
                                          AutoPhotoView photoImage, TextView txtProgress) {
        this.rootView = rootView;
        this.layoutLoading = layoutLoading;
        this.photoImage = photoImage;
        this.txtProgress = txtProgress;
    }

    public View getRoot() {
        return getRootView();
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public static FragmentHdImagePreviewBinding inflate(LayoutInflater inflater) {
        // With no parent, the view is left unattached, and the root's own layout attributes from
        // XML are not applied.
        return inflate(inflater, null, false);
    }

    public static FragmentHdImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
        // The view stays detached here because inflating attached returns the parent, not the
        // FrameLayout root that bind casts.
        View root = inflater.inflate(R.layout.fragment_hd_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHdImagePreviewBinding bind(View rootView) {
        int id;
        missingId: {
            // For example, if layoutLoading and photoImage are found but txtProgress is absent, id
            // ends as R.id.txtProgress and the exception names it.
            id = R.id.layoutLoading;
            LinearLayout layoutLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            id = R.id.photoImage;
            AutoPhotoView photoImage = (AutoPhotoView) ViewBindings.findChildViewById(rootView, id);
            if (photoImage == null) {
                break missingId;
            }

            id = R.id.txtProgress;
            TextView txtProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtProgress == null) {
                break missingId;
            }

            return new FragmentHdImagePreviewBinding((FrameLayout) rootView, layoutLoading,
                    photoImage, txtProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
