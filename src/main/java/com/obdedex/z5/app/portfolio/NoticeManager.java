package com.obdedex.z5.app.portfolio;

import android.widget.Toast;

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
            if (responseBody != null && json.getInt("code") == 0) notices = JsonParser.parseNotices(responseBody);
            else Toast.makeText(app.getCurrentActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(app.getCurrentActivity(), "获取通知失败", Toast.LENGTH_LONG).show();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
