/*
 * Click and long-click callbacks keyed by list position.
 */
package co.cyrevex.delivery.Interfaces;

public interface ListClickListener {
    void onListClick(int position);
    void onListLongClick(int position);
}
