/*
 * Exposes the thirteen id-bearing views of the customize screen as final public fields, so callers
 * use them without looking views up. Instances come only from the static inflate and bind methods.
 * These hand the layout id to the data binding base class, which returns the binding object for
 * that layout. That object sets the fields once through the protected constructor. Each shorter
 * overload adds the default binding component and forwards to a longer one, so each parent mode
 * shares one body.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevex.delivery.R;

/**
 * Holds the views of R.layout.activity_customize: the product header, the modifier and add-on
 * lists, the quantity controls and the add button.
 */
public abstract class ActivityCustomizeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivProductImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAddons;

  @NonNull
  public final RecyclerView rvModifiers;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvAddonsPrice;

  @NonNull
  public final TextView tvAddProduct;

  @NonNull
  public final TextView tvProductCount;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductPrice;

  @NonNull
  public final TextView tvRemove;

  @NonNull
  public final TextView tvVariantsName;

  /**
   * The view arguments come in the same order as the fields; the subclass passes them by slot
   * index.
   */
  protected ActivityCustomizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivProductImage, ProgressBar progressBar, RecyclerView rvAddons,
      RecyclerView rvModifiers, TextView tvAdd, TextView tvAddonsPrice, TextView tvAddProduct,
      TextView tvProductCount, TextView tvProductName, TextView tvProductPrice, TextView tvRemove,
      TextView tvVariantsName) {
    // Java requires the base constructor to run first. _localFieldCount is the number of
    // observable fields the base class tracks, and the subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivProductImage = ivProductImage;
    this.progressBar = progressBar;
    this.rvAddons = rvAddons;
    this.rvModifiers = rvModifiers;
    this.tvAdd = tvAdd;
    this.tvAddonsPrice = tvAddonsPrice;
    this.tvAddProduct = tvAddProduct;
    this.tvProductCount = tvProductCount;
    this.tvProductName = tvProductName;
    this.tvProductPrice = tvProductPrice;
    this.tvRemove = tvRemove;
    this.tvVariantsName = tvVariantsName;
  }

  @NonNull
  public static ActivityCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless one was set, and
    // defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters. With
    // true, the inflated view is added to it, as LayoutInflater.inflate does.
    return ViewDataBinding.<ActivityCustomizeBinding>inflateInternal(inflater, R.layout.activity_customize, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the view is created detached, and the caller must add it somewhere
    // itself, for example with setContentView.
    return ViewDataBinding.<ActivityCustomizeBinding>inflateInternal(inflater, R.layout.activity_customize, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_customize.
   */
  @NonNull
  public static ActivityCustomizeBinding bind(@NonNull View view) {
    // Uses the default component, the same one the inflate overloads pass.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityCustomizeBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class looks up the binding by layout id and returns ViewDataBinding, so the result
    // is cast down to this class.
    return (ActivityCustomizeBinding)bind(component, view, R.layout.activity_customize);
  }
}
