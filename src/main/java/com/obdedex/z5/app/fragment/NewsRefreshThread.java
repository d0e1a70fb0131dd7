/*
 * Reloads the first page of news on its own thread and replaces news with the parsed reply. It
 * resets currentCount to pageSize, so later load-more requests grow from one page again. The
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

class NewsRefreshThread extends Thread {
	final NewsListFragment newsFragment;

	NewsRefreshThread(NewsListFragment fragment) {
		this.newsFragment = fragment;
	}

	@Override
	public void run() {
		//获取新闻列表，请求参数，从offset开始获取pagesize条新闻
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("newsId", null);
		params.put("category", null);
		params.put("title", null);
		params.put("dateStart", null);
		params.put("dateEnd", null);
		params.put("offset", 0);
		params.put("numberOfRows", newsFragment.pageSize);
		//单次请求的条数置为pagesize，而不是每次+increment
		newsFragment.currentCount = newsFragment.pageSize;
		String response=null;
		try {
			 // A failed send is not retried without the user name here. Any exception, including a
			 // JSON parse error, is reported as a failure.
			 response = RequestSender.getInstance(newsFragment.getActivity()).sendRequest(
					new MyRequest("RTReadNews", params, newsFragment.app.getUserName()));
			//解析response，得到新闻List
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
