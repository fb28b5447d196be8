package com.sellarix.mujamaa.Classes;

/**
 * Called when a paging list nears its end.
 */
public interface OnLoadMoreListener {
    /**
     * Takes no arguments, so the listener must track which page comes next.
     */
    void onLoadMore();
}
