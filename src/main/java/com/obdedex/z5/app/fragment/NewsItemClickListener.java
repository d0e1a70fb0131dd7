/*
 * Opens the news detail screen for a tapped row, passing the adapter's item at that position as
 * the "news" extra; the item must be Serializable, or the cast throws before the activity starts.
 */
package com.obdedex.z5.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdedex.app.activity.NewsDetailsActivity;

import java.io.Serializable;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListFragment newsFragment;

	NewsItemClickListener(NewsListFragment fragment) {
		this.newsFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long row) {
		//弹出单个新闻详情
		Intent intent = new Intent(newsFragment.getActivity(),
				NewsDetailsActivity.class);
		intent.putExtra("news",
				(Serializable) parent.getItemAtPosition(position));
		newsFragment.startActivity(intent);
	}
	
}
