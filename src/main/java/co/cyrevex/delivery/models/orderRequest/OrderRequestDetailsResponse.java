/*
 * Gson model of the full order-request details reply, grouping the product list, the dispensary,
 * the order and the delivery address. Its static data-binding adapters turn bound lists into
 * RecyclerView adapters and show a struck-through delivery charge. A layout can therefore bind
 * these parts directly.
 */
package co.cyrevex.delivery.models.orderRequest;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.OrderRequestProductListAdapter;
import co.cyrevex.delivery.Adapters.ReturnedItemsAdapter;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.ReturnedProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRequestDetailsResponse {

    @SerializedName("product")
    @Expose
    private List<Product> product = null;
    @SerializedName("dispensary")
    @Expose
    private Dispensary dispensary;
    @SerializedName("order")
    @Expose
    private Order order;
    @SerializedName("address")
    @Expose
    private Address address;


    public List<Product> getProduct() {
        return product;
    }

    public void setProduct(List<Product> product) {
        this.product = product;
    }

    public Dispensary getDispensary() {
        return dispensary;
    }

    public void setDispensary(Dispensary dispensary) {
        this.dispensary = dispensary;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Runs each time the bound products value is set. It builds a new adapter instead of updating
     * the old one, using the RecyclerView's own Context.
     */
    @BindingAdapter({"products"})
    public static void setOrderItemsAdapter(RecyclerView recyclerView, List<Product> products){
        recyclerView.setAdapter(new OrderRequestProductListAdapter(recyclerView.getContext(),products));
    }

    @BindingAdapter({"return_products"})
    public static void setReturnedItemsAdapter(RecyclerView recyclerView, List<ReturnedProduct> products){
        recyclerView.setAdapter(new ReturnedItemsAdapter(recyclerView.getContext(),"returned_items", products));
    }

    @BindingAdapter({"deliverCharge"})
    public static void setdeliveryChargesStriked(TextView textView,Double deliverCharge){
        // A null charge leaves the view untouched, so earlier text and strike-through on a reused
        // view stay in place.
        if (deliverCharge!=null) {
            // intValue truncates the fraction, so 45.9 is shown as Rs 45.
            textView.setText("Rs " + deliverCharge.intValue());
            // OR-ing keeps the existing paint flags and adds strike-through; nothing here ever
            // clears it.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }



}
