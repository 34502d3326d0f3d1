/*
 * Gives typed access to an inflated health record fragment layout that carries no id-bearing views
 * or variables. The static inflate and bind methods pass the layout id to the data binding base
 * class, which returns the matching binding. The shorter overloads supply the default component
 * and forward to the longer ones.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrevex.delivery.R;

/**
 * Binding for R.layout.fragment_health_record. The layout has no views with ids and no
 * variables, so only the root is held (through getRoot()).
 */
public abstract class FragmentHealthRecordBinding extends ViewDataBinding {
  protected FragmentHealthRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // The subclass passes zero here, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentHealthRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, null unless one was set, and forwards to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentHealthRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false only lends layout parameters; true also adds the
    // view to root.
    return ViewDataBinding.<FragmentHealthRecordBinding>inflateInternal(inflater, R.layout.fragment_health_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHealthRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentHealthRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached; the caller must add it to a view hierarchy.
    return ViewDataBinding.<FragmentHealthRecordBinding>inflateInternal(inflater, R.layout.fragment_health_record, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_health_record.
   */
  @NonNull
  public static FragmentHealthRecordBinding bind(@NonNull View view) {
    // Forwards with the same default component the inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentHealthRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class returns ViewDataBinding, so the result is cast to this class.
    return (FragmentHealthRecordBinding)bind(component, view, R.layout.fragment_health_record);
  }
}
