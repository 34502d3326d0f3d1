/*
 * Callback reporting only whether a profile update succeeded.
 */
package co.cyrevex.delivery.Interfaces;

public interface UpdateProfileInterface {
    void profileUpdated(boolean success);
}
