/*
 * Binds fragment_article, a LinearLayout root with a drawer container, its navigation view and
 * menu button, an article RecyclerView, and a loading area made of a layout, an animated GIF view
 * and a text view. inflate creates the tree detached, optionally adds it to a parent, and hands it
 * to bind. bind resolves all seven children in a fixed order and builds the binding only if every
 * one is found. The first absent id is named in a NullPointerException.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.garrerex.dict.R;

import pl.droidsonroids.gif.GifImageView;

/** Binding for the views of the fragment_article layout. */
public final class FragmentArticleBinding {
    private final LinearLayout rootView;

    public final MaterialButton btnDrawerMenu;

    public final DrawerLayout drawerContainer;

    /**
     * Resolved from R.id.drawer_menu, so the layout's id is spelled differently from this field's
     * name.
     */
    public final NavigationView drawerMenu;

    /**
     * GifImageView comes from the pl.droidsonroids.gif library. The view with this id must be of
     * that class, or the cast in bind fails.
     */
    public final GifImageView loadingGif;

    public final LinearLayout loadingGifLayout;

    public final RecyclerView recyclerArticles;

    public final TextView tvLoading;

    private FragmentArticleBinding(LinearLayout rootView, MaterialButton btnDrawerMenu,
                                   DrawerLayout drawerContainer, NavigationView drawerMenu,
                                   GifImageView loadingGif, LinearLayout loadingGifLayout,
                                   RecyclerView recyclerArticles, TextView tvLoading) {
        this.rootView = rootView;
        this.btnDrawerMenu = btnDrawerMenu;
        this.drawerContainer = drawerContainer;
        this.drawerMenu = drawerMenu;
        this.loadingGif = loadingGif;
        this.loadingGifLayout = loadingGifLayout;
        this.recyclerArticles = recyclerArticles;
        this.tvLoading = tvLoading;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static FragmentArticleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentArticleBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToParent is applied afterwards with addView because inflating attached would
        // return the parent rather than this layout's root. A true value with a null parent
        // throws.
        View root = inflater.inflate(R.layout.fragment_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentArticleBinding bind(View rootView) {
        int id;
        // Lookups run in a fixed order, and each absent view breaks out early. For example, with
        // btnDrawerMenu and drawerContainer present but drawer_menu absent, id is R.id.drawer_menu
        // and the four later views are never searched.
        missingId: {
            id = R.id.btnDrawerMenu;
            MaterialButton btnDrawerMenu = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnDrawerMenu == null) {
                break missingId;
            }

            id = R.id.drawerContainer;
            DrawerLayout drawerContainer = (DrawerLayout) ViewBindings.findChildViewById(rootView, id);
            if (drawerContainer == null) {
                break missingId;
            }

            id = R.id.drawer_menu;
            NavigationView drawerMenu = (NavigationView) ViewBindings.findChildViewById(rootView, id);
            if (drawerMenu == null) {
                break missingId;
            }

            id = R.id.loadingGif;
            GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, id);
            if (loadingGif == null) {
                break missingId;
            }

            id = R.id.loadingGifLayout;
            LinearLayout loadingGifLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingGifLayout == null) {
                break missingId;
            }

            id = R.id.recyclerArticles;
            RecyclerView recyclerArticles = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerArticles == null) {
                break missingId;
            }

            id = R.id.tvLoading;
            TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. A root of another type throws ClassCastException
            // here, even after all seven lookups have succeeded.
            return new FragmentArticleBinding((LinearLayout) rootView, btnDrawerMenu, drawerContainer,
                    drawerMenu, loadingGif, loadingGifLayout, recyclerArticles, tvLoading);
        }
        // getResourceName converts the failing id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
