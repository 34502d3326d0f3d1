/*
 * Holds three recalculated charge amounts (platform fee, shipment, tax), a flag for each telling
 * whether it changed, and the actual delivery charge. The constructor fills all seven values once,
 * and each accessor only reads or overwrites one field, so keeping each amount matched with its
 * flag is up to the caller.
 */
package co.cyrevex.delivery.models;

public class UpdatedChargesModel {
    private double updatedPlatformFee, updatedShipmentCharges, updatedTaxCharges,actualDeliveryCharges;
    /**
     * Each flag marks whether the matching amount above was changed; a false flag does not reset
     * or zero that amount.
     */
    private boolean platformFeeUpdated, shipmentChargesUpdated, taxChargesUpdated;

    /**
     * The parameter order differs from the field order. The three amounts come first, then the tax
     * flag, then the platform-fee flag, then the shipment flag, and the actual delivery charge
     * comes last. So a call such as (50, 200, 30, true, false, false, 180) sets only
     * taxChargesUpdated.
     */
    public UpdatedChargesModel(double updatedPlatformFee, double updatedShipmentCharges, double updatedTaxCharges, boolean taxChargesUpdated, boolean platformFeeUpdated, boolean shipmentChargesUpdated, double actualDeliveryCharges) {
        this.updatedPlatformFee = updatedPlatformFee;
        this.updatedShipmentCharges = updatedShipmentCharges;
        this.updatedTaxCharges = updatedTaxCharges;
        this.platformFeeUpdated = platformFeeUpdated;
        this.shipmentChargesUpdated = shipmentChargesUpdated;
        this.taxChargesUpdated = taxChargesUpdated;
        this.actualDeliveryCharges = actualDeliveryCharges;
    }

    public double getActualDeliveryCharges() {
        return actualDeliveryCharges;
    }

    public void setActualDeliveryCharges(double actualDeliveryCharges) {
        this.actualDeliveryCharges = actualDeliveryCharges;
    }

    public double getUpdatedPlatformFee() {
        return updatedPlatformFee;
    }

    public void setUpdatedPlatformFee(double updatedPlatformFee) {
        this.updatedPlatformFee = updatedPlatformFee;
    }

    public double getUpdatedShipmentCharges() {
        return updatedShipmentCharges;
    }

    public void setUpdatedShipmentCharges(double updatedShipmentCharges) {
        this.updatedShipmentCharges = updatedShipmentCharges;
    }

    public double getUpdatedTaxCharges() {
        return updatedTaxCharges;
    }

    public void setUpdatedTaxCharges(double updatedTaxCharges) {
        this.updatedTaxCharges = updatedTaxCharges;
    }

    public boolean isPlatformFeeUpdated() {
        return platformFeeUpdated;
    }

    public void setPlatformFeeUpdated(boolean platformFeeUpdated) {
        this.platformFeeUpdated = platformFeeUpdated;
    }

    public boolean isShipmentChargesUpdated() {
        return shipmentChargesUpdated;
    }

    public void setShipmentChargesUpdated(boolean shipmentChargesUpdated) {
        this.shipmentChargesUpdated = shipmentChargesUpdated;
    }

    public boolean isTaxChargesUpdated() {
        return taxChargesUpdated;
    }

    public void setTaxChargesUpdated(boolean taxChargesUpdated) {
        this.taxChargesUpdated = taxChargesUpdated;
    }
}
