/*
 * Callback passing a success flag and an availability flag for a location check.
 */
package co.cyrevex.delivery.Interfaces;

public interface VerfiyDineinLocInterface {
    void verifyLocStatus(boolean success, boolean isAvailable);
}
