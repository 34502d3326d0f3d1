/*
 * Fills the order-request row from an Item. The constructor maps the inflated hierarchy into a
 * slot array, hands the views to the base class and marks everything dirty. setOrderRequestItem
 * stores the item, sets a dirty bit and requests a rebind. executeBindings later swaps the dirty
 * bits out, reads each getter of the item once and pushes the values into seven views through
 * binding adapters. The dirty-bit field is shared between the setters and executeBindings, so
 * every access to it is synchronized.
 */
package com.cyrevex.delivery.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrevex.delivery.R;

public class ItemviewOrderRequestBindingImpl extends ItemviewOrderRequestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 8 to 14 of the bindings array, so views that carry an id but no
        // bound expression still reach the base class. Slots 0 to 7 are filled from the layout's
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_status, 8);
        sViewsWithIds.put(R.id.iv_notification, 9);
        sViewsWithIds.put(R.id.iv_new_notification, 10);
        sViewsWithIds.put(R.id.label_delivery_address, 11);
        sViewsWithIds.put(R.id.label_order_number, 12);
        sViewsWithIds.put(R.id.sep_1, 13);
        sViewsWithIds.put(R.id.btn_order_details, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemviewOrderRequestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots hold the root at index 0 plus indices 1 to 14. sIncludes is null because
        // no included binding layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemviewOrderRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts rely on the slot numbering; for example, slot 14 is btnOrderDetails and slot 6
        // is rvOrderImages. Zero observable local fields matches onFieldChange, which never reacts
        // to anything.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and the seven expression-bound views,
        // once mapping is done.
        this.rootLayout.setTag(null);
        this.rvOrderImages.setTag(null);
        this.tvBusinessName.setTag(null);
        this.tvDeliveryAddress.setTag(null);
        this.tvOrderDate.setTag(null);
        this.tvOrderNumber.setTag(null);
        this.tvOrderStatus.setTag(null);
        this.tvOrderText.setTag(null);
        // Stores this binding on the root view, so a later bind(view) returns it instead of
        // building another.
        setRootTag(root);
        // Forces a first full bind even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is overwritten. This is harmless
                // because executeBindings tests both bits together through mask 0x3.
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
        // Id 3 is the same id the setter reports to notifyPropertyChanged. Any other id returns
        // false so the caller knows this binding has no such variable. A value that is not an Item
        // fails the cast with ClassCastException.
        if (3 == variableId) {
            setOrderRequestItem((co.cyrevex.delivery.models.Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderRequestItem(@Nullable co.cyrevex.delivery.models.Item OrderRequestItem) {
        // Stores the item outside the lock; the flag set below is what makes the next
        // executeBindings read it again.
        this.mOrderRequestItem = OrderRequestItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners on this binding that id 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags in one locked step. A setter call that arrives during this
        // pass sets a fresh bit and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringConcatOrderRequestIdJavaLangObjectNullString = null;
        co.cyrevex.delivery.models.OrderRequestAddress itemAddress = null;
        java.util.List<java.lang.String> itemImagesList = null;
        java.lang.String itemOrderId = null;
        co.cyrevex.delivery.models.Item orderRequestItem = mOrderRequestItem;
        java.lang.String itemOrderTextTime = null;
        java.lang.Integer itemOrderTextStatus = null;
        java.lang.String javaLangStringConcatOrderRequestId = null;
        java.lang.String itemOrderTextDate = null;
        java.lang.String itemOrderText = null;

        // Example: after the constructor the flags are 0x2, and after a later setOrderRequestItem
        // they are 0x3. Both give a non-zero result under mask 0x3, so every value is recomputed;
        // flags of 0 skip the whole pass.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every local stays null, and each adapter below receives null.
                if (orderRequestItem != null) {
                    // read itemAddress
                    itemAddress = orderRequestItem.getAddress();
                    // read itemOrderId
                    itemOrderId = orderRequestItem.getOrderId();
                    // read itemOrderTextTime
                    itemOrderTextTime = orderRequestItem.getOrderTextTime();
                    // read orderRequestItem.getOrderRequestId()
                    javaLangStringConcatOrderRequestId = orderRequestItem.getOrderRequestId();
                    // read itemOrderTextStatus
                    itemOrderTextStatus = orderRequestItem.getOrderTextStatus();
                    // read itemOrderTextDate
                    itemOrderTextDate = orderRequestItem.getOrderTextDate();
                    // read itemImagesList
                    itemImagesList = orderRequestItem.getImagesList();
                    // read itemOrderText
                    itemOrderText = orderRequestItem.getOrderText();
                }


                // read ("Order Request #") + (orderRequestItem.getOrderRequestId())
                javaLangStringConcatOrderRequestIdJavaLangObjectNullString = ("Order Request #") + (javaLangStringConcatOrderRequestId);
        }
        // Every bound view is rewritten whenever any dirty bit is set. The concatenation above
        // always runs, so tvBusinessName gets the prefix even for a null item, and Java renders a
        // null id as the word null.
        if ((dirtyFlags & 0x3L) != 0) {

            co.cyrevex.delivery.models.Item.setImagesAdapter(this.rvOrderImages, itemImagesList);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBusinessName, javaLangStringConcatOrderRequestIdJavaLangObjectNullString);
            co.cyrevex.delivery.models.Item.setDeliveryAddress(this.tvDeliveryAddress, itemAddress);
            // This overload of Item.setOrderStatus receives both the date and the time for
            // tvOrderDate. The one-argument overload below takes the Integer status for
            // tvOrderStatus.
            co.cyrevex.delivery.models.Item.setOrderStatus(this.tvOrderDate, itemOrderTextDate, itemOrderTextTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderNumber, itemOrderId);
            co.cyrevex.delivery.models.Item.setOrderStatus(this.tvOrderStatus, itemOrderTextStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderText, itemOrderText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderRequestItem
        flag 1 (0x2L): null
    flag mapping end*/
}
