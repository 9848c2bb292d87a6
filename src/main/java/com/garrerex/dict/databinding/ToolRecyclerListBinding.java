/*
 * Wraps the tool_recycler_list layout, whose LinearLayout root holds a single RecyclerView. The
 * inflate overloads inflate the layout detached, attach it to a parent only on request, and pass
 * the root to bind. bind returns a binding only when the RecyclerView is found by ID; otherwise it
 * throws a NullPointerException naming that ID.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.R;

public final class ToolRecyclerListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerCategoryTools;

  private ToolRecyclerListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerCategoryTools) {
    this.rootView = rootView;
    this.recyclerCategoryTools = recyclerCategoryTools;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolRecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolRecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params; inflating detached keeps the returned
    // view as the layout's own root for bind. When attaching, parent must be non-null.
    View root = inflater.inflate(R.layout.tool_recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolRecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerCategoryTools;
      RecyclerView recyclerCategoryTools = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerCategoryTools == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout; another root type raises
      // ClassCastException here.
      return new ToolRecyclerListBinding((LinearLayout) rootView, recyclerCategoryTools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
