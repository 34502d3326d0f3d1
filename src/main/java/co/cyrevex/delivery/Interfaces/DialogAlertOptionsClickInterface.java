/*
 * Positive and negative button callbacks for an alert dialog.
 */
package co.cyrevex.delivery.Interfaces;

public interface DialogAlertOptionsClickInterface {
    void onClickPositiveBtn();
    void onClickNegativeBtn();
}
