/*
 * Exposes the views of one health profile row as final fields: the picture, name, age, relation,
 * an options area and the row itself. The static inflate and bind methods pass the layout id to
 * the data binding base class and return its binding. That binding sets the fields once through
 * the protected constructor. The shorter overloads add the default component and forward to the
 * longer ones.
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

import com.cyrevex.delivery.R;

/**
 * Holds the views of one health profile row. The root view is row, so a tap anywhere on the
 * row can be handled through that field.
 */
public abstract class HealthRecordRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final RelativeLayout optionsMenu;

  /**
   * Holds the same object getRoot() returns, so changes to one show on the other.
   */
  @NonNull
  public final RelativeLayout row;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRelation;

  /**
   * The view arguments come in the same order as the fields; the subclass passes them by slot
   * index.
   */
  protected HealthRecordRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivProfilePic, RelativeLayout optionsMenu, RelativeLayout row, TextView tvAge,
      TextView tvName, TextView tvRelation) {
    // Must run first; a zero count, as the subclass passes, tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProfilePic = ivProfilePic;
    this.optionsMenu = optionsMenu;
    this.row = row;
    this.tvAge = tvAge;
    this.tvName = tvName;
    this.tvRelation = tvRelation;
  }

  @NonNull
  public static HealthRecordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static HealthRecordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false with the list's parent gives correct row layout parameters without adding
    // the view; true adds it.
    return ViewDataBinding.<HealthRecordRowBinding>inflateInternal(inflater, R.layout.health_record_row, root, attachToRoot, component);
  }

  @NonNull
  public static HealthRecordRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row gets no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static HealthRecordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached row that the caller must attach.
    return ViewDataBinding.<HealthRecordRowBinding>inflateInternal(inflater, R.layout.health_record_row, null, false, component);
  }

  /**
   * The view must be the root of an inflated health_record_row.
   */
  @NonNull
  public static HealthRecordRowBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static HealthRecordRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class returns ViewDataBinding for this layout id, so it is cast here.
    return (HealthRecordRowBinding)bind(component, view, R.layout.health_record_row);
  }
}
