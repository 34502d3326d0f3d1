/*
 * Gives typed access to the date and message TextViews of the itemview_notification layout and to
 * the OrderTextContactMessage they show. The static inflate and bind methods build the layout or
 * wrap an existing root, and they get the binding back from ViewDataBinding. The overloads without
 * a component pass DataBindingUtil's default one. Setting a model is left to the subclass, which
 * marks the binding dirty and schedules the rebind that fills the views.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.cyrevex.delivery.models.OrderTextContactMessage;

import com.cyrevex.delivery.R;

/**
 * Holds the views of itemview_notification and the OrderTextContactMessage they show. Each view
 * field is final and is set once in the constructor.
 */
public abstract class ItemviewNotificationBinding extends ViewDataBinding {
  /**
   * Filled during a rebind with the model's date and time, through
   * OrderTextContactMessage.setOrderStatus.
   */
  @NonNull
  public final TextView tvDate;

  /**
   * Filled during a rebind with the model's contact message.
   */
  @NonNull
  public final TextView tvMessage;

  /**
   * Change this only through setNotificationModel. Assigning the field directly schedules no
   * rebind, so the views keep the old values.
   */
  @Bindable
  protected OrderTextContactMessage mNotificationModel;

  /**
   * The view arguments come in the same order as the fields; the subclass passes them by slot
   * index.
   */
  protected ItemviewNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDate, TextView tvMessage) {
    // The superclass keeps the root and the number of watched fields; the subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
  }

  /**
   * Null is accepted. The next rebind then reads every value as null.
   */
  public abstract void setNotificationModel(@Nullable OrderTextContactMessage notificationModel);

  @Nullable
  public OrderTextContactMessage getNotificationModel() {
    // Returns the last model set, or null before any is set. The views may still show an older
    // model until the pending rebind runs.
    return mNotificationModel;
  }

  @NonNull
  public static ItemviewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ItemviewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, which a list row needs before its
    // adapter adds it.
    return ViewDataBinding.<ItemviewNotificationBinding>inflateInternal(inflater, R.layout.itemview_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ItemviewNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ItemviewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row gets no layout params from one and is not attached.
    return ViewDataBinding.<ItemviewNotificationBinding>inflateInternal(inflater, R.layout.itemview_notification, null, false, component);
  }

  /**
   * The view must be the root of an inflated itemview_notification.
   */
  @NonNull
  public static ItemviewNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ItemviewNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the view. The cast relies on
    // the view coming from itemview_notification.
    return (ItemviewNotificationBinding)bind(component, view, R.layout.itemview_notification);
  }
}
