/*
 * Callback reporting a logout's success flag and message.
 */
package co.cyrevex.delivery.Interfaces;

public interface LogoutInterface {
    void isLogout(boolean success, String message);
}
