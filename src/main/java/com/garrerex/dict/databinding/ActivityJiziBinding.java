/*
 * Holds typed references to the twelve views of the activity_jizi layout. These include three
 * AutoToggleMaterialButton buttons, a ClearEditText, a TabLayout, a RecyclerView and three
 * LinearLayout containers. inflate creates the tree under an optional parent and passes it to
 * bind, which checks the ids one by one in declaration order and constructs the binding only after
 * all twelve resolve. The first id that resolves to nothing ends the search with a
 * NullPointerException naming it, so callers can rely on every public field being non-null.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.Interface.ClearEditText;
import com.garrerex.dict.R;

public final class ActivityJiziBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnAlbumPrefer;

  @NonNull
  public final AutoToggleMaterialButton btnFastDirect;

  @NonNull
  public final AutoToggleMaterialButton btnOk;

  /**
   * Unlike the three buttons above it, this one is a plain MaterialButton, and bind casts to that
   * type.
   */
  @NonNull
  public final MaterialButton btnPuzzle;

  /**
   * bind casts directly to ClearEditText, so the view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final ClearEditText editText;

  @NonNull
  public final HorizontalScrollView hsvCandidates;

  @NonNull
  public final LinearLayout layoutCandidates;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutSelect;

  @NonNull
  public final RecyclerView recyclerSelectedSingles;

  /**
   * Kept as a plain View. bind applies no cast to it, so any view type with this id is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TabLayout tabSources;

  /**
   * Private constructor; every argument that reaches it has already passed a null check in bind.
   */
  private ActivityJiziBinding(@NonNull LinearLayout rootView,
      @NonNull AutoToggleMaterialButton btnAlbumPrefer,
      @NonNull AutoToggleMaterialButton btnFastDirect,
      @NonNull AutoToggleMaterialButton btnOk, @NonNull MaterialButton btnPuzzle,
      @NonNull ClearEditText editText, @NonNull HorizontalScrollView hsvCandidates,
      @NonNull LinearLayout layoutCandidates, @NonNull LinearLayout layoutParent,
      @NonNull LinearLayout layoutSelect, @NonNull RecyclerView recyclerSelectedSingles,
      @NonNull View separator, @NonNull TabLayout tabSources) {
    this.rootView = rootView;
    this.btnAlbumPrefer = btnAlbumPrefer;
    this.btnFastDirect = btnFastDirect;
    this.btnOk = btnOk;
    this.btnPuzzle = btnPuzzle;
    this.editText = editText;
    this.hsvCandidates = hsvCandidates;
    this.layoutCandidates = layoutCandidates;
    this.layoutParent = layoutParent;
    this.layoutSelect = layoutSelect;
    this.recyclerSelectedSingles = recyclerSelectedSingles;
    this.separator = separator;
    this.tabSources = tabSources;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJiziBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJiziBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means parent only lends layout params. If attachment is
    // requested, it happens once through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_jizi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJiziBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break carries the failing id out of the block. If
    // btnOk and btnPuzzle were both absent, only btnOk would be reported, because the search stops
    // at the first failure.
    missingId: {
      id = R.id.btnAlbumPrefer;
      AutoToggleMaterialButton btnAlbumPrefer = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumPrefer == null) {
        break missingId;
      }

      id = R.id.btnFastDirect;
      AutoToggleMaterialButton btnFastDirect = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFastDirect == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AutoToggleMaterialButton btnOk = (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnPuzzle;
      MaterialButton btnPuzzle = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPuzzle == null) {
        break missingId;
      }

      id = R.id.editText;
      ClearEditText editText = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.hsvCandidates;
      // If the view with this id is not a HorizontalScrollView, this cast throws
      // ClassCastException rather than reaching the null check.
      HorizontalScrollView hsvCandidates = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (hsvCandidates == null) {
        break missingId;
      }

      id = R.id.layoutCandidates;
      LinearLayout layoutCandidates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCandidates == null) {
        break missingId;
      }

      id = R.id.layoutParent;
      LinearLayout layoutParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.layoutSelect;
      LinearLayout layoutSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }

      id = R.id.recyclerSelectedSingles;
      RecyclerView recyclerSelectedSingles = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelectedSingles == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tabSources;
      TabLayout tabSources = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabSources == null) {
        break missingId;
      }

      // All twelve lookups passed. The only remaining check is that rootView itself is a
      // LinearLayout.
      return new ActivityJiziBinding((LinearLayout) rootView, btnAlbumPrefer, btnFastDirect, btnOk,
          btnPuzzle, editText, hsvCandidates, layoutCandidates, layoutParent, layoutSelect,
          recyclerSelectedSingles, separator, tabSources);
    }
    // Resolves the numeric id to its full resource name, so the message identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
