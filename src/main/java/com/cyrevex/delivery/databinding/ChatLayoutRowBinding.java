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
public abstract class ChatLayoutRowBinding extends ViewDataBinding {
  /**
   * The UI elements are accessed by annotating them with an ID in layouts.
   * The binding stores these values in public, final fields on the Binding object.
   * Each field corresponds to a View ID that had an ID in the original layout file.
   */
  @NonNull
  public final RelativeLayout contentLayoutL;

  /**
   * The avatar on the left side uses CircleImageView instead of a plain ImageView.
   */
  @NonNull
  public final CircleImageView itemImageL;

  @NonNull
  public final RelativeLayout itemLayoutL;

  @NonNull
  public final LinearLayout itemLayoutR;

  @NonNull
  public final TextView itemMsgL;

  @NonNull
  public final TextView itemMsgR;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final RelativeLayout leftImgRl;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final RelativeLayout rightImgRl;

  @NonNull
  public final TextView rightTime;

  /**
   * Parameter order must match the cast order in ChatLayoutRowBindingImpl. Each argument is taken
   * from a fixed slot of the mapped views.
   */
  protected ChatLayoutRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentLayoutL, CircleImageView itemImageL, RelativeLayout itemLayoutL,
      LinearLayout itemLayoutR, TextView itemMsgL, TextView itemMsgR, ImageView leftImg,
      RelativeLayout leftImgRl, TextView leftTime, ImageView rightImg, RelativeLayout rightImgRl,
      TextView rightTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayoutL = contentLayoutL;
    this.itemImageL = itemImageL;
    this.itemLayoutL = itemLayoutL;
    this.itemLayoutR = itemLayoutR;
    this.itemMsgL = itemMsgL;
    this.itemMsgR = itemMsgR;
    this.leftImg = leftImg;
    this.leftImgRl = leftImgRl;
    this.leftTime = leftTime;
    this.rightImg = rightImg;
    this.rightImgRl = rightImgRl;
    this.rightTime = rightTime;
  }

  /**
   * This overload uses the default DataBindingComponent set through DataBindingUtil.
   */
  public static ChatLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ChatLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here, with chat_layout_row as the layout.
    return ViewDataBinding.<ChatLayoutRowBinding>inflateInternal(inflater, R.layout.chat_layout_row, root, attachToRoot, component);
  }

  public static ChatLayoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ChatLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the row is not attached. The root's layout params are also not
    // resolved against a container.
    return ViewDataBinding.<ChatLayoutRowBinding>inflateInternal(inflater, R.layout.chat_layout_row, null, false, component);
  }

  public static ChatLayoutRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, DataBindingComponent)
   */
  @Deprecated
  public static ChatLayoutRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated chat_layout_row. The result is cast to this type.
    return (ChatLayoutRowBinding)bind(component, view, R.layout.chat_layout_row);
  }
}
