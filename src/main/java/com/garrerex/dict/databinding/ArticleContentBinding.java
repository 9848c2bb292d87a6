/*
 * Turns the article_content layout into fields for its LinearLayout root and the ListView inside
 * it. inflate builds the tree and bind wires both fields, exposing the root twice: as getRoot and
 * as layoutItems. Only listItems is searched for by id, so it is the only view whose absence can
 * throw.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

/**
 * rootView and layoutItems refer to the same LinearLayout object.
 */
public final class ArticleContentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutItems;

  @NonNull
  public final ListView listItems;

  private ArticleContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutItems, @NonNull ListView listItems) {
    this.rootView = rootView;
    this.layoutItems = layoutItems;
    this.listItems = listItems;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the LinearLayout, which bind casts directly.
    View root = inflater.inflate(R.layout.article_content, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleContentBinding bind(@NonNull View rootView) {
    // The root view itself is the items layout.
    LinearLayout layoutItems = (LinearLayout) rootView;

    // Only one lookup follows, so any failure reports listItems.
    int id;
    missingId: {
      id = R.id.listItems;
      ListView listItems = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      // rootView is cast again here, to the same type already cast above.
      return new ArticleContentBinding((LinearLayout) rootView, layoutItems, listItems);
    }
    // Reached only when listItems was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
