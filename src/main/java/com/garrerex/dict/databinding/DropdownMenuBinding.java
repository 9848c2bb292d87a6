/*
 * Binds dropdown_menu, a LinearLayout root holding a ListView, so callers reach the list directly.
 * inflate builds the tree and passes it to bind, which finds the list by id or throws, naming the
 * missing id.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrerex.dict.R;

/** Binding for the views of the dropdown_menu layout. */
public final class DropdownMenuBinding {
    private final LinearLayout rootView;

    public final ListView listItems;

    private DropdownMenuBinding(LinearLayout rootView, ListView listItems) {
        this.rootView = rootView;
        this.listItems = listItems;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static DropdownMenuBinding inflate(LayoutInflater inflater) {
        // With a null parent and false, the view is not attached, and the root's layout attributes
        // from XML are not applied.
        return inflate(inflater, null, false);
    }

    public static DropdownMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.dropdown_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DropdownMenuBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.listItems;
            // If a view with this id exists but is not a ListView, the cast throws
            // ClassCastException before the null check is reached.
            ListView listItems = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (listItems == null) {
                break missingId;
            }

            return new DropdownMenuBinding((LinearLayout) rootView, listItems);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
