package com.obdedex.z5.app.view;

/**
 * Called by DragListView for a pull-down refresh and for its load-more footer.
 */
public interface OnRefreshListener {

    /**
     * Called once per release past full header height; finish with stopRefresh.
     */
    void onRefresh();

    /**
     * Called on a footer tap while idle; finish with stopLoadMore.
     */
    void onLoadMore();
}
