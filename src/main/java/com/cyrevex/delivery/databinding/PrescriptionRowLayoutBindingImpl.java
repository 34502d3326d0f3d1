/*
 * Binds a PrescriptionModel to its row. The constructor resolves seven view slots, clears the
 * lookup tags and marks the binding dirty. The setter stores the model, sets a dirty bit and
 * requests a rebind. executeBindings takes and clears the flags under the lock, then writes only
 * the notes text and the image list; the other four views are only held for callers.
 */
package com.cyrevex.delivery.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrevex.delivery.R;

public class PrescriptionRowLayoutBindingImpl extends PrescriptionRowLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids fill slots 3 to 6. Slots 0 to 2 (root, notes, image list) come from binding tags in
        // the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_dr_name, 3);
        sViewsWithIds.put(R.id.tv_hospital_name, 4);
        sViewsWithIds.put(R.id.options_menu, 5);
        sViewsWithIds.put(R.id.purchase, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public PrescriptionRowLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root RelativeLayout, and 1 to 6 are the views passed to the
        // base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PrescriptionRowLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Button) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the lookup tags from the three views found by tag, once mapping is done.
        this.rootLayout.setTag(null);
        this.notes.setTag(null);
        this.rvOrderImages.setTag(null);
        setRootTag(root);
        // Schedules a first bind, so notes and images are bound from a null model even before one
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment overwrites a pending 0x1 bit. This is harmless because
                // executeBindings tests 0x1 and 0x2 together.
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
        // Id 4 matches the id the setter sends to notifyPropertyChanged. Other ids return false,
        // and a value of another type fails the cast.
        if (4 == variableId) {
            setPrescriptionRequestItem((co.cyrevex.delivery.models.PrescriptionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPrescriptionRequestItem(@Nullable co.cyrevex.delivery.models.PrescriptionModel PrescriptionRequestItem) {
        this.mPrescriptionRequestItem = PrescriptionRequestItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a model set during this pass
            // raises a new bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemNotes = null;
        java.util.List<java.lang.String> itemImage_list = null;
        co.cyrevex.delivery.models.PrescriptionModel prescriptionRequestItem = mPrescriptionRequestItem;

        // Example: the constructor leaves 0x2 and the setter adds 0x1. Either bit makes this mask
        // non-zero, so both values are read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves itemNotes and itemImage_list null, and both are still passed
                // to the adapters below.
                if (prescriptionRequestItem != null) {
                    // read itemNotes
                    itemNotes = prescriptionRequestItem.getNotes();
                    // read itemImage_list
                    itemImage_list = prescriptionRequestItem.getImage_list();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notes, itemNotes);
            // The static PrescriptionModel.setImagesAdapter receives the RecyclerView and the
            // list, as the order row does through Item.setImagesAdapter.
            co.cyrevex.delivery.models.PrescriptionModel.setImagesAdapter(this.rvOrderImages, itemImage_list);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): prescriptionRequestItem
        flag 1 (0x2L): null
    flag mapping end*/
}
