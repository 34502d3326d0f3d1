/*
 * Read-only inbox entry whose every field Gson sets from the annotated keys; there are no setters
 * or custom constructors. The primitive ids and flags fall back to 0 and false when a key is
 * missing, and the string fields fall back to null.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One conversation of the chat inbox, filled by Gson. image is true when the last message is a
 * picture; a non-empty tracking_id marks an order chat, otherwise it is an order-request chat.
 */
public class ConversationModel {

    @SerializedName("conversation_id")
    @Expose
    private int conversation_id;
    @SerializedName("order_id")
    @Expose
    private int order_id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A flag about the last message, not an image URL; the business picture is in business_image.
     */
    @SerializedName("image")
    @Expose
    private boolean image;
    @SerializedName("last_message")
    @Expose
    private String last_message;
    @SerializedName("last_message_date")
    @Expose
    private String last_message_date;
    @SerializedName("last_message_time")
    @Expose
    private String last_message_time;
    @SerializedName("business_image")
    @Expose
    private String business_image;
    /**
     * false when the key is absent.
     */
    @SerializedName("unread")
    @Expose
    private boolean unread;
    /**
     * A null value also fails the non-empty test, so check for null as well as emptiness before
     * treating the chat as an order chat.
     */
    @SerializedName("tracking_id")
    @Expose
    private String tracking_id;

    public int getConversation_id() {
        return conversation_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getName() {
        return name;
    }

    public boolean isImage() {
        return image;
    }

    public String getLast_message() {
        return last_message;
    }

    public String getLast_message_date() {
        return last_message_date;
    }

    public String getLast_message_time() {
        return last_message_time;
    }

    public String getBusiness_image() {
        return business_image;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getTracking_id() {
        return tracking_id;
    }
}
