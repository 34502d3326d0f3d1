/*
 * Gives typed access to the 32 views of the order request details layout, and carries one bindable
 * value, an OrderRequestDetailsResponse, for that layout to display. The static factories inflate
 * R.layout.activity_order_request_details or attach to an existing view. Overloads without a
 * component forward DataBindingUtil.getDefaultComponent() to the deprecated ones that take it. The
 * framework supplies the concrete subclass, which passes every view into the protected constructor
 * and implements setOrderRequestDetails. getOrderRequestDetails only reads the protected field
 * that the subclass writes, so the two must stay in step.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.models.orderRequest.OrderRequestDetailsResponse;

import com.cyrevex.delivery.R;

public abstract class ActivityOrderRequestDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bar;

  @NonNull
  public final ConstraintLayout detailsView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDeliveryIcon;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView labelDeliveryAddress;

  @NonNull
  public final TextView lableReturnedItems;

  @NonNull
  public final RelativeLayout layoutDiscount;

  @NonNull
  public final LinearLayout layoutReturnedItems;

  @NonNull
  public final LinearLayout llCosts;

  @NonNull
  public final LinearLayout llOrderId;

  @NonNull
  public final LinearLayout llTax;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final LinearLayout rlShipment;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final RecyclerView rvReturned;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeliveryAddress;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDiscountLbl;

  @NonNull
  public final TextView tvDiscountPerCent;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderTag;

  @NonNull
  public final TextView tvOriginalShipment;

  @NonNull
  public final TextView tvPharmacyName;

  @NonNull
  public final TextView tvShipment;

  @NonNull
  public final TextView tvTaxTag;

  @NonNull
  public final TextView tvTaxValue;

  @NonNull
  public final TextView tvTotalTag;

  @Bindable
  protected OrderRequestDetailsResponse mOrderRequestDetails;

  /**
   * Arguments are in alphabetical field order, and each is stored unchanged. A subclass that swaps
   * two views of the same type, such as two TextViews, compiles but shows values in the wrong
   * place.
   */
  protected ActivityOrderRequestDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout bar, ConstraintLayout detailsView, ImageView ivBack,
      ImageView ivDeliveryIcon, ImageView ivStatus, TextView labelDeliveryAddress,
      TextView lableReturnedItems, RelativeLayout layoutDiscount, LinearLayout layoutReturnedItems,
      LinearLayout llCosts, LinearLayout llOrderId, LinearLayout llTax, ProgressBar loader,
      LinearLayout rlShipment, RecyclerView rvProducts, RecyclerView rvReturned, TextView title,
      TextView total, TextView tvDate, TextView tvDeliveryAddress, TextView tvDiscount,
      TextView tvDiscountLbl, TextView tvDiscountPerCent, TextView tvOrderNumber,
      TextView tvOrderStatus, TextView tvOrderTag, TextView tvOriginalShipment,
      TextView tvPharmacyName, TextView tvShipment, TextView tvTaxTag, TextView tvTaxValue,
      TextView tvTotalTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bar = bar;
    this.detailsView = detailsView;
    this.ivBack = ivBack;
    this.ivDeliveryIcon = ivDeliveryIcon;
    this.ivStatus = ivStatus;
    this.labelDeliveryAddress = labelDeliveryAddress;
    this.lableReturnedItems = lableReturnedItems;
    this.layoutDiscount = layoutDiscount;
    this.layoutReturnedItems = layoutReturnedItems;
    this.llCosts = llCosts;
    this.llOrderId = llOrderId;
    this.llTax = llTax;
    this.loader = loader;
    this.rlShipment = rlShipment;
    this.rvProducts = rvProducts;
    this.rvReturned = rvReturned;
    this.title = title;
    this.total = total;
    this.tvDate = tvDate;
    this.tvDeliveryAddress = tvDeliveryAddress;
    this.tvDiscount = tvDiscount;
    this.tvDiscountLbl = tvDiscountLbl;
    this.tvDiscountPerCent = tvDiscountPerCent;
    this.tvOrderNumber = tvOrderNumber;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderTag = tvOrderTag;
    this.tvOriginalShipment = tvOriginalShipment;
    this.tvPharmacyName = tvPharmacyName;
    this.tvShipment = tvShipment;
    this.tvTaxTag = tvTaxTag;
    this.tvTaxValue = tvTaxValue;
    this.tvTotalTag = tvTotalTag;
  }

  /**
   * Left abstract because storing the value and scheduling the view update belong to the concrete
   * subclass. A null argument is allowed.
   */
  public abstract void setOrderRequestDetails(
      @Nullable OrderRequestDetailsResponse orderRequestDetails);

  /**
   * Returns whatever the subclass last stored, or null if nothing was set.
   */
  @Nullable
  public OrderRequestDetailsResponse getOrderRequestDetails() {
    return mOrderRequestDetails;
  }

  /**
   * With attachToRoot true the new hierarchy is added to root. With false, root only supplies
   * layout parameters and the caller adds the view.
   */
  @NonNull
  public static ActivityOrderRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityOrderRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed here by
    // the explicit type argument.
    return ViewDataBinding.<ActivityOrderRequestDetailsBinding>inflateInternal(inflater, R.layout.activity_order_request_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrderRequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to the screen itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityOrderRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach give a detached hierarchy, for example for setContentView.
    return ViewDataBinding.<ActivityOrderRequestDetailsBinding>inflateInternal(inflater, R.layout.activity_order_request_details, null, false, component);
  }

  @NonNull
  public static ActivityOrderRequestDetailsBinding bind(@NonNull View view) {
    // view must be the root of a hierarchy inflated from this layout, or the returned binding will
    // not match.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityOrderRequestDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the framework found a binding for activity_order_request_details on
    // this view.
    return (ActivityOrderRequestDetailsBinding)bind(component, view, R.layout.activity_order_request_details);
  }
}
