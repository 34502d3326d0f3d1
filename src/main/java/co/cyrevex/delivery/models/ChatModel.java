/*
 * Read-only message record whose fields Gson sets from the annotated keys; there are no setters.
 * Date and time stay as separate server strings and are not parsed here.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chat message, filled by Gson from message_listing, send_message or a "chat" push (whose data
 * keys match these field names). Serializable so it can travel in a broadcast.
 */
public class ChatModel implements Serializable {

    /**
     * A missing key leaves this false, the same as an explicit false.
     */
    @SerializedName("self")
    @Expose
    private boolean self;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Image reference as sent; null when the data has no image key.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("created_date")
    @Expose
    private String created_date;
    @SerializedName("created_time")
    @Expose
    private String created_time;
    @SerializedName("conversation_id")
    @Expose
    private Integer conversation_id;

    public boolean isSelf() {
        return self;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getCreated_time() {
        return created_time;
    }

    /**
     * The conversation a pushed message belongs to; null when the data did not name one.
     */
    public Integer getConversation_id() {
        return conversation_id;
    }
}
