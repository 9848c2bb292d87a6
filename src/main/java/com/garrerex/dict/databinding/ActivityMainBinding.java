/*
 * Gives typed access to the views of the activity_main layout, whose root must be a LinearLayout.
 * Inflation goes through inflate into bind, which resolves the eight required children in a fixed
 * order and throws on the first one it cannot find, so a returned instance never holds a null
 * view. Callers keep the instance and read its public fields instead of looking views up again.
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

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrerex.dict.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RoundCornerProgressBar initProgressBar;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final CircleImageView oyxPortrait;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final LinearLayout splashLayout;

  @NonNull
  public final TextView txtInitState;

  @NonNull
  public final TextView txtVersion;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull RoundCornerProgressBar initProgressBar, @NonNull BottomNavigationView navView,
      @NonNull CircleImageView oyxPortrait, @NonNull LinearLayout privacyLayout,
      @NonNull LinearLayout splashLayout, @NonNull TextView txtInitState,
      @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.initProgressBar = initProgressBar;
    this.navView = navView;
    this.oyxPortrait = oyxPortrait;
    this.privacyLayout = privacyLayout;
    this.splashLayout = splashLayout;
    this.txtInitState = txtInitState;
    this.txtVersion = txtVersion;
  }

  /**
   * Returns the same object as getRootLayout, widened to View for uses such as passing it to
   * setContentView that need no LinearLayout methods.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the inflater always gets false, and the root is added to
    // parent only after inflation, and only when the flag is set.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameLayout;
      // Each cast fixes the class the layout must declare for that id; a view found under the id
      // but of another class throws ClassCastException instead of the missing-view error.
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.initProgressBar;
      RoundCornerProgressBar initProgressBar =
          (RoundCornerProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (initProgressBar == null) {
        break missingId;
      }

      // The layout id is nav_view while the field is navView, so renaming either side means
      // changing this line.
      id = R.id.nav_view;
      BottomNavigationView navView =
          (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.oyxPortrait;
      CircleImageView oyxPortrait = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (oyxPortrait == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      LinearLayout privacyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.splashLayout;
      LinearLayout splashLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (splashLayout == null) {
        break missingId;
      }

      id = R.id.txtInitState;
      TextView txtInitState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtInitState == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // The root itself is never looked up by id. It is only cast, so it must be a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, frameLayout, initProgressBar,
          navView, oyxPortrait, privacyLayout, splashLayout, txtInitState, txtVersion);
    }
    // id still holds the last value assigned before the break, which is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
