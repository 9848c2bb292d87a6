/*
 * Binds a bottom sheet whose LinearLayout root holds a cancel TextView, an icon MaterialButton,
 * two LinearLayout rows and an included separator. The separator is wrapped in its own
 * SeparatorNaviBinding. inflate passes the new view to bind, which looks up the children in field
 * order and throws a NullPointerException naming the first missing ID. The root is exposed twice,
 * through getRoot() and as shareBottomSheetLayout.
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

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.R;

public final class ShareBottomSheetBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView cancelShare;

  @NonNull public final MaterialButton itemIcon;

  /**
   * A nested binding for the included separator; its view is reached through separator.getRoot().
   */
  @NonNull public final SeparatorNaviBinding separator;

  /**
   * The same object as rootView; bind fills it from the root itself rather than by an ID lookup.
   */
  @NonNull public final LinearLayout shareBottomSheetLayout;

  @NonNull public final LinearLayout txtShareFriend;

  @NonNull public final LinearLayout txtShareMoments;

  private ShareBottomSheetBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView cancelShare,
      @NonNull MaterialButton itemIcon,
      @NonNull SeparatorNaviBinding separator,
      @NonNull LinearLayout shareBottomSheetLayout,
      @NonNull LinearLayout txtShareFriend,
      @NonNull LinearLayout txtShareMoments) {
    this.rootView = rootView;
    this.cancelShare = cancelShare;
    this.itemIcon = itemIcon;
    this.separator = separator;
    this.shareBottomSheetLayout = shareBottomSheetLayout;
    this.txtShareFriend = txtShareFriend;
    this.txtShareMoments = txtShareMoments;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.share_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId:
    {
      // Order is cancelShare, itemIcon, separator, then the two rows. For example, a missing
      // itemIcon leaves id as R.id.itemIcon, and the lookups after it are skipped.
      id = R.id.cancelShare;
      TextView cancelShare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelShare == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      MaterialButton itemIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      // Found as a plain View and then wrapped; SeparatorNaviBinding.bind adds only a null check,
      // so any kind of view at this ID passes.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      SeparatorNaviBinding separatorBinding = SeparatorNaviBinding.bind(separator);

      // No lookup or id change is needed because this is the root; if a later row is missing, id
      // still names that row.
      LinearLayout shareBottomSheetLayout = (LinearLayout) rootView;

      id = R.id.txtShareFriend;
      // The view at this ID must be a LinearLayout or ClassCastException is thrown, the same as
      // for txtShareMoments below.
      LinearLayout txtShareFriend = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtShareFriend == null) {
        break missingId;
      }

      id = R.id.txtShareMoments;
      LinearLayout txtShareMoments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtShareMoments == null) {
        break missingId;
      }

      return new ShareBottomSheetBinding(
          (LinearLayout) rootView,
          cancelShare,
          itemIcon,
          separatorBinding,
          shareBottomSheetLayout,
          txtShareFriend,
          txtShareMoments);
    }
    // Reached only by a break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
