/*
 * Binds the history_item layout: a LinearLayout root with two TextViews. inflate creates the root
 * and passes it to bind, which finds txtLog and then txtTime. If either is missing, bind throws an
 * exception naming the first one absent.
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

import com.garrerex.dict.R;

/**
 * {@code HistoryItemBinding} 是 <b>{@code history_item.xml}</b> 的视图绑定类。
 * <p>
 * 该类为历史记录列表项提供对视图的直接访问。
 */

public final class HistoryItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtLog;

  @NonNull
  public final TextView txtTime;

  private HistoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView txtLog,
      @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.txtLog = txtLog;
    this.txtTime = txtTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.txtLog;
      TextView txtLog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLog == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      // Both views were found; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new HistoryItemBinding((LinearLayout) rootView, txtLog, txtTime);
    }
    // If txtLog is missing, id still holds R.id.txtLog, txtTime is never searched and the message
    // names txtLog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
