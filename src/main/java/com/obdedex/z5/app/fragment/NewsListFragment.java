/*
 * Shows a paged news list that a pull-down refresh or a pull-up load-more fills from the server.
 * Both loads run on worker threads and replace news, then post a message to the handler so that
 * onRefreshSuccess or onRefreshFailed run on the main thread, stop the list's spinner and rebuild
 * the adapter. The handler is registered with the app's message dispatcher in onCreate, together
 * with a first load, unless an upgrade is available. onDestroy unregisters it.
 */
package com.obdedex.z5.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.NewsAdapter;
import com.obdedex.z5.app.base.BaseFragment;
import com.obdedex.z5.app.model.NewsItem;
import com.obdedex.z5.app.view.DragListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsListFragment extends BaseFragment {
	private DragListView listView;
	private NewsAdapter adapter;
	private View contentView;
	List news;
	/**
	 * Set to false only by a user-started refresh or load-more, so those alone get the success
	 * toast. The handler sets it back to true after each result.
	 */
	boolean silentRefresh = true;
	
	//用于异步调用过程中，向主线程传递数据
	NewsHandler handler = new NewsHandler(this);
	private TextView emptyView;
	//新闻翻页相关，即每次打开栏目时，显示前pagesize条，上滑时再显示的条数
	int pageSize = 30;
	/**
	 * Grows by increment on each load-more (30, 60, 90) and is reset to pageSize by a full
	 * refresh. currentCount - increment is the first row of the newest page.
	 */
	int currentCount = pageSize;
	int increment = pageSize;
	
	final void loadMoreNews(){
		new Thread(new NewsLoadMoreTask(this)).start();
	}
	
	final void loadNews(){
		new NewsRefreshThread(this).start();
	}
	
	final void onRefreshFailed() {
		if(getActivity()==null || listView==null){
			return;
		}
		// Failure stops the pull refresh for modes 0 and 1 and stops load-more otherwise, while
		// success below treats only mode 1 as a refresh.
		if(listView.getListViewMode() == 0 || listView.getListViewMode() == 1){			
			listView.stopRefresh();
		}else{
			listView.stopLoadMore(false);
		}
		
		Toast.makeText(getActivity(), "刷新新闻列表失败", Toast.LENGTH_LONG).show();
	}
	final void onRefreshSuccess() {
		if(getActivity()==null || listView==null){
			return;
		}
		if(listView.getListViewMode() == 1){
			listView.stopRefresh();
			
		}else{
			listView.stopLoadMore(false);
		}
		refreshList();
		if(!silentRefresh){		//刷新信号来自推送消息时，不弹toast提示		
			Toast.makeText(getActivity(), "刷新新闻列表成功", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sorts a copy for the adapter, leaving news in server order.
	 */
	final void  refreshList(){
		// emptyView is null until onCreateView has inflated the layout, so a result that arrives
		// earlier is not shown until a later refreshList.
		if(emptyView==null){
			return;
		}
		if(news.size()!=0){
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
		ArrayList sortedNews = new ArrayList();
		sortedNews.addAll(news);
		//默认按publishTime进行排序
		Collections.sort(sortedNews, new NewsItem());
		adapter = new NewsAdapter(getActivity(), sortedNews);
		listView.setAdapter(adapter);
		// After a load-more with currentCount 60 and increment 30, the list jumps to row 30, the
		// first row of the new page. After a refresh it goes to 30 - 30 = 0, the top.
		listView.setSelection((currentCount-increment));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated once and kept, so when a ViewPager asks for the view again, the
		// list, adapter and listeners survive.
		if(contentView == null){
			contentView = inflater.inflate(R.layout.fragment_news, null);
			listView = (DragListView)contentView.findViewById(R.id.newList);
			emptyView = (TextView)contentView.findViewById(R.id.tv_empty);
		
			setListeners();
		}
		// 缓存的viewpager需要判断和移除contentView是否有parent
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		
		return contentView;
	}
	
	private void setListeners() {
		//刷新列表
		listView.setOnRefreshListener(new NewsRefreshListener(this));
	
		//点击新闻的监听
		listView.setOnItemClickListener(new NewsItemClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//listview的list
		news = new ArrayList<NewsItem>();
		
		//注册新消息处理handler
		if (!app.upgradeAvailable){
			// The first load starts only when the handler is registered, so while an upgrade is
			// pending no news is fetched until the user pulls.
			app.getMessageDispatcher().register(NewsListFragment.class, handler);
			loadNews();
		}
	}
	
	@Override
	public void onDestroy() {
		//退出时把新闻消息的处理handler移除
		app.getMessageDispatcher().unregister(NewsListFragment.class);
		super.onDestroy();
	}

}
