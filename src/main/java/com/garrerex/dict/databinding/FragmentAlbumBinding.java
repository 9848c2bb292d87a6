/*
 * Binds fragment_album, a LinearLayout root whose six named descendants are a frame, a custom
 * toggle button, a list container, a RecyclerView and two text views. Either inflate overload
 * creates the tree detached, optionally adds it to a parent, and passes it to bind. bind resolves
 * each child in a fixed order and stops at the first absent one, throwing with its resource name.
 * A binding therefore only ever exists with all six fields non-null.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

/** Binding for the views of the fragment_album layout. */
public final class FragmentAlbumBinding {
    private final LinearLayout rootView;

    public final FrameLayout addFrame;

    /**
     * Typed as AutoToggleMaterialButton, so the view at R.id.btnAdd must be of that class or bind
     * fails with ClassCastException.
     */
    public final AutoToggleMaterialButton btnAdd;

    public final LinearLayout layoutAlbumList;

    public final RecyclerView recyclerLanrotiaAlbums;

    public final TextView txtLanrotiaSubtitle;

    public final TextView txtLanrotiaTitle;

    /**
     * The parameters follow the same order in which bind resolves the views.
     */
    private FragmentAlbumBinding(LinearLayout rootView, FrameLayout addFrame,
                                 AutoToggleMaterialButton btnAdd, LinearLayout layoutAlbumList,
                                 RecyclerView recyclerLanrotiaAlbums, TextView txtLanrotiaSubtitle,
                                 TextView txtLanrotiaTitle) {
        this.rootView = rootView;
        this.addFrame = addFrame;
        this.btnAdd = btnAdd;
        this.layoutAlbumList = layoutAlbumList;
        this.recyclerLanrotiaAlbums = recyclerLanrotiaAlbums;
        this.txtLanrotiaSubtitle = txtLanrotiaSubtitle;
        this.txtLanrotiaTitle = txtLanrotiaTitle;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static FragmentAlbumBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAlbumBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // Attaching during inflation would return the parent instead of the layout root, so
        // attachment is done separately with addView. A true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAlbumBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out with id still set to that view. For example, if addFrame
        // and btnAdd are found but layoutAlbumList is absent, id is R.id.layoutAlbumList and the
        // later views are never looked up.
        missingId: {
            id = R.id.addFrame;
            FrameLayout addFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (addFrame == null) {
                break missingId;
            }

            id = R.id.btnAdd;
            AutoToggleMaterialButton btnAdd = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.layoutAlbumList;
            LinearLayout layoutAlbumList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutAlbumList == null) {
                break missingId;
            }

            id = R.id.recyclerLanrotiaAlbums;
            RecyclerView recyclerLanrotiaAlbums = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerLanrotiaAlbums == null) {
                break missingId;
            }

            id = R.id.txtLanrotiaSubtitle;
            TextView txtLanrotiaSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtLanrotiaSubtitle == null) {
                break missingId;
            }

            id = R.id.txtLanrotiaTitle;
            TextView txtLanrotiaTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtLanrotiaTitle == null) {
                break missingId;
            }

            return new FragmentAlbumBinding((LinearLayout) rootView, addFrame, btnAdd,
                    layoutAlbumList, recyclerLanrotiaAlbums, txtLanrotiaSubtitle, txtLanrotiaTitle);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
