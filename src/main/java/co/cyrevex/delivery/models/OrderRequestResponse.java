/*
 * Gson fills these fields from a JSON response by the @SerializedName keys, and the getters and
 * setters only read and write single fields. Every field is a boxed type or a list, so a key
 * missing from the JSON leaves its field null, not zero.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRequestResponse {

    @SerializedName("legal_status")
    @Expose
    private Integer legalStatus;
    @SerializedName("index_of_first")
    @Expose
    private Integer indexOfFirst;
    @SerializedName("index_of_last")
    @Expose
    private Integer indexOfLast;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("limit")
    @Expose
    private Integer limit;
    @SerializedName("items")
    @Expose
    private List<PrescriptionModel> items = null;

    public Integer getLegalStatus() {
        return legalStatus;
    }

    public void setLegalStatus(Integer legalStatus) {
        this.legalStatus = legalStatus;
    }

    public Integer getIndexOfFirst() {
        return indexOfFirst;
    }

    public void setIndexOfFirst(Integer indexOfFirst) {
        this.indexOfFirst = indexOfFirst;
    }

    public Integer getIndexOfLast() {
        return indexOfLast;
    }

    public void setIndexOfLast(Integer indexOfLast) {
        this.indexOfLast = indexOfLast;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public List<PrescriptionModel> getItems() {
        return items;
    }

    public void setItems(List<PrescriptionModel> items) {
        this.items = items;
    }

}
