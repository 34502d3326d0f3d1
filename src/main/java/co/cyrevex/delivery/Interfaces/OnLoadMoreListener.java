/*
 * No-argument callback asking the implementer to load more items.
 */
package co.cyrevex.delivery.Interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
