/*
 * Gives typed access to two views of the activity_hdalbum layout: the TextView htmlTitle and the
 * RecyclerView recyclerHdBeities, under a LinearLayout root. inflate builds the tree and delegates
 * to bind, which checks both ids in order. bind throws a NullPointerException naming the first
 * absent id, so both fields are non-null once construction succeeds.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.R;

public final class ActivityHdalbumBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView htmlTitle;

  @NonNull
  public final RecyclerView recyclerHdBeities;

  private ActivityHdalbumBinding(@NonNull LinearLayout rootView, @NonNull TextView htmlTitle,
      @NonNull RecyclerView recyclerHdBeities) {
    this.rootView = rootView;
    this.htmlTitle = htmlTitle;
    this.recyclerHdBeities = recyclerHdBeities;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHdalbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHdalbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent used only for layout params. addView attaches the root
    // afterwards when asked, and parent must be non-null at that point.
    View root = inflater.inflate(R.layout.activity_hdalbum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHdalbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.htmlTitle;
      TextView htmlTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (htmlTitle == null) {
        break missingId;
      }

      id = R.id.recyclerHdBeities;
      RecyclerView recyclerHdBeities = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerHdBeities == null) {
        break missingId;
      }

      // Both lookups passed. The root itself must still be a LinearLayout for this cast to
      // succeed.
      return new ActivityHdalbumBinding((LinearLayout) rootView, htmlTitle, recyclerHdBeities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
