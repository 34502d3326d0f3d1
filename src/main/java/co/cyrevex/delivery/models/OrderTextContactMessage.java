/*
 * Carries one text message's id, time, date and body; Gson fills it from JSON, and it moves
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order, because Parcel reads are positional. The static
 * setOrderStatus helper does not touch these fields: it formats a date string and a text into a
 * TextView.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.Calendar;

public class OrderTextContactMessage implements Parcelable {

    @SerializedName("order_text_id")
    @Expose
    private Integer orderTextId;

    @SerializedName("order_text_message_time")
    @Expose
    private String orderTextMessageTime;

    @SerializedName("order_text_message_date")
    @Expose
    private String orderTextMessageDate;

    @SerializedName("contact_message")
    @Expose
    private String contactMessage;

    public Integer getOrderTextId() {
        return orderTextId;
    }

    public void setOrderTextId(Integer orderTextId) {
        this.orderTextId = orderTextId;
    }

    public String getOrderTextMessageTime() {
        return orderTextMessageTime;
    }

    public void setOrderTextMessageTime(String orderTextMessageTime) {
        this.orderTextMessageTime = orderTextMessageTime;
    }

    public String getOrderTextMessageDate() {
        return orderTextMessageDate;
    }

    public void setOrderTextMessageDate(String orderTextMessageDate) {
        this.orderTextMessageDate = orderTextMessageDate;
    }

    public String getContactMessage() {
        return contactMessage;
    }

    public void setContactMessage(String contactMessage) {
        this.contactMessage = contactMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Integer so that a null id survives the round trip; readValue
        // in the Parcel constructor gives it back as null.
        dest.writeValue(this.orderTextId);
        dest.writeString(this.orderTextMessageTime);
        dest.writeString(this.orderTextMessageDate);
        dest.writeString(this.contactMessage);
    }

    public OrderTextContactMessage() {
    }

    protected OrderTextContactMessage(Parcel in) {
        this.orderTextId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderTextMessageTime = in.readString();
        this.orderTextMessageDate = in.readString();
        this.contactMessage = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<OrderTextContactMessage> CREATOR = new Parcelable.Creator<OrderTextContactMessage>() {
        @Override
        public OrderTextContactMessage createFromParcel(Parcel source) {
            return new OrderTextContactMessage(source);
        }

        @Override
        public OrderTextContactMessage[] newArray(int size) {
            return new OrderTextContactMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // Shows "Today", the day part only (current year) or the full date, followed by the text
    public static void setOrderStatus(TextView textView, String order_date, String order_txt) {
        // The text after the first comma is parsed as the year, so order_date needs at least one
        // comma. Without one, parts[1] throws ArrayIndexOutOfBoundsException; a year that is not
        // numeric throws NumberFormatException.
        String[] parts = order_date.split(",");
        int order_year = Integer.parseInt(parts[1].trim());
        if (order_year == Calendar.getInstance().get(Calendar.YEAR)) {
            DateFormat f2 = DateFormat.getDateInstance(DateFormat.MEDIUM );
            // Only for the current year is order_date compared, ignoring case, with today's date
            // in the device locale's MEDIUM format. For example, with the text "Sent", a matching
            // string shows "Today - Sent". Another date in this year shows its part before the
            // comma plus " - Sent", and any other year shows the whole date.
            if (f2.format(Calendar.getInstance().getTime()).equalsIgnoreCase(order_date)) {
                textView.setText("Today" + " - " + order_txt);
            } else {
                textView.setText(parts[0] + " - " + order_txt);
            }
        } else {
            textView.setText(order_date + " - " + order_txt);
        }
    }
}
