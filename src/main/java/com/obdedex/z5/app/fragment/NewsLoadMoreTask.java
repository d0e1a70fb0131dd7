/*
 * Loads more news on a worker thread by asking again from offset 0 with numberOfRows raised by one
 * page. The reply replaces news with the whole longer list rather than adding a page to it. The
 * result reaches the main thread as REFRESH_NEWS_SUCCESS or REFRESH_NEWS_FAILED through the
 * fragment's handler.
 */
package com.obdedex.z5.app.fragment;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.RequestSender;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NewsLoadMoreTask implements Runnable {
	final NewsListFragment newsFragment;

	NewsLoadMoreTask(NewsListFragment fragment) {
		this.newsFragment = fragment;
	}

	@Override
	public void run() {
		//当前应显示的条数
		newsFragment.currentCount += newsFragment.increment;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("newsId", null);
		params.put("category", null);
		params.put("title", null);
		params.put("dateStart", null);
		params.put("dateEnd", null);
		// With currentCount just raised, for example from 30 to 60, this asks for rows 0 to 59.
		params.put("offset", 0);
		//请求体用currentCount
		params.put("numberOfRows", newsFragment.currentCount);
		String response;
		try {
			response = RequestSender.getInstance(newsFragment.getActivity()).sendRequest(
					new MyRequest("RTReadNews", params, newsFragment.app.getUserName()));
		} catch (Exception e) {
			// If the first send throws, the same request is sent again with a null user name. An
			// exception from this second send is not caught and ends the thread without posting
			// any message.
			response = RequestSender.getInstance(newsFragment.getActivity()).sendRequest(
					new MyRequest("RTReadNews", params, null));
		}
		try {
			// Success needs a non-null response whose JSON "code" is 0. Malformed JSON or a
			// missing code throws and is reported as a failure.
			if (response != null && new JSONObject(response).getInt("code") == 0) {
				newsFragment.news = JsonParser.parseNewsList(response);
				newsFragment.handler.sendEmptyMessage(NewsHandler.REFRESH_NEWS_SUCCESS);
			} else {
				newsFragment.handler.sendEmptyMessage(NewsHandler.REFRESH_NEWS_FAILED);
			}
		} catch (Exception e) {
			e.printStackTrace();
			newsFragment.handler.sendEmptyMessage(NewsHandler.REFRESH_NEWS_FAILED);
		}
		
	}

}
