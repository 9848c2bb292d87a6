/*
 * Binds a layout with a LinearLayout root holding a TextView and an ImageView, and keeps typed
 * references to both. inflate hands the new view to bind, which finds each child by ID and throws
 * a NullPointerException naming the first one it cannot find.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrerex.dict.R;

public final class SingleAnalysisBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView analysisName;
  @NonNull
  public final ImageView analyzedImage;
  private SingleAnalysisBinding(@NonNull LinearLayout rootView, @NonNull TextView analysisName,
      @NonNull ImageView analyzedImage) {
    this.rootView = rootView;
    this.analysisName = analysisName;
    this.analyzedImage = analyzedImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.single_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleAnalysisBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Order is analysisName then analyzedImage. If both are missing, only analysisName is
      // reported, since the first failed lookup breaks out.
      id = R.id.analysisName;
      TextView analysisName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (analysisName == null) {
        break missingId;
      }

      id = R.id.analyzedImage;
      ImageView analyzedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (analyzedImage == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a LinearLayout
      // throws ClassCastException.
      return new SingleAnalysisBinding((LinearLayout) rootView, analysisName, analyzedImage);
    }
    // id holds the ID whose lookup ended the block, and getResourceName turns it into a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
