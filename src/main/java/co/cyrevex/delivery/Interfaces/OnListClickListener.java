/*
 * Position-based click and long-click callbacks, with the same shape as ListClickListener.
 */
package co.cyrevex.delivery.Interfaces;

public interface OnListClickListener {
    void onListClick(int position);
    void onListLongClick(int position);
}
