/*
 * Binds the fragment_tool layout, a LinearLayout root holding one RecyclerView. inflate passes the
 * new root to bind, which finds the RecyclerView by id or throws an exception naming the id that
 * is missing.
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

/**
 * {@code FragmentToolBinding} 是 <b>{@code fragment_tool.xml}</b> 的视图绑定类。
 * <p>
 * 该类提供对“工具箱”界面的直接视图引用。
 */

public final class FragmentToolBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view bound; bind guarantees it is non-null.
   */
  @NonNull
  public final RecyclerView recyclerTools;

  private FragmentToolBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerTools) {
    this.rootView = rootView;
    this.recyclerTools = recyclerTools;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is attached to it below when asked.
    View root = inflater.inflate(R.layout.fragment_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recyclerTools;
      RecyclerView recyclerTools = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerTools == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentToolBinding((LinearLayout) rootView, recyclerTools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
