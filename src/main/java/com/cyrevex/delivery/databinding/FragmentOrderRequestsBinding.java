/*
 * Exposes the order requests screen's tab strip, its view pager and the add-record image as final
 * fields. The static inflate and bind methods hand the layout id to the data binding base class
 * and return the binding it produces. That binding fills the fields once through the protected
 * constructor. The shorter overloads add the default component and forward to the longer ones.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.cyrevex.delivery.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of R.layout.fragment_order_requests: the tabs, the pager they drive and the
 * add-record button.
 */
public abstract class FragmentOrderRequestsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addRecord;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The view arguments come in the same order as the fields; the subclass passes them by slot
   * index.
   */
  protected FragmentOrderRequestsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView addRecord, TabLayout tabs, ViewPager viewPager) {
    // Runs first; the subclass passes zero, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.addRecord = addRecord;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentOrderRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentOrderRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; false with a non-null root only borrows its layout
    // parameters.
    return ViewDataBinding.<FragmentOrderRequestsBinding>inflateInternal(inflater, R.layout.fragment_order_requests, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentOrderRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned tree is detached until the caller attaches it.
    return ViewDataBinding.<FragmentOrderRequestsBinding>inflateInternal(inflater, R.layout.fragment_order_requests, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_order_requests.
   */
  @NonNull
  public static FragmentOrderRequestsBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentOrderRequestsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class returns ViewDataBinding for this layout id, so it is cast to this class.
    return (FragmentOrderRequestsBinding)bind(component, view, R.layout.fragment_order_requests);
  }
}
