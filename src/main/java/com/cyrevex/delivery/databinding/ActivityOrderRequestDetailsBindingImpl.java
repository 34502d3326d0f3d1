/*
 * Binds one OrderRequestDetailsResponse to the order request details screen by turning it into
 * text, visibility and list adapters on the screen's views. The constructor finds 33 view slots
 * under the root and marks everything dirty. setOrderRequestDetails stores the response, sets
 * dirty bit 0x1 and requests a rebind. executeBindings later takes and clears the pending flags
 * under the object's lock, null-checks its way from the response to its order, dispensary, address
 * and product list, and writes every bound view in one pass. Bit 0x1 (variable set) and bit 0x2
 * (invalidate all) each trigger the full rebuild; higher bits exist only inside a single pass.
 */
package com.cyrevex.delivery.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.Item;
import co.cyrevex.delivery.models.ReturnItems;
import co.cyrevex.delivery.models.ReturnedProduct;
import co.cyrevex.delivery.models.orderRequest.Dispensary;
import co.cyrevex.delivery.models.orderRequest.Order;
import co.cyrevex.delivery.models.orderRequest.OrderRequestDetailsResponse;
import co.cyrevex.delivery.models.orderRequest.Product;

import com.cyrevex.delivery.R;

import java.util.List;

public class ActivityOrderRequestDetailsBindingImpl extends ActivityOrderRequestDetailsBinding {

    /**
     * Null because the layout pulls in no included layouts that would need their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are placed in fixed slots 16 to 32 of
        // the bindings array; slots 0 to 15 hold the root and the views that receive values in
        // executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bar, 16);
        sViewsWithIds.put(R.id.ivBack, 17);
        sViewsWithIds.put(R.id.title, 18);
        sViewsWithIds.put(R.id.loader, 19);
        sViewsWithIds.put(R.id.details_view, 20);
        sViewsWithIds.put(R.id.ll_order_id, 21);
        sViewsWithIds.put(R.id.tv_order_tag, 22);
        sViewsWithIds.put(R.id.iv_status, 23);
        sViewsWithIds.put(R.id.label_delivery_address, 24);
        sViewsWithIds.put(R.id.ll_costs, 25);
        sViewsWithIds.put(R.id.layoutDiscount, 26);
        sViewsWithIds.put(R.id.rl_shipment, 27);
        sViewsWithIds.put(R.id.iv_delivery_icon, 28);
        sViewsWithIds.put(R.id.llTax, 29);
        sViewsWithIds.put(R.id.tv_tax_tag, 30);
        sViewsWithIds.put(R.id.tv_total_tag, 31);
        sViewsWithIds.put(R.id.layout_returned_items, 32);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityOrderRequestDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 33 must cover the highest slot used, 32; mapBindings walks the view tree
        // under root and fills each slot with the view found for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityOrderRequestDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable objects are watched, which is why onFieldChange
        // has nothing to do. The casts must line up with the superclass parameter order; a slot
        // holding a different view type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.LinearLayout) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[31]
            );
        // Views located through their binding tag have that tag cleared once they are held in a
        // field.
        this.lableReturnedItems.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvProducts.setTag(null);
        this.rvReturned.setTag(null);
        this.total.setTag(null);
        this.tvDate.setTag(null);
        this.tvDeliveryAddress.setTag(null);
        this.tvDiscount.setTag(null);
        this.tvDiscountLbl.setTag(null);
        this.tvDiscountPerCent.setTag(null);
        this.tvOrderNumber.setTag(null);
        this.tvOrderStatus.setTag(null);
        this.tvOriginalShipment.setTag(null);
        this.tvPharmacyName.setTag(null);
        this.tvShipment.setTag(null);
        this.tvTaxValue.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty right away so the first pass runs even if no details are ever
        // set; with a null response that pass shows "Rs 0" amounts and hides the discount and
        // returned-item views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: a pending 0x1 is dropped, but 0x2 already makes
                // executeBindings rebuild everything, since both bits are tested with mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any pending bit counts; this binding has no child bindings whose state would also need
        // checking.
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
        // Id 2 is the same id passed to notifyPropertyChanged in the setter. Any other id returns
        // false so the caller knows this layout has no such variable; a value of the wrong type
        // makes the cast throw.
        if (2 == variableId) {
            setOrderRequestDetails((OrderRequestDetailsResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderRequestDetails(@Nullable OrderRequestDetailsResponse orderRequestDetails) {
        // The field is written outside the lock; executeBindings reads it once after taking its
        // flag snapshot.
        this.mOrderRequestDetails = orderRequestDetails;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property listeners that variable 2 changed before the rebind is queued.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since with no observed fields there is never a field change that needs a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter call made during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once keeps one pass from mixing values from two different responses.
        OrderRequestDetailsResponse orderRequestDetails = mOrderRequestDetails;
        String addressArea = null;
        String addressCity = null;
        boolean addressAreaEmpty = false;
        List<ReturnedProduct> returnedProducts = null;
        List<Product> products = null;
        Integer orderStatus = null;
        Double deliveryChargesActual = null;
        String orderId = null;
        String orderDay = null;
        String businessName = null;
        double discountValue = 0.0;
        String totalText = null;
        String shipmentText = null;
        String discountPriceText = null;
        String taxText = null;
        int discountVisibility = 0;
        int discountPriceVisibility = 0;
        int originalShipmentVisibility = 0;
        int returnedItemsVisibility = 0;

        // True when either the variable was set (0x1) or everything was invalidated (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            Order order = null;
            Dispensary dispensary = null;
            Address address = null;
            if (orderRequestDetails != null) {
                order = orderRequestDetails.getOrder();
                dispensary = orderRequestDetails.getDispensary();
                address = orderRequestDetails.getAddress();
                products = orderRequestDetails.getProduct();
            }

            Double deliverCharges = null;
            ReturnItems returnItems = null;
            Double discount = null;
            Double discountPrice = null;
            Double taxes = null;
            Double totalPrice = null;
            if (order != null) {
                deliverCharges = order.getDeliverCharges();
                returnItems = order.getReturnItems();
                orderStatus = order.getStatus();
                discount = order.getDiscount();
                discountPrice = order.getDiscountPrice();
                deliveryChargesActual = order.getDeliveryChargesActual();
                taxes = order.getTaxes();
                orderId = order.getOrderId();
                orderDay = order.getDay();
                totalPrice = order.getTotalPrice();
            }
            businessName = dispensary != null ? dispensary.getBusinessName() : null;
            if (address != null) {
                addressArea = address.getArea();
                addressCity = address.getCity();
            }

            // safeUnbox turns a null Double into 0.0, so a missing charge, discount, tax or total
            // is treated as zero below.
            double deliverChargesValue = ViewDataBinding.safeUnbox(deliverCharges);
            discountValue = ViewDataBinding.safeUnbox(discount);
            double discountPriceValue = ViewDataBinding.safeUnbox(discountPrice);
            double deliveryChargesActualValue = ViewDataBinding.safeUnbox(deliveryChargesActual);
            double taxesValue = ViewDataBinding.safeUnbox(taxes);
            double totalPriceValue = ViewDataBinding.safeUnbox(totalPrice);

            if (returnItems != null) {
                returnedProducts = returnItems.getReturnedProduct();
            }
            if (addressArea != null) {
                // Only the exact empty string counts as empty; an area of "  " still gets a
                // trailing space added.
                addressAreaEmpty = addressArea.equals("");
            }
            // 0x200: empty area, 0x100: area is followed by a space
            if ((dirtyFlags & 0x3L) != 0) {
                if (addressAreaEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            // Strict comparisons: a discount of 0.0 or less hides the discount label and
            // percentage, and a discount price of 0.0 or less hides tvDiscount.
            boolean hasDiscount = discountValue > 0.0;
            boolean hasDiscountPrice = discountPriceValue > 0.0;
            // Example: actual charge 150.0 and charged 100.0 gives true, so tvOriginalShipment is
            // shown; equal values hide it.
            boolean deliveryChargesReduced = deliveryChargesActualValue > deliverChargesValue;
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasDiscount) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasDiscountPrice) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (deliveryChargesReduced) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // A null returned-products list is treated as a count of zero, which hides the
            // returned-items label.
            int returnedCount = returnedProducts != null ? returnedProducts.size() : 0;
            // The cast truncates toward zero, so 99.99 shows as "Rs 99"; values beyond int range
            // clamp to Integer.MAX_VALUE.
            shipmentText = "Rs " + (int) deliverChargesValue;
            discountVisibility = hasDiscount ? View.VISIBLE : View.GONE;
            discountPriceText = "Rs " + (int) discountPriceValue;
            discountPriceVisibility = hasDiscountPrice ? View.VISIBLE : View.GONE;
            originalShipmentVisibility = deliveryChargesReduced ? View.VISIBLE : View.GONE;
            taxText = "Rs " + (int) taxesValue;
            totalText = "Rs " + (int) totalPriceValue;
            boolean hasReturnedItems = returnedCount > 0;
            returnedItemsVisibility = hasReturnedItems ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasReturnedItems) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        String areaWithSpace = null;
        // Bit 0x100 was set above whenever the area is not exactly "", so the trailing space is
        // only added in that case.
        if ((dirtyFlags & 0x100L) != 0) {
            areaWithSpace = addressArea + " ";
        }
        String deliveryAddress = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: area "Block A" and city "Town" give "Block A Town"; area "" and city "Town"
            // give "Town".
            deliveryAddress = (addressAreaEmpty ? "" : areaWithSpace) + addressCity;
        }

        // Every bound view is rewritten on each pass; there is no per-field comparison with the
        // previous values.
        if ((dirtyFlags & 0x3L) != 0) {
                this.lableReturnedItems.setVisibility(returnedItemsVisibility);
                OrderRequestDetailsResponse.setOrderItemsAdapter(this.rvProducts, products);
                OrderRequestDetailsResponse.setReturnedItemsAdapter(this.rvReturned, returnedProducts);
                TextViewBindingAdapter.setText(this.total, totalText);
                TextViewBindingAdapter.setText(this.tvDate, orderDay);
                TextViewBindingAdapter.setText(this.tvDeliveryAddress, deliveryAddress);
                TextViewBindingAdapter.setText(this.tvDiscount, discountPriceText);
                // tvDiscount follows the discount price, while the label and percentage follow the
                // discount, so either pair can be shown without the other.
                this.tvDiscount.setVisibility(discountPriceVisibility);
                this.tvDiscountLbl.setVisibility(discountVisibility);
                Order.setDiscountText(this.tvDiscountPerCent, discountValue);
                this.tvDiscountPerCent.setVisibility(discountVisibility);
                TextViewBindingAdapter.setText(this.tvOrderNumber, orderId);
                Item.setOrderDetailStatus(this.tvOrderStatus, orderStatus);
                // Receives the boxed actual charge, which may be null, rather than the unboxed 0.0
                // used for the visibility test.
                OrderRequestDetailsResponse.setdeliveryChargesStriked(this.tvOriginalShipment, deliveryChargesActual);
                this.tvOriginalShipment.setVisibility(originalShipmentVisibility);
                TextViewBindingAdapter.setText(this.tvPharmacyName, businessName);
                TextViewBindingAdapter.setText(this.tvShipment, shipmentText);
                TextViewBindingAdapter.setText(this.tvTaxValue, taxText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
