/*
 * Shows one news item passed in by the starting intent under the key news: onCreate sets the
 * layout, sets up the back button and title, then fills the content, time and source views.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.NewsItem;

public class NewsDetailsActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initTopBar();
		showNews();
	}
	private void showNews(){
		Bundle bundle=getIntent().getExtras();
		// Precondition: the starting intent carries extras holding a serializable NewsItem under
		// news.
		NewsItem news=(NewsItem) bundle.getSerializable("news");
		TextView content=(TextView) findViewById(R.id.content);
		TextView date=(TextView) findViewById(R.id.date);
		TextView category=(TextView) findViewById(R.id.category);
		
		// The content is prefixed with the space string resource; the category view shows the
		// item's source.
		content.setText(getString(R.string.space)+news.getContent());
		date.setText(news.getFormattedTime());
		category.setText(news.getSource());
	}
	private void initTopBar(){
		ImageButton back=(ImageButton) findViewById(R.id.topNav_left);
		TextView title=(TextView) findViewById(R.id.topNav_middle);
		
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new NewsDetailsBackListener(this));
		title.setText("市场新闻");
		
	}
}
