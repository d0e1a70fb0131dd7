/*
 * Downloads a file to a path under the merchant name while driving the application's shared
 * progress dialog, then closes the upgrade dialog and passes the file to app.installApk on
 * success. onPreExecute builds and shows the dialog on the UI thread. doInBackground hands the
 * dialog to ApiClient.download and records the outcome in success, which onPostExecute reads.
 * Cancelling the dialog cancels the task, and onCancelled then only closes the dialog.
 */
package com.obdedex.z5.app.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.z5.app.parse.ApiClient;

class DownloadTask extends AsyncTask<Void, Void, String> {
    private final MyApplication app;
    private Context context;
    private String fileUrl;
    private String savePath;
    private boolean success;
    private int fileSize;

    public DownloadTask(MyApplication app, Context context, String fileUrl, String fileName, int fileSize) {
        this.app = app;
        this.context = context;
        this.fileUrl = fileUrl;
        // For example, merchantName "m" and fileName "a.apk" give "/m/a.apk".
        this.savePath = "/" + app.merchantName + "/" + fileName;
        this.fileSize = fileSize;
    }

    protected String downloadFile(Void... params) {
        try {
            ApiClient.download(fileUrl, savePath, app.progressDialog);
            // Set on the worker thread and read by showResult on the UI thread after
            // doInBackground returns.
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        // The result is always null, so showResult decides on the success field instead.
        return null;
    }

    protected void showResult(String result) {
        if (app.progressDialog.isShowing()) app.progressDialog.dismiss();
        if (success) {
            app.upgradeDialog.dismiss();
            Toast.makeText(context, "下载成功", Toast.LENGTH_LONG).show();
            app.installApk(savePath);
        } else Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
    }

    @Override
    protected String doInBackground(Void... params) {
        return downloadFile(params);
    }

    @Override
    protected void onCancelled() {
        if (app.progressDialog.isShowing()) app.progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPreExecute() {
        app.progressDialog = new ProgressDialog(context);
        app.progressDialog.setTitle("正在下载");
        app.progressDialog.setMessage("请稍候...");
        // The size is in bytes and the bar counts KB, so 2,097,152 bytes gives a maximum of 2048.
        app.progressDialog.setMax(fileSize / 1024);
        app.progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        app.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        app.progressDialog.setCancelable(true);
        app.progressDialog.setCanceledOnTouchOutside(false);
        app.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        app.progressDialog.show();
    }

}
