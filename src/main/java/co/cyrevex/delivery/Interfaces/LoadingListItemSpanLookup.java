/*
 * Single method returning the span size for a loading list item.
 */
package co.cyrevex.delivery.Interfaces;

public interface LoadingListItemSpanLookup {
    int getSpanSize();
}
