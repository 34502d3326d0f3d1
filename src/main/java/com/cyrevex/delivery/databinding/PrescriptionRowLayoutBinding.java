/*
 * Declares the typed view holder for the prescription row layout. It holds six final view
 * references and one bindable PrescriptionModel. Static factories inflate
 * R.layout.prescription_row_layout or bind an existing view of it. Each factory delegates to
 * ViewDataBinding, which builds the concrete subclass. The item setter is abstract, so the
 * subclass decides how model values reach the views.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.models.PrescriptionModel;

import com.cyrevex.delivery.R;

public abstract class PrescriptionRowLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView notes;

  @NonNull
  public final RelativeLayout optionsMenu;

  @NonNull
  public final Button purchase;

  @NonNull
  public final RecyclerView rvOrderImages;

  @NonNull
  public final TextView tvDrName;

  @NonNull
  public final TextView tvHospitalName;

  /**
   * Read by getPrescriptionRequestItem and written by the subclass setter, which then schedules a
   * rebind.
   */
  @Bindable
  protected PrescriptionModel mPrescriptionRequestItem;

  /**
   * The view arguments arrive in a fixed order from the subclass, which casts each one out of its
   * slot array before passing it here.
   */
  protected PrescriptionRowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView notes, RelativeLayout optionsMenu, Button purchase, RecyclerView rvOrderImages,
      TextView tvDrName, TextView tvHospitalName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notes = notes;
    this.optionsMenu = optionsMenu;
    this.purchase = purchase;
    this.rvOrderImages = rvOrderImages;
    this.tvDrName = tvDrName;
    this.tvHospitalName = tvHospitalName;
  }

  public abstract void setPrescriptionRequestItem(@Nullable PrescriptionModel prescriptionRequestItem);

  @Nullable
  public PrescriptionModel getPrescriptionRequestItem() {
    return mPrescriptionRequestItem;
  }

  @NonNull
  public static PrescriptionRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. With attachToRoot false, the caller attaches the
    // returned root itself, as a RecyclerView adapter does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrescriptionRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrescriptionRowLayoutBinding>inflateInternal(inflater, R.layout.prescription_row_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PrescriptionRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrescriptionRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no container layout params.
    return ViewDataBinding.<PrescriptionRowLayoutBinding>inflateInternal(inflater, R.layout.prescription_row_layout, null, false, component);
  }

  public static PrescriptionRowLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrescriptionRowLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, creating it on the first
    // call.
    return (PrescriptionRowLayoutBinding)bind(component, view, R.layout.prescription_row_layout);
  }
}
