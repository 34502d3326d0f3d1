/*
 * Gives the add-health-profile screen typed access to its views, so code reads binding.etFirstName
 * instead of looking views up by id. Every path ends in ViewDataBinding, which inflates or wraps
 * the layout and builds the concrete subclass for it. That subclass maps the view tree once and
 * passes the views to the protected constructor, which fills the public final fields. Overloads
 * without a component argument use DataBindingUtil's default one.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrevex.delivery.R;

/**
 * Holds the views of R.layout.activity_add_health_profile: the profile form with its picture,
 * name, birth date, phone and relation fields.
 */
public abstract class ActivityAddHealthProfileBinding extends ViewDataBinding {
  /**
   * Each view field is public and final, set once in the constructor and never changed afterwards.
   */
  @NonNull
  public final Button done;

  @NonNull
  public final EditText etDOB;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final EditText etPhn;

  /**
   * Typed as RelativeLayout; only RelativeLayout and View methods are available on it without a
   * cast.
   */
  @NonNull
  public final RelativeLayout ivBackButton;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nothing here sets its adapter or selection; that has to be done after inflating.
   */
  @NonNull
  public final Spinner relationspin;

  @NonNull
  public final RelativeLayout rlLname;

  /**
   * The view arguments come in the same order as the fields; the subclass passes them by slot
   * index.
   */
  protected ActivityAddHealthProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button done, EditText etDOB, EditText etFirstName, EditText etLastName,
      EditText etPhn, RelativeLayout ivBackButton, ImageView ivChange, ImageView ivProfilePic,
      ProgressBar progressBar, Spinner relationspin, RelativeLayout rlLname) {
    // The base class is set up before any field is assigned. _localFieldCount tells it how many
    // observed fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.done = done;
    this.etDOB = etDOB;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhn = etPhn;
    this.ivBackButton = ivBackButton;
    this.ivChange = ivChange;
    this.ivProfilePic = ivProfilePic;
    this.progressBar = progressBar;
    this.relationspin = relationspin;
    this.rlLname = rlLname;
  }

  /**
   * root supplies layout parameters, and when attachToRoot is true the new view is also added to
   * root. The binding comes back in both cases.
   */
  @NonNull
  public static ActivityAddHealthProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityAddHealthProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddHealthProfileBinding>inflateInternal(inflater, R.layout.activity_add_health_profile, root, attachToRoot, component);
  }

  /**
   * No parent and no attach, so the caller must add the returned binding's getRoot() to the
   * screen, for example with setContentView.
   */
  @NonNull
  public static ActivityAddHealthProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityAddHealthProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddHealthProfileBinding>inflateInternal(inflater, R.layout.activity_add_health_profile, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_add_health_profile.
   */
  @NonNull
  public static ActivityAddHealthProfileBinding bind(@NonNull View view) {
    // Wraps views inflated elsewhere, without inflating again, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityAddHealthProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns the base type, so the cast narrows it to this binding.
    return (ActivityAddHealthProfileBinding)bind(component, view, R.layout.activity_add_health_profile);
  }
}
