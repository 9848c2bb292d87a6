/*
 * Binds the views of the fragment_search layout, including a DrawerLayout with a NavigationView,
 * the search bar with a ClearEditText, header and banner views, and a results RecyclerView.
 * inflate builds the layout and passes its root to bind, and bind can also be called on a root the
 * caller already has. bind finds seventeen views in a fixed order, casts each to its field type
 * and then calls the private constructor. A missing view ends the lookups and raises an exception
 * naming it, so every field of a returned binding is non-null.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.garrerex.dict.Interface.ClearEditText;
import com.garrerex.dict.R;

/**
 * {@code FragmentSearchBinding} 是 <b>{@code fragment_search.xml}</b> 的视图绑定类。
 * <p>
 * 该类为字典查询界面提供直接的视图访问方式。
 */

public final class FragmentSearchBinding {
  /**
   * Root of the whole layout, reachable only through getRoot; bind requires it to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDrawerMenu;

  @NonNull
  public final MaterialButton btnSearch;

  /**
   * The DrawerLayout sits beneath the LinearLayout root, so the drawer is a child of this layout
   * rather than its root.
   */
  @NonNull
  public final DrawerLayout drawerContainer;

  /**
   * Filled from the view with id drawer_menu; the id is spelled with an underscore, unlike the
   * field name and the other ids here.
   */
  @NonNull
  public final NavigationView drawerMenu;

  /**
   * Typed as the app's ClearEditText, so the search field in the XML must be that class for the
   * cast in bind to succeed.
   */
  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final ImageView imgCharTypeArrow;

  @NonNull
  public final FrameLayout infoBannerLayout;

  @NonNull
  public final LinearLayout layoutDictHeader;

  @NonNull
  public final FrameLayout layoutResult;

  @NonNull
  public final LinearLayout layoutSearchBar;

  @NonNull
  public final LinearLayout layoutSearchSettingBar;

  @NonNull
  public final ImageView ouImage;

  @NonNull
  public final RecyclerView recyclerResults;

  @NonNull
  public final TextView tvCharType;

  @NonNull
  public final TextView txtDictTitle;

  @NonNull
  public final TextView txtInfoBanner;

  @NonNull
  public final LinearLayout viewCharType;

  /**
   * Private and reached only from bind; its eighteen arguments are positional, so the root and the
   * seventeen views must be passed in exactly this order.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDrawerMenu, @NonNull MaterialButton btnSearch,
      @NonNull DrawerLayout drawerContainer, @NonNull NavigationView drawerMenu,
      @NonNull ClearEditText etSearch, @NonNull ImageView imgCharTypeArrow,
      @NonNull FrameLayout infoBannerLayout, @NonNull LinearLayout layoutDictHeader,
      @NonNull FrameLayout layoutResult, @NonNull LinearLayout layoutSearchBar,
      @NonNull LinearLayout layoutSearchSettingBar, @NonNull ImageView ouImage,
      @NonNull RecyclerView recyclerResults, @NonNull TextView tvCharType,
      @NonNull TextView txtDictTitle, @NonNull TextView txtInfoBanner,
      @NonNull LinearLayout viewCharType) {
    this.rootView = rootView;
    this.btnDrawerMenu = btnDrawerMenu;
    this.btnSearch = btnSearch;
    this.drawerContainer = drawerContainer;
    this.drawerMenu = drawerMenu;
    this.etSearch = etSearch;
    this.imgCharTypeArrow = imgCharTypeArrow;
    this.infoBannerLayout = infoBannerLayout;
    this.layoutDictHeader = layoutDictHeader;
    this.layoutResult = layoutResult;
    this.layoutSearchBar = layoutSearchBar;
    this.layoutSearchSettingBar = layoutSearchSettingBar;
    this.ouImage = ouImage;
    this.recyclerResults = recyclerResults;
    this.tvCharType = tvCharType;
    this.txtDictTitle = txtDictTitle;
    this.txtInfoBanner = txtInfoBanner;
    this.viewCharType = viewCharType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind expects; passing
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // When this is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seventeen lookups run top to bottom, and each writes its id before searching. If the first
    // ten views exist but layoutSearchSettingBar does not, id holds R.id.layoutSearchSettingBar,
    // the last six lookups never run and the exception names that view.
    missingId: {
      id = R.id.btnDrawerMenu;
      MaterialButton btnDrawerMenu = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerMenu == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.drawerContainer;
      DrawerLayout drawerContainer = (DrawerLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      // Unlike the other lookups, this one uses R.id.drawer_menu, and a missing view is reported
      // under that resource name.
      id = R.id.drawer_menu;
      NavigationView drawerMenu = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }

      id = R.id.etSearch;
      // A view with this id of another class makes this cast throw ClassCastException before the
      // null check is reached.
      ClearEditText etSearch = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.imgCharTypeArrow;
      ImageView imgCharTypeArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCharTypeArrow == null) {
        break missingId;
      }

      id = R.id.infoBannerLayout;
      FrameLayout infoBannerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoBannerLayout == null) {
        break missingId;
      }

      id = R.id.layoutDictHeader;
      LinearLayout layoutDictHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDictHeader == null) {
        break missingId;
      }

      id = R.id.layoutResult;
      FrameLayout layoutResult = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.layoutSearchBar;
      LinearLayout layoutSearchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBar == null) {
        break missingId;
      }

      id = R.id.layoutSearchSettingBar;
      LinearLayout layoutSearchSettingBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchSettingBar == null) {
        break missingId;
      }

      id = R.id.ouImage;
      ImageView ouImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ouImage == null) {
        break missingId;
      }

      id = R.id.recyclerResults;
      RecyclerView recyclerResults = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerResults == null) {
        break missingId;
      }

      id = R.id.tvCharType;
      TextView tvCharType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCharType == null) {
        break missingId;
      }

      id = R.id.txtDictTitle;
      TextView txtDictTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDictTitle == null) {
        break missingId;
      }

      id = R.id.txtInfoBanner;
      TextView txtInfoBanner = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtInfoBanner == null) {
        break missingId;
      }

      id = R.id.viewCharType;
      LinearLayout viewCharType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewCharType == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; this cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentSearchBinding((LinearLayout) rootView, btnDrawerMenu, btnSearch,
          drawerContainer, drawerMenu, etSearch, imgCharTypeArrow, infoBannerLayout,
          layoutDictHeader, layoutResult, layoutSearchBar, layoutSearchSettingBar, ouImage,
          recyclerResults, tvCharType, txtDictTitle, txtInfoBanner, viewCharType);
    }
    // getResourceName turns the id of the first missing view into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
