/*
 * Three click callbacks for a detail view: call, get directions and cancel.
 */
package co.cyrevex.delivery.Interfaces;

public interface DialogDetailViewClickInterface {
    void dialogDetailViewOnClickCall();
    void dialogDetailViewOnClickGetDirections();
    void dialogDetailViewOnClickCancel();
}
