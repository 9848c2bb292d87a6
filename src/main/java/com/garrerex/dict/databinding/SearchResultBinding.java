/*
 * Binds a layout with a LinearLayout root that holds one RecyclerView found by ID. inflate passes
 * the new view to bind, which throws a NullPointerException naming that ID when the list is
 * absent.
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

public final class SearchResultBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final RecyclerView recyclerImages;

  private SearchResultBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerImages) {
    this.rootView = rootView;
    this.recyclerImages = recyclerImages;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId:
    {
      id = R.id.recyclerImages;
      // The lookup searches below the root by ID; a view of another class at this ID throws
      // ClassCastException.
      RecyclerView recyclerImages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerImages == null) {
        break missingId;
      }
      return new SearchResultBinding((LinearLayout) rootView, recyclerImages);
    }
    // Only reached by the break above, so id is R.id.recyclerImages and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
