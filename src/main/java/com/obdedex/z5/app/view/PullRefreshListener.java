package com.obdedex.z5.app.view;

/**
 * Called by MyListView when the list is pulled down far enough and released.
 */
public interface PullRefreshListener {

    void onRefresh();
}
