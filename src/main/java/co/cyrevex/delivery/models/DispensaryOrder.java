/*
 * Pairs a store with the cart variants ordered from it and prices that cart. The subtotal adds
 * each variant's add-on subtotal, or its plain subtotal when the add-on figure is exactly 0.0. The
 * total then adds optional platform and delivery fees and per-variant tax at a cash or card rate
 * chosen by the payment method. Calling getDispensaryTotal also records the rounded tax sum in
 * taxSubtotal, so getTaxSubtotal and getStrTaxSubtotal reflect only the last total computed (0.0
 * before any call).
 */
package co.cyrevex.delivery.models;

import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;

import java.util.ArrayList;

public class DispensaryOrder {
    private Dispensary mDispensary;
    private double taxSubtotal;
    private ArrayList<Variant> mVariantsInCart = new ArrayList<>();

    public DispensaryOrder(Dispensary mDispensary, ArrayList<Variant> mVariantsInCart) {
        setDispensary(mDispensary);
        setVariantsInCart(mVariantsInCart);
    }

    public Dispensary getDispensary() {
        return mDispensary;
    }

    public void setDispensary(Dispensary dispensary) {
        this.mDispensary = dispensary;
    }

    public ArrayList<Variant> getVariantsInCart() {
        return mVariantsInCart;
    }

    public void setVariantsInCart(ArrayList<Variant> variantsInCart) {
        this.mVariantsInCart = variantsInCart;
    }

    public String getStrDispensarySubTotal() {
        return "Rs " + Util.priceFormatter(getDispensarySubTotal());
    }

    public double getDispensaryTotal(Prefs prefs, int paymentMethod, boolean canAddDeliveryCharges) {
        double total = getDispensarySubTotal();
        // A payment method of -1 skips tax both here and in the loop below, so the total is the
        // subtotal plus any fees and taxSubtotal becomes 0.0.
        setTaxSubtotal(paymentMethod != -1 ? getTotalTax(paymentMethod) : 0.0);

        if (canAddDeliveryCharges) {
            total += mDispensary.getPlatform_fee() + mDispensary.getDelivery_charge();
        }

        if (paymentMethod != -1) {
            for (int i = 0; i < mVariantsInCart.size(); i++) {

                // The tax base is the add-on subtotal unless it is exactly 0.0, in which case the
                // plain subtotal is used.
                double tax = mVariantsInCart.get(i).getSubTotalWithAddons() == 0.0
                        ? mVariantsInCart.get(i).getSubTotal() : mVariantsInCart.get(i).getSubTotalWithAddons();
                // payment methods 0 and 2 use the cash tax rate, all others the card rate
                if (paymentMethod == 2 || paymentMethod == 0) {
                    // Each variant's tax is rounded on its own before being added; for a 250.0
                    // base at a cash rate of 8, this adds 20.0.
                    total += getTaxOnPercentage(mVariantsInCart.get(i).getCash_tax_percentage(), tax);
                } else {
                    total += getTaxOnPercentage(mVariantsInCart.get(i).get_card_tax_percentage(), tax);
                }
            }
        }

        return total;
    }

    /**
     * Sums the same per-variant taxes that getDispensaryTotal adds, then rounds the sum to two
     * decimals; an empty cart gives 0.0.
     */
    public double getTotalTax(int paymentMethod) {
        double total = 0.0;

        for (int i = 0; i < mVariantsInCart.size(); i++) {

            double tax = mVariantsInCart.get(i).getSubTotalWithAddons() == 0.0
                    ? mVariantsInCart.get(i).getSubTotal() : mVariantsInCart.get(i).getSubTotalWithAddons();
            if (paymentMethod == 2 || paymentMethod == 0) {
                total += getTaxOnPercentage(mVariantsInCart.get(i).getCash_tax_percentage(), tax);
            } else {
                total += getTaxOnPercentage(mVariantsInCart.get(i).get_card_tax_percentage(), tax);
            }
        }

        return Math.round(total * 100.0) / 100.0;
    }

    /**
     * Rounds to the nearest hundredth: 19.99 at 10 gives 199.9 after scaling by 100, which rounds
     * to 200 and returns 2.0.
     */
    private double getTaxOnPercentage(double percentage, double subTotal) {

        return Math.round(subTotal / 100.0 * percentage * 100.0) / 100.0;

    }

    public String getStrDispensaryTotal(Prefs prefs, int paymentMethod, boolean canAddDeliveryCharges) {
        return "Rs " + Util.priceFormatter(getDispensaryTotal(prefs, paymentMethod, canAddDeliveryCharges));
    }

    /**
     * An empty cart gives 0.0; this sum is not rounded.
     */
    public double getDispensarySubTotal() {
        double subTotal = 0;
        for (Variant variant : getVariantsInCart()) {
            subTotal += variant.getSubTotalWithAddons() == 0.0
                    ? variant.getSubTotal() : variant.getSubTotalWithAddons();
        }
        return subTotal;
    }

    public double getTaxSubtotal() {
        return taxSubtotal;
    }

    public void setTaxSubtotal(double taxSubtotal) {
        this.taxSubtotal = taxSubtotal;
    }

    public String getStrTaxSubtotal() {
        // %.0f drops the decimals with half-up rounding, so a stored tax of 20.55 prints as 21.
        return String.format("%s %.0f", "Rs ", taxSubtotal);
    }
}
