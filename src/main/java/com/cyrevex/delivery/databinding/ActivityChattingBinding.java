/*
 * Gives the chat screen typed access to its views, so code reads binding.etMessage instead of
 * looking views up by id. Every inflate and bind call ends in ViewDataBinding, which inflates or
 * wraps activity_chatting and builds the concrete subclass. That subclass maps the tree once and
 * hands the views to the protected constructor, which fills the public final fields. Overloads
 * without a component argument use DataBindingUtil's default one.
 */
package com.cyrevex.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevex.delivery.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of R.layout.activity_chatting: the header with the other side's name and
 * picture, the message list, the compose bar and the full-screen image used for zooming.
 */
public abstract class ActivityChattingBinding extends ViewDataBinding {
  /**
   * Each view field is public and final, assigned once in the constructor and never reassigned.
   */
  @NonNull
  public final RelativeLayout bar;

  @NonNull
  public final EditText etMessage;

  /**
   * Nothing here changes its visibility or image; callers do that.
   */
  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final ImageView ivAttach;

  @NonNull
  public final RelativeLayout ivBackButton;

  /**
   * Typed as CircleImageView, a subclass of ImageView, so code that loads an image into an
   * ImageView works on it unchanged.
   */
  @NonNull
  public final CircleImageView ivProfilePic;

  @NonNull
  public final ImageView ivSend;

  /**
   * A separate view from tvChatEnded, so hiding the compose bar and showing the ended notice are
   * two independent calls.
   */
  @NonNull
  public final LinearLayout llSendMessage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * No adapter or layout manager is attached in this class.
   */
  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final TextView tvChatEnded;

  @NonNull
  public final TextView tvHeader;

  /**
   * The view arguments come in the same order as the fields; the subclass passes them by slot
   * index.
   */
  protected ActivityChattingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bar, EditText etMessage, ImageView expandedImage, ImageView ivAttach,
      RelativeLayout ivBackButton, CircleImageView ivProfilePic, ImageView ivSend,
      LinearLayout llSendMessage, ProgressBar progressBar, RecyclerView rvChat,
      TextView tvChatEnded, TextView tvHeader) {
    // The base class is set up before the fields are assigned. _localFieldCount is the number of
    // observed fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bar = bar;
    this.etMessage = etMessage;
    this.expandedImage = expandedImage;
    this.ivAttach = ivAttach;
    this.ivBackButton = ivBackButton;
    this.ivProfilePic = ivProfilePic;
    this.ivSend = ivSend;
    this.llSendMessage = llSendMessage;
    this.progressBar = progressBar;
    this.rvChat = rvChat;
    this.tvChatEnded = tvChatEnded;
    this.tvHeader = tvHeader;
  }

  /**
   * root supplies layout parameters, and with attachToRoot true the new view is also added to
   * root; the binding is returned either way.
   */
  @NonNull
  public static ActivityChattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityChattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChattingBinding>inflateInternal(inflater, R.layout.activity_chatting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the caller must place getRoot() itself, for example
   * with setContentView.
   */
  @NonNull
  public static ActivityChattingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityChattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChattingBinding>inflateInternal(inflater, R.layout.activity_chatting, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_chatting.
   */
  @NonNull
  public static ActivityChattingBinding bind(@NonNull View view) {
    // Wraps an already inflated tree without inflating again, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityChattingBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns the base type, so the cast narrows it to this class.
    return (ActivityChattingBinding)bind(component, view, R.layout.activity_chatting);
  }
}
