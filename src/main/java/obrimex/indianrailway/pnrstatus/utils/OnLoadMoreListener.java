/*
 * Single-method callback; whoever holds a listener calls onLoadMore, and the implementer decides
 * what loading that triggers.
 */
package obrimex.indianrailway.pnrstatus.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
