/*
 * Gives typed access to the views of the activity_pay layout, including the payment-method list,
 * the order text fields and the confirm button. inflate creates the tree and delegates to bind,
 * which checks eleven required children one by one and either builds the instance or throws,
 * naming the first missing id. The instance holds nothing beyond these view references, so calling
 * bind again on the same root yields an equivalent binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.Interface.AutoToggleMaterialButton;
import com.garrerex.dict.R;

public final class ActivityPayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoToggleMaterialButton btnConfirmPay;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final TextView orderInfo;

  @NonNull
  public final TextView orderMoney;

  @NonNull
  public final LinearLayout purchaseInfo;

  @NonNull
  public final RecyclerView recyclerPayMethods;

  @NonNull
  public final TextView selectPayMethod;

  /**
   * The three separators are bound as plain View, so no cast applies and a view of any class with
   * that id is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final TextView settingTitle;

  /**
   * Takes the views in the same order that bind finds them. Only bind calls it, after every value
   * has been checked for null.
   */
  private ActivityPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoToggleMaterialButton btnConfirmPay, @NonNull FrameLayout headerLayout,
      @NonNull TextView orderInfo, @NonNull TextView orderMoney,
      @NonNull LinearLayout purchaseInfo, @NonNull RecyclerView recyclerPayMethods,
      @NonNull TextView selectPayMethod, @NonNull View separator, @NonNull View separator2,
      @NonNull View separator3, @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.btnConfirmPay = btnConfirmPay;
    this.headerLayout = headerLayout;
    this.orderInfo = orderInfo;
    this.orderMoney = orderMoney;
    this.purchaseInfo = purchaseInfo;
    this.recyclerPayMethods = recyclerPayMethods;
    this.selectPayMethod = selectPayMethod;
    this.separator = separator;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.settingTitle = settingTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with the flag false, so the parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters. The inflater never
    // attaches, so the manual addView below is the only attach step.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root, not on parent, so the lookups never see the parent's other
    // children.
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block replaces nested ifs: each failed null check breaks out past the constructor
    // call to the throw below, with id still set to the lookup that failed. For example, if
    // selectPayMethod is missing after six views were found, selectPayMethod is reported.
    missingId: {
      id = R.id.btnConfirmPay;
      AutoToggleMaterialButton btnConfirmPay =
          (AutoToggleMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPay == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.orderInfo;
      TextView orderInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderInfo == null) {
        break missingId;
      }

      id = R.id.orderMoney;
      TextView orderMoney = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderMoney == null) {
        break missingId;
      }

      id = R.id.purchaseInfo;
      LinearLayout purchaseInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseInfo == null) {
        break missingId;
      }

      id = R.id.recyclerPayMethods;
      RecyclerView recyclerPayMethods = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerPayMethods == null) {
        break missingId;
      }

      id = R.id.selectPayMethod;
      TextView selectPayMethod = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectPayMethod == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views; the root cast requires a
      // ConstraintLayout.
      return new ActivityPayBinding((ConstraintLayout) rootView, btnConfirmPay, headerLayout,
          orderInfo, orderMoney, purchaseInfo, recyclerPayMethods, selectPayMethod, separator,
          separator2, separator3, settingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
