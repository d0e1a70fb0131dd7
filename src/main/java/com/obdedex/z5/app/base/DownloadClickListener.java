/*
 * Dialog button listener that starts a file download. Each click builds a new DownloadTask from
 * the stored URL, name and size, with the application's current activity as its context, and runs
 * it.
 */
package com.obdedex.z5.app.base;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
    private final MyApplication app;
    private final String fileUrl, fileName;
    private final int fileSize;

    DownloadClickListener(MyApplication app, String fileUrl, String fileName, int fileSize) {
        this.app = app;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new task is built per click because an AsyncTask instance can be executed only once.
        DownloadTask downloadTask = new DownloadTask(app, app.currentActivity, fileUrl, fileName, fileSize);
        downloadTask.execute();
    }
}
