/*
 * Single-flag callback reporting whether an order cancellation succeeded.
 */
package co.cyrevex.delivery.Interfaces;

public interface CancelOrderInterface {
    void onCancelOrderListener(boolean success);
}
