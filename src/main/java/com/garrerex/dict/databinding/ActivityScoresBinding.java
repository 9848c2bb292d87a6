/*
 * Gives typed access to the views of the activity_scores layout: back and refresh buttons, several
 * text views, three MaterialButton views, a ScrollView and two separators under a ConstraintLayout
 * root. Both inflate overloads end in bind, which checks seventeen required children in field
 * order and throws on the first one missing. An instance is constructed only when every view is
 * found, and its fields cannot be reassigned, so it always refers to the tree it was bound from.
 */
package com.garrerex.dict.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityScoresBinding {
  /**
   * Kept private and typed as ConstraintLayout; it is reachable only through getRoot and
   * getRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnBack;

  @NonNull
  public final AutoToggleMaterialButton btnRefresh;

  @NonNull
  public final TextView currentScore;

  /**
   * Typed as MaterialButton, so bind accepts a MaterialButton or any subclass under this id.
   */
  @NonNull
  public final MaterialButton foreverVip;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final TextView redeem;

  @NonNull
  public final TextView scoreForForever;

  @NonNull
  public final TextView scoreForSevenDays;

  @NonNull
  public final TextView scoreForThreeMonth;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separator;

  @NonNull
  public final View separatorMethod;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final MaterialButton sevenDayVip;

  @NonNull
  public final TextView textScore;

  @NonNull
  public final MaterialButton threeMonthVip;

  @NonNull
  public final TextView titleScore;

  /**
   * Receives the seventeen views in the same order that bind finds them. Code outside this class
   * cannot call it, so no instance has a null field.
   */
  private ActivityScoresBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoToggleMaterialButton btnBack, @NonNull AutoToggleMaterialButton btnRefresh,
      @NonNull TextView currentScore, @NonNull MaterialButton foreverVip,
      @NonNull FrameLayout headerLayout, @NonNull TextView redeem,
      @NonNull TextView scoreForForever, @NonNull TextView scoreForSevenDays,
      @NonNull TextView scoreForThreeMonth, @NonNull ScrollView scrollView,
      @NonNull View separator, @NonNull View separatorMethod, @NonNull TextView settingTitle,
      @NonNull MaterialButton sevenDayVip, @NonNull TextView textScore,
      @NonNull MaterialButton threeMonthVip, @NonNull TextView titleScore) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRefresh = btnRefresh;
    this.currentScore = currentScore;
    this.foreverVip = foreverVip;
    this.headerLayout = headerLayout;
    this.redeem = redeem;
    this.scoreForForever = scoreForForever;
    this.scoreForSevenDays = scoreForSevenDays;
    this.scoreForThreeMonth = scoreForThreeMonth;
    this.scrollView = scrollView;
    this.separator = separator;
    this.separatorMethod = separatorMethod;
    this.settingTitle = settingTitle;
    this.sevenDayVip = sevenDayVip;
    this.textScore = textScore;
    this.threeMonthVip = threeMonthVip;
    this.titleScore = titleScore;
  }

  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout root widened to View.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityScoresBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container supplies the root's layout parameters until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scores, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoresBinding bind(@NonNull View rootView) {
    int id;
    // Each check either continues to the next lookup or breaks to the throw after the block, and
    // nothing between the break and the throw changes id. A layout that lacks only titleScore
    // still runs sixteen successful lookups before failing.
    missingId: {
      id = R.id.btnBack;
      AutoToggleMaterialButton btnBack =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      AutoToggleMaterialButton btnRefresh =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.currentScore;
      TextView currentScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentScore == null) {
        break missingId;
      }

      id = R.id.foreverVip;
      MaterialButton foreverVip = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (foreverVip == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.redeem;
      TextView redeem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (redeem == null) {
        break missingId;
      }

      id = R.id.scoreForForever;
      TextView scoreForForever = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreForForever == null) {
        break missingId;
      }

      id = R.id.scoreForSevenDays;
      TextView scoreForSevenDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreForSevenDays == null) {
        break missingId;
      }

      id = R.id.scoreForThreeMonth;
      TextView scoreForThreeMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreForThreeMonth == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The view must be a ScrollView or a subclass. A NestedScrollView under this id would fail
      // the cast, since it does not extend ScrollView.
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The resource id is separator_method while the field is separatorMethod, and the error
      // message shows the resource name, not the field name.
      id = R.id.separator_method;
      View separatorMethod = ViewBindings.findChildViewById(rootView, id);
      if (separatorMethod == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.sevenDayVip;
      MaterialButton sevenDayVip = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (sevenDayVip == null) {
        break missingId;
      }

      id = R.id.textScore;
      TextView textScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textScore == null) {
        break missingId;
      }

      id = R.id.threeMonthVip;
      MaterialButton threeMonthVip = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (threeMonthVip == null) {
        break missingId;
      }

      id = R.id.titleScore;
      TextView titleScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleScore == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Many of the views share a
      // type, so a swap would still compile.
      return new ActivityScoresBinding((ConstraintLayout) rootView, btnBack, btnRefresh,
          currentScore, foreverVip, headerLayout, redeem, scoreForForever, scoreForSevenDays,
          scoreForThreeMonth, scrollView, separator, separatorMethod, settingTitle, sevenDayVip,
          textScore, threeMonthVip, titleScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing redeem view, the message ends in id/redeem after the resource package name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
