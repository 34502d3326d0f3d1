/*
 * Declares the typed view holder for the order-request row layout. It keeps final references to
 * fourteen views of that layout and one bindable Item. Static factories either inflate the layout
 * or bind a view that is already inflated. Every factory ends in a ViewDataBinding call keyed by
 * R.layout.itemview_order_request, and that call builds the concrete subclass. The item setter is
 * abstract, so the subclass decides how item values reach the views.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.models.Item;

import com.cyrevex.delivery.R;

public abstract class ItemviewOrderRequestBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnOrderDetails;

  @NonNull
  public final ImageView ivNewNotification;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView labelDeliveryAddress;

  @NonNull
  public final TextView labelOrderNumber;

  @NonNull
  public final RecyclerView rvOrderImages;

  @NonNull
  public final View sep1;

  @NonNull
  public final TextView tvBusinessName;

  @NonNull
  public final TextView tvDeliveryAddress;

  @NonNull
  public final TextView tvOrderDate;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderText;

  @Bindable
  protected Item mOrderRequestItem;

  /**
   * Receives views the subclass has already resolved from the inflated hierarchy, in this fixed
   * order. The local field count is handed to ViewDataBinding as the number of observable fields
   * the subclass watches.
   */
  protected ItemviewOrderRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnOrderDetails, ImageView ivNewNotification, ImageView ivNotification,
      ImageView ivStatus, TextView labelDeliveryAddress, TextView labelOrderNumber,
      RecyclerView rvOrderImages, View sep1, TextView tvBusinessName, TextView tvDeliveryAddress,
      TextView tvOrderDate, TextView tvOrderNumber, TextView tvOrderStatus, TextView tvOrderText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOrderDetails = btnOrderDetails;
    this.ivNewNotification = ivNewNotification;
    this.ivNotification = ivNotification;
    this.ivStatus = ivStatus;
    this.labelDeliveryAddress = labelDeliveryAddress;
    this.labelOrderNumber = labelOrderNumber;
    this.rvOrderImages = rvOrderImages;
    this.sep1 = sep1;
    this.tvBusinessName = tvBusinessName;
    this.tvDeliveryAddress = tvDeliveryAddress;
    this.tvOrderDate = tvOrderDate;
    this.tvOrderNumber = tvOrderNumber;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderText = tvOrderText;
  }

  /**
   * Implementations store the item and schedule a rebind. Null is accepted, and the views are then
   * bound from null values.
   */
  public abstract void setOrderRequestItem(@Nullable Item orderRequestItem);

  @Nullable
  public Item getOrderRequestItem() {
    return mOrderRequestItem;
  }

  @NonNull
  public static ItemviewOrderRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemviewOrderRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the returned
    // root view itself, as a RecyclerView adapter does.
    return ViewDataBinding.<ItemviewOrderRequestBinding>inflateInternal(inflater, R.layout.itemview_order_request, root, attachToRoot, component);
  }

  @NonNull
  public static ItemviewOrderRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemviewOrderRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout params from a container.
    return ViewDataBinding.<ItemviewOrderRequestBinding>inflateInternal(inflater, R.layout.itemview_order_request, null, false, component);
  }

  public static ItemviewOrderRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemviewOrderRequestBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from this layout, creating it if the view has none
    // yet.
    return (ItemviewOrderRequestBinding)bind(component, view, R.layout.itemview_order_request);
  }
}
