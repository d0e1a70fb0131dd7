/*
 * Cancel listener for the download progress dialog: cancelling the dialog cancels the DownloadTask
 * with interruption of its running background thread allowed.
 */
package com.obdedex.z5.app.base;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    private final DownloadTask task;

    DownloadCancelListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }

}
