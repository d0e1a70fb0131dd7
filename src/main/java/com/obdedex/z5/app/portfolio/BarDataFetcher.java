/*
 * Each fetchBars call starts a fresh thread running a BarFetchTask, and the result reaches the
 * callback on that worker thread, not the caller's.
 */
package com.obdedex.z5.app.portfolio;

import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.ResultCallback;

public class BarDataFetcher {
    /**
     * Package-private so BarFetchTask can read credentials and the current activity.
     */
    MyApplication app;

    public BarDataFetcher(MyApplication app) {
        this.app = app;
    }

    public void fetchBars(String symbol, int periodType, int numberOfRows,
                          long dateStart, long dateEnd, ResultCallback callback) {
        Thread thread = new Thread(new BarFetchTask(this, symbol, periodType, dateStart, numberOfRows, dateEnd, callback));
        thread.start();
    }

}
