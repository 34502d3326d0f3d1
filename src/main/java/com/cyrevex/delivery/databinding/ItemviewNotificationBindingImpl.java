/*
 * Fills one notification row from its OrderTextContactMessage and tracks what needs redrawing in a
 * dirty-flag word guarded by the object's lock. The constructor maps the tagged views into slots
 * and calls invalidateAll. setNotificationModel stores the model and sets its own flag, and both
 * of these request a rebind. executeBindings later takes and clears the flags; if any were set, it
 * copies the model's message, date and time into the two TextViews. No fields inside the model are
 * watched, so a change within a model already set shows only after the model is set again or
 * invalidateAll runs.
 */
package com.cyrevex.delivery.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one itemview_notification row. The tagged views are refreshed from the current model
 * whenever it is replaced.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ItemviewNotificationBindingImpl extends ItemviewNotificationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemviewNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, one more than the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemviewNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the date view and slot 1 the message view, the reverse of the parameter
        // order; slot 0 is the root LinearLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags are cleared once mapBindings has read them. setRootTag then marks the root, so
        // DataBindingUtil.getBinding on it returns this binding.
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed. Flag 1 alone passes the 0x3 mask in executeBindings,
                // so the first pass writes the views even when no model is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setNotificationModel((co.cyrevex.delivery.models.OrderTextContactMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotificationModel(@Nullable co.cyrevex.delivery.models.OrderTextContactMessage NotificationModel) {
        this.mNotificationModel = NotificationModel;
        synchronized(this) {
            // ORed, so a pending invalidateAll flag is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a model set during a pass raises
        // a new flag and another rebind, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String notificationModelContactMessage = null;
        java.lang.String notificationModelOrderTextMessageDate = null;
        java.lang.String notificationModelOrderTextMessageTime = null;
        co.cyrevex.delivery.models.OrderTextContactMessage notificationModel = mNotificationModel;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is 2, so the values are
        // read. After a pass the flags are 0 and nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the three strings stay null, and the views are given null
                // values.
                if (notificationModel != null) {
                    // read notificationModel.contactMessage
                    notificationModelContactMessage = notificationModel.getContactMessage();
                    // read notificationModel.orderTextMessageDate
                    notificationModelOrderTextMessageDate = notificationModel.getOrderTextMessageDate();
                    // read notificationModel.orderTextMessageTime
                    notificationModelOrderTextMessageTime = notificationModel.getOrderTextMessageTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The date line is "<day> - <time>", built by the model's own helper.
            co.cyrevex.delivery.models.OrderTextContactMessage.setOrderStatus(this.tvDate, notificationModelOrderTextMessageDate, notificationModelOrderTextMessageTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, notificationModelContactMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notificationModel
        flag 1 (0x2L): null
    flag mapping end*/
}
