/*
 * Declares a single no-argument callback, onLoadMore, for requesting further items.
 */
package pl.prirelia.messenger.monitor.view;

public interface OnLoadMoreListener {
    void onLoadMore();
}
