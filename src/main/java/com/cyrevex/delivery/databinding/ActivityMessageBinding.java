/*
 * Exposes the nine views of the message list layout as public final fields, and creates instances
 * by inflating R.layout.activity_message or by attaching to a view already inflated from it. Each
 * factory that takes no component forwards DataBindingUtil.getDefaultComponent() to its deprecated
 * twin. That twin calls ViewDataBinding.inflateInternal or bind, and the framework returns the
 * concrete subclass. That subclass locates the views and hands them to the protected constructor,
 * which only stores them.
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

public abstract class ActivityMessageBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout ivBackButton;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final RecyclerView rvMessageList;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final RelativeLayout tvNoMessages;

  /**
   * Arguments follow alphabetical field order, and the subclass must pass views in exactly this
   * order. Swapping two of the same type, such as the three RelativeLayouts, would still compile
   * but would wire the wrong views.
   */
  protected ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bar, ImageView image, RelativeLayout ivBackButton, TextView labelTitle,
      RecyclerView rvMessageList, ShimmerFrameLayout shimmerLayout,
      SwipeRefreshLayout swipeRefresh, TextView tvHeader, RelativeLayout tvNoMessages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bar = bar;
    this.image = image;
    this.ivBackButton = ivBackButton;
    this.labelTitle = labelTitle;
    this.rvMessageList = rvMessageList;
    this.shimmerLayout = shimmerLayout;
    this.swipeRefresh = swipeRefresh;
    this.tvHeader = tvHeader;
    this.tvNoMessages = tvNoMessages;
  }

  /**
   * With attachToRoot true the inflated hierarchy becomes a child of root. With false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMessageBinding>inflateInternal(inflater, R.layout.activity_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach leave the new hierarchy parentless; the caller adds getRoot()
    // to the screen.
    return ViewDataBinding.<ActivityMessageBinding>inflateInternal(inflater, R.layout.activity_message, null, false, component);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view was inflated from activity_message.
    return (ActivityMessageBinding)bind(component, view, R.layout.activity_message);
  }
}
