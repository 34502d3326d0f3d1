package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrevex.delivery.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Assists with querying Views and setting values.
 */
public abstract class ConversationLayoutRowBinding extends ViewDataBinding {
  /**
   * The UI elements are accessed by annotating them with an ID in layouts.
   * The binding stores these values in public, final fields on the Binding object.
   * Each field corresponds to a View ID that had an ID in the original layout file.
   */
  @NonNull
  public final RelativeLayout content;

  /**
   * The root view is row, so the whole row layout is reachable through a public field.
   */
  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final CircleImageView ivProfilePic;

  @NonNull
  public final RelativeLayout row;

  @NonNull
  public final LinearLayout timeLl;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameter order must match the casts in ConversationLayoutRowBindingImpl, where row comes from
   * slot 0 (the root).
   */
  protected ConversationLayoutRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout content, LinearLayout contentLl, ImageView icon, ImageView indicator,
      CircleImageView ivProfilePic, RelativeLayout row, LinearLayout timeLl, TextView tvName,
      TextView tvText, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.contentLl = contentLl;
    this.icon = icon;
    this.indicator = indicator;
    this.ivProfilePic = ivProfilePic;
    this.row = row;
    this.timeLl = timeLl;
    this.tvName = tvName;
    this.tvText = tvText;
    this.tvTime = tvTime;
  }

  /**
   * This overload uses the default DataBindingComponent set through DataBindingUtil.
   */
  public static ConversationLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ConversationLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here, with conversation_layout_row as the layout.
    return ViewDataBinding.<ConversationLayoutRowBinding>inflateInternal(inflater, R.layout.conversation_layout_row, root, attachToRoot, component);
  }

  public static ConversationLayoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ConversationLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the row is inflated detached and its root layout params are not
    // resolved against a container.
    return ViewDataBinding.<ConversationLayoutRowBinding>inflateInternal(inflater, R.layout.conversation_layout_row, null, false, component);
  }

  public static ConversationLayoutRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, DataBindingComponent)
   */
  @Deprecated
  public static ConversationLayoutRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated conversation_layout_row. The result is cast to this
    // type.
    return (ConversationLayoutRowBinding)bind(component, view, R.layout.conversation_layout_row);
  }
}
