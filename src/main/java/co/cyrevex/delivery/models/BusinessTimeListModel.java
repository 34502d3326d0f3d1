/*
 * Read-only day entry that only Gson fills; with no setters, values change only by parsing again.
 * open and close stay as the server's strings and are not turned into times here.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of a business's week, filled by Gson from time_list. index follows Calendar.DAY_OF_WEEK
 * (1 = Sunday).
 */
public class BusinessTimeListModel {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("open")
    @Expose
    private String open;
    @SerializedName("close")
    @Expose
    private String close;
    /**
     * false when the key is missing, since Gson leaves primitive fields at their defaults.
     */
    @SerializedName("full_day")
    @Expose
    private boolean fullDay;
    @SerializedName("index")
    @Expose
    private int index;

    public String getDay() {
        return day;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    public boolean isFullDay() {
        return fullDay;
    }

    public int getIndex() {
        return index;
    }
}
