/*
 * Two no-argument click callbacks, one per button, for the implementer to handle.
 */
package co.cyrevex.delivery.Interfaces;

public interface BsdOptionsInterface {
    void btnOneClick();
    void btnTwoClick();
}
