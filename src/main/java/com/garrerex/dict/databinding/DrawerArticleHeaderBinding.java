/*
 * Holds the ConstraintLayout root of drawer_article_header. No child views are bound by id, so
 * bind only checks for null and casts.
 */
package com.garrerex.dict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrerex.dict.R;

import java.util.Objects;

/** Binding for the drawer_article_header layout. */
public final class DrawerArticleHeaderBinding {
    private final ConstraintLayout rootView;

    private DrawerArticleHeaderBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static DrawerArticleHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DrawerArticleHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflating detached ensures bind receives the layout root, not the parent. A true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.drawer_article_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawerArticleHeaderBinding bind(View rootView) {
        // A null view fails here with a NullPointerException carrying "rootView". A non-null view
        // of another type fails at the cast instead.
        Objects.requireNonNull(rootView, "rootView");

        return new DrawerArticleHeaderBinding((ConstraintLayout) rootView);
    }
}
