/*
 * Requests received notices with an "RTReadNoticeReceived" message, using the user name and
 * password from the application held by the NoticeManager. The callback runs on this thread. It
 * gets onMessage with the raw body when the response code is 0, and onDone for a null body,
 * another code or a parse error.
 */
package com.obdedex.z5.app.portfolio;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NoticeFetchThread extends Thread {
    final NoticeManager manager;
    private final Integer noticeId, offset, size;
    private final ResultCallback callback;

    NoticeFetchThread(NoticeManager manager, Integer noticeId, Integer offset, Integer size, ResultCallback callback) {
        this.manager = manager;
        this.noticeId = noticeId;
        this.offset = offset;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null noticeId, offset or size is stored as a null value in the request map, not
        // omitted.
        Map<String, Object> request = new HashMap<>();
        request.put("noticeId", noticeId);
        request.put("offset", offset);
        request.put("numberOfRows", size);
        String responseBody = null;
        String messageType = "RTReadNoticeReceived";
        String username = manager.app.userInfo.getUsername();
        String password = manager.app.userInfo.getPassword();
        MyRequest myRequest = new MyRequest(messageType, request, username);
        responseBody = TcpRequestClient.getInstance(manager.app.getCurrentActivity()).send(myRequest, password);
        try {
            if (responseBody != null && new JSONObject(responseBody).getInt("code") == 0) callback.onMessage(responseBody);
            else callback.onDone();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDone();
        }
    }

}
