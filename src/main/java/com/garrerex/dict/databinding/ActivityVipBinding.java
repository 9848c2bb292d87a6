/*
 * Binds the activity_vip layout: a LinearLayout root plus nine child views found by ID. They
 * include a confirm button, several TextViews, a header FrameLayout, a LinearLayout named
 * loadingGif and a RecyclerView. inflate creates the tree and hands its root to bind. bind
 * resolves every child in field order and builds the immutable binding, or throws with the
 * resource name of the first missing view. The binding only holds references; showing, hiding or
 * filling these views is left to callers.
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
import androidx.viewbinding.ViewBinding;

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnConfirmPurchase;

  @NonNull
  public final TextView contactService;

  @NonNull
  public final TextView expiredTime;

  @NonNull
  public final FrameLayout headerLayout;

  /**
   * loadingGif is a LinearLayout in this layout, unlike the GifImageView field of the same name in
   * ActivityWebBinding, so code shared between the two screens cannot treat the two fields alike.
   */
  @NonNull
  public final LinearLayout loadingGif;

  @NonNull
  public final RecyclerView recyclerVipPackages;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final TextView txtGotoPrivilege;

  @NonNull
  public final TextView vipStatus;

  private ActivityVipBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnConfirmPurchase, @NonNull TextView contactService,
      @NonNull TextView expiredTime, @NonNull FrameLayout headerLayout,
      @NonNull LinearLayout loadingGif, @NonNull RecyclerView recyclerVipPackages,
      @NonNull TextView settingTitle, @NonNull TextView txtGotoPrivilege,
      @NonNull TextView vipStatus) {
    this.rootView = rootView;
    this.btnConfirmPurchase = btnConfirmPurchase;
    this.contactService = contactService;
    this.expiredTime = expiredTime;
    this.headerLayout = headerLayout;
    this.loadingGif = loadingGif;
    this.recyclerVipPackages = recyclerVipPackages;
    this.settingTitle = settingTitle;
    this.txtGotoPrivilege = txtGotoPrivilege;
    this.vipStatus = vipStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflater does not apply the root's layout params from the XML; callers
   * that later add the root to a container should prefer the three-argument form.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than the parent,
    // which bind requires.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID for the error message.
    int id;
    // Lookups stop at the first null: if contactService and vipStatus are both missing, the
    // message names contactService and the later IDs are never searched.
    missingId: {
      id = R.id.btnConfirmPurchase;
      // The cast is not checked by the lookup: a view with this ID but of another class throws
      // ClassCastException, not the missing-view message.
      AutoToggleMaterialButton btnConfirmPurchase = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPurchase == null) {
        break missingId;
      }

      id = R.id.contactService;
      TextView contactService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactService == null) {
        break missingId;
      }

      id = R.id.expiredTime;
      TextView expiredTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expiredTime == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      LinearLayout loadingGif = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.recyclerVipPackages;
      RecyclerView recyclerVipPackages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerVipPackages == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.txtGotoPrivilege;
      TextView txtGotoPrivilege = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtGotoPrivilege == null) {
        break missingId;
      }

      id = R.id.vipStatus;
      TextView vipStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipStatus == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ActivityVipBinding((LinearLayout) rootView, btnConfirmPurchase, contactService,
          expiredTime, headerLayout, loadingGif, recyclerVipPackages, settingTitle, txtGotoPrivilege,
          vipStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
