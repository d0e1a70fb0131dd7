/*
 * Holds the latest notice list and an enabled flag. fetchNotices starts a NoticeFetchThread;
 * parseNotices takes a response body and either replaces the list on success or posts a toast.
 */
package com.obdedex.z5.app.portfolio;


import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoticeManager {
    private boolean enabled = true;
    private List notices;
    MyApplication app;

    public NoticeManager(MyApplication app) {
        notices = new ArrayList<>();
        this.app = app;
    }

    public List getNotices() {
        return notices;
    }

    public void fetchNotices(Integer noticeId, Integer offset, Integer size, ResultCallback callback) {
        new NoticeFetchThread(this, noticeId, offset, size, callback).start();
    }

    public void parseNotices(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            // The list is replaced, not merged; on a non-zero code the server's message is shown
            // and the old list is kept.
            if (responseBody != null && json.getInt("code") == 0) notices = JsonParser.parseNoticeList(responseBody);
            else app.postToast(json.getString("message"));
        } catch (Exception e) {
            // Reached for a null body or missing fields; a generic failure toast is posted and the
            // current list stays as it was.
            e.printStackTrace();
            app.postToast("获取通知失败");
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
