/*
 * Gives typed access to the views of the health profile list layout, and builds instances either
 * by inflating that layout or by attaching to a view that is already inflated. Every factory ends
 * in a ViewDataBinding call keyed by R.layout.activity_health_profile_list. The framework returns
 * the concrete subclass, which fills the eight public view fields through the protected
 * constructor. Overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * into the deprecated overloads that take one, so both routes run the same code.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrevex.delivery.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ActivityHealthProfileListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addProfile;

  @NonNull
  public final RelativeLayout bar;

  @NonNull
  public final RelativeLayout ivBackButton;

  @NonNull
  public final RecyclerView rvProfileList;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only subclasses call this, and each view argument is stored unchanged in its final field.
   * _localFieldCount tells the base class how many observable fields the subclass watches.
   */
  protected ActivityHealthProfileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addProfile, RelativeLayout bar, RelativeLayout ivBackButton,
      RecyclerView rvProfileList, ShimmerFrameLayout shimmerLayout,
      SwipeRefreshLayout swipeRefresh, TextView tvHeader, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addProfile = addProfile;
    this.bar = bar;
    this.ivBackButton = ivBackButton;
    this.rvProfileList = rvProfileList;
    this.shimmerLayout = shimmerLayout;
    this.swipeRefresh = swipeRefresh;
    this.tvHeader = tvHeader;
    this.tvTitle = tvTitle;
  }

  /**
   * Use this to inflate inside a parent such as a fragment container. With attachToRoot true the
   * new hierarchy is added to root. With false, root only supplies layout parameters and the
   * caller adds the view later.
   */
  @NonNull
  public static ActivityHealthProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityHealthProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHealthProfileListBinding>inflateInternal(inflater, R.layout.activity_health_profile_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHealthProfileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must place binding.getRoot() itself, for example
    // through setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityHealthProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHealthProfileListBinding>inflateInternal(inflater, R.layout.activity_health_profile_list, null, false, component);
  }

  @NonNull
  public static ActivityHealthProfileListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityHealthProfileListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a hierarchy inflated from this same layout.
    return (ActivityHealthProfileListBinding)bind(component, view, R.layout.activity_health_profile_list);
  }
}
