/*
 * Holds one order-request record that Gson fills from the @SerializedName keys, together with
 * static data-binding adapters that turn values into text and images in layouts. The adapters are
 * static and share no state with the instance fields; each one reads only the arguments the layout
 * binds. Status codes become fixed English labels, and a "Mon d, yyyy" date string becomes a
 * relative label. A list of image URLs becomes a RecyclerView of Glide-loaded images, and an
 * address becomes "area country" text.
 */
package co.cyrevex.delivery.models;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Getters and setters hand back and store references as they are, so a list passed in or out is
 * shared with the caller, not copied.
 */
public class Item {

    public String getOrderRequestId() {
        return orderRequestId;
    }

    public void setOrderRequestId(String orderRequestId) {
        this.orderRequestId = orderRequestId;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_image() {
        return business_image;
    }

    public void setBusiness_image(String business_image) {
        this.business_image = business_image;
    }

    public List<OrderTextContactMessage> getOrderTextContactMessage() {
        return orderTextContactMessage;
    }

    public void setOrderTextContactMessage(List<OrderTextContactMessage> orderTextContactMessage) {
        this.orderTextContactMessage = orderTextContactMessage;
    }

    public String getOrderTextTime() {
        return orderTextTime;
    }

    public void setOrderTextTime(String orderTextTime) {
        this.orderTextTime = orderTextTime;
    }

    public String getOrderTextDate() {
        return orderTextDate;
    }

    public void setOrderTextDate(String orderTextDate) {
        this.orderTextDate = orderTextDate;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public List<String> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }

    public Integer getOrderTextId() {
        return orderTextId;
    }

    public void setOrderTextId(Integer orderTextId) {
        this.orderTextId = orderTextId;
    }

    public Integer getOrderTextMessageCount() {
        return orderTextMessageCount;
    }

    public void setOrderTextMessageCount(Integer orderTextMessageCount) {
        this.orderTextMessageCount = orderTextMessageCount;
    }

    @SerializedName("dispensary_name")
    @Expose
    private String dispensaryName;

    @SerializedName("client_phone_number")
    @Expose
    private String clientPhoneNumber;

    @SerializedName("unread_messages_count")
    @Expose
    private Integer unreadMessageCount;

    @SerializedName("order_text_id")
    @Expose
    private Integer orderTextId;

    @SerializedName("order_id")
    @Expose
    private String orderId;

    @SerializedName("order_text")
    @Expose
    private String orderText;

    @SerializedName("order_text_status")
    @Expose
    private Integer orderTextStatus;

    @SerializedName("client_id")
    @Expose
    private Integer clientId;

    @SerializedName("order_text_time")
    @Expose
    private String orderTextTime;

    @SerializedName("order_text_date")
    @Expose
    private String orderTextDate;

    /**
     * Stays null when the JSON has no such key, so callers must check before iterating.
     */
    @SerializedName("order_text_contact_message")
    @Expose
    private List<OrderTextContactMessage> orderTextContactMessage = null;

    @SerializedName("client_name")
    @Expose
    private String clientName;

    @SerializedName("order_text_message_count")
    @Expose
    private Integer orderTextMessageCount;

    @SerializedName("dispensary_id")
    @Expose
    private String dispensaryId;

    @SerializedName("order_request_id")
    @Expose
    private String orderRequestId;

    @SerializedName("address")
    @Expose
    private OrderRequestAddress address;

    @SerializedName("images_list")
    @Expose
    private List<String> imagesList = null;

    private String business_name, business_image;
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getDispensaryId() {
        return dispensaryId;
    }

    public void setDispensaryId(String dispensaryId) {
        this.dispensaryId = dispensaryId;
    }

    public String getOrderText() {
        return orderText;
    }

    public void setOrderText(String orderText) {
        this.orderText = orderText;
    }

    public Integer getOrderTextStatus() {
        return orderTextStatus;
    }

    public void setOrderTextStatus(Integer orderTextStatus) {
        this.orderTextStatus = orderTextStatus;
    }

    public OrderRequestAddress getAddress() {
        return address;
    }

    public void setAddress(OrderRequestAddress address) {
        this.address = address;
    }

    public String getDispensaryName() {
        return dispensaryName;
    }

    public void setDispensaryName(String dispensaryName) {
        this.dispensaryName = dispensaryName;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    public void setClientPhoneNumber(String clientPhoneNumber) {
        this.clientPhoneNumber = clientPhoneNumber;
    }

    /**
     * Bound by orderStatus: 1 shows "Processed", 2 shows "Cancelled", and any other number, such
     * as 0 or 5, shows "New". A null status leaves whatever text the view already had.
     */
    @BindingAdapter("orderStatus")
    public static void setOrderStatus(TextView view, Integer status) {
        if (status != null)
            switch (status) {
                case 1:
                    view.setText("Processed");
                    break;
                case 2:
                    view.setText("Cancelled");
                    break;
                default:
                    view.setText("New");

            }

    }




    // Expects a date like "Mon d, yyyy"; shows "Today" or drops the year when it is the current one
    @BindingAdapter({"setOrderTime","setOrderDate"})
    public static void setOrderStatus(TextView view, String date,String time) {
        // Splitting on the comma puts the month-day part in dates[0] and the year in dates[1]. A
        // value with no comma throws ArrayIndexOutOfBoundsException at dates[1], and a non-numeric
        // year throws NumberFormatException, so the bound value must keep that shape.
        String[] dates = date.split(",");


        // The current year comes from a Calendar in the device's default time zone; a date in any
        // other year is shown whole, followed by " - " and the time.
        Calendar calendar = Calendar.getInstance();
        int year0 = calendar.get(Calendar.YEAR);

        int year1 = Integer.parseInt(dates[1].trim());

        if (year1 == year0) {

            // Today's date is formatted in the device locale's MEDIUM style. "Today" appears only
            // when that text equals the bound date ignoring case, so a string in another locale or
            // format falls through to the month-day label even on the same day.
            String todays_data = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Calendar.getInstance().getTime());

            if (todays_data.equalsIgnoreCase(date))
                view.setText("Today - " + time);
            else
                view. setText(dates[0] + " - " + time);

        } else
            view.setText(date + " - " +time);
    }

    /**
     * Bound by imagesList: builds a fresh ImagesListAdapter around the given list on every
     * binding, replacing any adapter the RecyclerView had. RecyclerView lays out nothing without a
     * LayoutManager, and none is set here.
     */
    @BindingAdapter("imagesList")
    public static void setImagesAdapter(RecyclerView view,  List<String> list) {

        view.setAdapter(new co.cyrevex.delivery.models.Item.ImagesListAdapter(list));
    }
    /**
     * Shows one image row per string in the list it wraps. It keeps the caller's list reference,
     * so changing that list later without a notify call leaves the view out of step.
     */
    public static class ImagesListAdapter extends RecyclerView.Adapter<co.cyrevex.delivery.models.Item.ImagesListAdapter.ViewHolder> {
        List<String> list;


        public ImagesListAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public co.cyrevex.delivery.models.Item.ImagesListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with the parent passed and attachToRoot false, so the row gets the
            // RecyclerView's layout params while RecyclerView does the attaching itself.
            View v = LayoutInflater.from( viewGroup.getContext()).inflate(R.layout.itemview_order_image, viewGroup, false);


            return new co.cyrevex.delivery.models.Item.ImagesListAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(co.cyrevex.delivery.models.Item.ImagesListAdapter.ViewHolder holder, int i) {
            // Glide loads the string at position i into the row's ImageView, tied to that view's
            // context; loading into the same view again replaces the earlier request when a row is
            // rebound.
            Glide.with(holder.container.getContext()).load(list.get(i)).into(holder.container);
        }

        @Override
        public int getItemCount() {
            // Calls size() on the wrapped list directly, so a null list throws
            // NullPointerException as soon as RecyclerView asks for the count.
            return list.size();
        }

        /**
         * A non-static inner class, so each holder keeps a reference to its adapter; the
         * iv_order_image lookup runs once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
           ImageView container;

            public ViewHolder(View itemView) {
                super(itemView);
                 container = itemView.findViewById(R.id.iv_order_image);

            }
        }
    }


    /**
     * Bound by deliveryAddress: a null address throws NullPointerException at getCountry(). Only a
     * null country gives "Not Available". Otherwise the area and country are joined with a space,
     * and a null area shows as the text "null", e.g. area null and country "X" gives "null X".
     */
    @BindingAdapter({"deliveryAddress"})
    public static void setDeliveryAddress(TextView view, OrderRequestAddress address) {

        if (address.getCountry() == null) {
            view.setText("Not Available");
        } else {
            view.setText(address.getArea() + " " + address.getCountry());
        }
    }
    /**
     * Bound by offerDetailsStatus: maps codes 1 to 10 to labels, with 2, 3 and 8 all showing
     * "Ready for Delivery". Zero, negative numbers and anything above 10 fall to "Processing", and
     * null leaves the text unchanged.
     */
    @BindingAdapter("offerDetailsStatus")
    public static void setOrderDetailStatus(TextView view, Integer status) {
        if (status != null)
            switch (status) {
                case 1:
                    view.setText("Packaging");
                    break;
                case 2:
                    view.setText("Ready for Delivery");
                    break;
                case 3:
                    view.setText("Ready for Delivery");
                    break;
                case 4:
                    view.setText("On Its way");
                    break;
                case 5:
                    view.setText("Delivered");
                    break;
                case 6:
                    view.setText("Returned");
                    break;
                case 7:
                    view.setText("Cancelled");
                    break;
                case 8:
                    view.setText("Ready for Delivery");
                    break;
                case 9:
                    view.setText("Few mins away");
                    break;
                case 10:
                    view.setText("At your door");
                    break;
                default:
                    view.setText("Processing");
            }
    }
}
