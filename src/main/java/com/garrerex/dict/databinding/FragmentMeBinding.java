/*
 * Binds the views of the fragment_me layout so callers can reach them as typed fields instead of
 * looking each one up by id. Either inflate overload builds the layout and passes its root to
 * bind, or a caller who already has the root calls bind directly. bind looks up fourteen child
 * views in a fixed order and casts each to its declared type. It then hands them to the private
 * constructor. If any lookup returns null it throws, so a returned binding never holds a null
 * field.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * {@code FragmentMeBinding} 是 <b>{@code fragment_me.xml}</b> 的视图绑定类。
 * <p>
 * 这个类提供了直接访问<b>{@code "我的" 页面中UI组件}</b>的字段。
 */

public final class FragmentMeBinding {
  /**
   * Root of the inflated layout, kept private and returned through getRoot; bind only succeeds
   * when the root is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton arrowRight;

  @NonNull
  public final LinearLayout bottomCopyrightLayout;

  /**
   * Typed as the app's AutoToggleMaterialButton, so the view with this id must be that class or
   * the cast in bind throws ClassCastException.
   */
  @NonNull
  public final AutoToggleMaterialButton btnSettings;

  @NonNull
  public final MaterialButton itemIcon;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final RecyclerView recyclerAbout;

  @NonNull
  public final RecyclerView recyclerDictOperations;

  /**
   * Declared as a plain View, so bind stores whatever view carries this id without a cast and its
   * concrete type is never checked.
   */
  @NonNull
  public final View scrollSeparator;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView txtUserLevel;

  @NonNull
  public final TextView txtUsername;

  @NonNull
  public final TextView txtVipItem;

  @NonNull
  public final TextView txtVipStatus;

  @NonNull
  public final CircleImageView userAvatar;

  /**
   * Private, so bind is the only way to get an instance, and bind reaches this call only after all
   * fourteen lookups have returned non-null views.
   */
  private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton arrowRight,
      @NonNull LinearLayout bottomCopyrightLayout, @NonNull AutoToggleMaterialButton btnSettings,
      @NonNull MaterialButton itemIcon, @NonNull LinearLayout layoutUser,
      @NonNull RecyclerView recyclerAbout, @NonNull RecyclerView recyclerDictOperations,
      @NonNull View scrollSeparator, @NonNull ScrollView scrollView, @NonNull TextView txtUserLevel,
      @NonNull TextView txtUsername, @NonNull TextView txtVipItem, @NonNull TextView txtVipStatus,
      @NonNull CircleImageView userAvatar) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.bottomCopyrightLayout = bottomCopyrightLayout;
    this.btnSettings = btnSettings;
    this.itemIcon = itemIcon;
    this.layoutUser = layoutUser;
    this.recyclerAbout = recyclerAbout;
    this.recyclerDictOperations = recyclerDictOperations;
    this.scrollSeparator = scrollSeparator;
    this.scrollView = scrollView;
    this.txtUserLevel = txtUserLevel;
    this.txtUsername = txtUsername;
    this.txtVipItem = txtVipItem;
    this.txtVipStatus = txtVipStatus;
    this.userAvatar = userAvatar;
  }

  /**
   * Returns the same root instance on every call; a fragment can hand it back as its content view.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout params from the XML are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; attaching is then done by the explicit addView below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so when a break happens id still names the view
    // that was not found. For example, if arrowRight is found but bottomCopyrightLayout is not, id
    // is R.id.bottomCopyrightLayout and the later views are never searched.
    missingId: {
      id = R.id.arrowRight;
      MaterialButton arrowRight = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.bottomCopyrightLayout;
      LinearLayout bottomCopyrightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomCopyrightLayout == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      AutoToggleMaterialButton btnSettings = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      MaterialButton itemIcon = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.layoutUser;
      LinearLayout layoutUser = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.recyclerAbout;
      RecyclerView recyclerAbout = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerAbout == null) {
        break missingId;
      }

      id = R.id.recyclerDictOperations;
      RecyclerView recyclerDictOperations = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerDictOperations == null) {
        break missingId;
      }

      id = R.id.scrollSeparator;
      // No cast here, so any view type with this id satisfies the check.
      View scrollSeparator = ViewBindings.findChildViewById(rootView, id);
      if (scrollSeparator == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtUserLevel;
      TextView txtUserLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUserLevel == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      TextView txtUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      id = R.id.txtVipItem;
      TextView txtVipItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtVipItem == null) {
        break missingId;
      }

      id = R.id.txtVipStatus;
      TextView txtVipStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtVipStatus == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      CircleImageView userAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new FragmentMeBinding((LinearLayout) rootView, arrowRight, bottomCopyrightLayout,
          btnSettings, itemIcon, layoutUser, recyclerAbout, recyclerDictOperations, scrollSeparator,
          scrollView, txtUserLevel, txtUsername, txtVipItem, txtVipStatus, userAvatar);
    }
    // getResourceName turns the numeric id into the package:type/entry form, which makes the
    // exception message readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
