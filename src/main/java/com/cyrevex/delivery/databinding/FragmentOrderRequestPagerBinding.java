/*
 * Exposes the four views of one order request page as final fields: the list, its loading shimmer,
 * the pull-to-refresh container and the empty message. The static inflate and bind methods give
 * the layout id to the data binding base class, which returns the matching binding. That binding
 * fills these fields once through the protected constructor. The shorter overloads add the default
 * component and forward, so each parent mode has one body.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrevex.delivery.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Holds the views of R.layout.fragment_order_request_pager: one page of order requests with
 * its loading shimmer, pull-to-refresh list and empty message.
 */
public abstract class FragmentOrderRequestPagerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvOrderRequests;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvNoOrders;

  /**
   * The view arguments come in the same order as the fields; the subclass passes them by slot
   * index.
   */
  protected FragmentOrderRequestPagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvOrderRequests, ShimmerFrameLayout shimmerLayout,
      SwipeRefreshLayout swipeRefresh, TextView tvNoOrders) {
    // Must come first. A zero count, as the subclass passes, means no observable fields are
    // tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.rvOrderRequests = rvOrderRequests;
    this.shimmerLayout = shimmerLayout;
    this.swipeRefresh = swipeRefresh;
    this.tvNoOrders = tvNoOrders;
  }

  @NonNull
  public static FragmentOrderRequestPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentOrderRequestPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only sets layout parameters; with true the view is
    // added to root.
    return ViewDataBinding.<FragmentOrderRequestPagerBinding>inflateInternal(inflater, R.layout.fragment_order_request_pager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderRequestPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentOrderRequestPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached view tree that the caller must attach, for example as a fragment's view.
    return ViewDataBinding.<FragmentOrderRequestPagerBinding>inflateInternal(inflater, R.layout.fragment_order_request_pager, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_order_request_pager.
   */
  @NonNull
  public static FragmentOrderRequestPagerBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentOrderRequestPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class looks the binding up by layout id and returns ViewDataBinding, hence the
    // cast.
    return (FragmentOrderRequestPagerBinding)bind(component, view, R.layout.fragment_order_request_pager);
  }
}
