/*
 * Plain holder for an outside party's tracking link, name, tracking id and delivery date, all
 * strings set by one constructor and changeable through setters. It has no serialization
 * annotations and no derived values.
 */
package co.cyrevex.delivery.models;

public class ThirdParty {
    private String thirdPartyTrackingUrl;
    private String thirdPartyName;
    private String thirdPartyTrackingId;
    private String deliverDate;

    /**
     * All four arguments are strings, so the compiler cannot catch a wrong order: URL, then name,
     * then tracking id, then delivery date.
     */
    public ThirdParty(String thirdPartyTrackingUrl, String thirdPartyName, String thirdPartyTrackingId, String deliverDate) {
        this.thirdPartyTrackingUrl = thirdPartyTrackingUrl;
        this.thirdPartyName = thirdPartyName;
        this.thirdPartyTrackingId = thirdPartyTrackingId;
        this.deliverDate = deliverDate;

    }

    public String getThirdPartyTrackingUrl() {
        return thirdPartyTrackingUrl;
    }

    public void setThirdPartyTrackingUrl(String thirdPartyTrackingUrl) {
        this.thirdPartyTrackingUrl = thirdPartyTrackingUrl;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public String getThirdPartyTrackingId() {
        return thirdPartyTrackingId;
    }

    public void setThirdPartyTrackingId(String thirdPartyTrackingId) {
        this.thirdPartyTrackingId = thirdPartyTrackingId;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }
}
