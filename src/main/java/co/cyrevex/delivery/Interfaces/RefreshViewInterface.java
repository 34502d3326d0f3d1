/*
 * Single callback asking the implementer to update its view, given a message.
 */
package co.cyrevex.delivery.Interfaces;

public interface RefreshViewInterface {
    void updateView(String message);
}
