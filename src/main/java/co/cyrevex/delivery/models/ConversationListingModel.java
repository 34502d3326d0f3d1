/*
 * Read-only page of conversations filled by Gson, with no setters. indexOfFirst and indexOfLast
 * are boxed Integers, so a missing key gives null rather than 0, and unboxing either without a
 * null check throws a NullPointerException.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a conversation_listing page: the conversations and the paging indexes. items stays
 * null when the key is absent.
 */
public class ConversationListingModel {

    @SerializedName("index_of_first")
    @Expose
    private Integer indexOfFirst;
    @SerializedName("index_of_last")
    @Expose
    private Integer indexOfLast;
    @SerializedName("items")
    @Expose
    private List<ConversationModel> items = null;

    public Integer getIndexOfFirst() {
        return indexOfFirst;
    }

    public Integer getIndexOfLast() {
        return indexOfLast;
    }

    public List<ConversationModel> getItems() {
        return items;
    }
}
