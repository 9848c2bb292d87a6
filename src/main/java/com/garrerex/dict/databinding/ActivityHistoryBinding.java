/*
 * Binds the activity_history layout, exposing a FrameLayout, a RecyclerView and two TextViews
 * alongside the LinearLayout root. Both inflation and a tree supplied by the caller end in bind.
 * bind resolves the four ids in order and builds the binding only if none is missing. The first
 * absent id is reported by name in a NullPointerException.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.R;

public final class ActivityHistoryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private; bind is its only caller and passes only views it has already checked against null.
   */
  private ActivityHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout headerLayout, @NonNull RecyclerView recyclerHistory,
      @NonNull TextView settingTitle, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.recyclerHistory = recyclerHistory;
    this.settingTitle = settingTitle;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attachment is left to addView so it happens once and
    // only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so after a break id names the failing view. If
    // recyclerHistory is absent, the message reports it, and settingTitle and tvStatus are never
    // looked up.
    missingId: {
      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerHistory;
      RecyclerView recyclerHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root view is cast to LinearLayout here, after every child check has passed.
      return new ActivityHistoryBinding((LinearLayout) rootView, headerLayout, recyclerHistory,
          settingTitle, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
