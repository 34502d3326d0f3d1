/*
 * Read-only page filled by Gson. The index fields are boxed Integers, so a missing key reads as
 * null instead of 0, which separates an absent index from a zero one.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a message_listing page: the messages, the conversation they belong to and the
 * paging indexes. items stays null when the key is absent.
 */
public class ChatListingModel {

    @SerializedName("conversation_id")
    @Expose
    private Integer conversationId;
    @SerializedName("index_of_first")
    @Expose
    private Integer indexOfFirst;
    @SerializedName("index_of_last")
    @Expose
    private Integer indexOfLast;
    /**
     * The explicit null matches the default, so getItems must be null-checked before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<ChatModel> items = null;

    public Integer getConversationId() {
        return conversationId;
    }

    public Integer getIndexOfFirst() {
        return indexOfFirst;
    }

    public Integer getIndexOfLast() {
        return indexOfLast;
    }

    public List<ChatModel> getItems() {
        return items;
    }
}
