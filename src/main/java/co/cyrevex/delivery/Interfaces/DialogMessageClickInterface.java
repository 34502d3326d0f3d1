/*
 * Single no-argument click callback for a message dialog.
 */
package co.cyrevex.delivery.Interfaces;

public interface DialogMessageClickInterface {
    void dialogMessageOnClick();
}
