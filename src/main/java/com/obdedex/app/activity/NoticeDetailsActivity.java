/*
 * Shows one notice passed in the intent under the key Notice, filling six text views from it and
 * setting up a back button and a fixed title.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.Notice;

public class NoticeDetailsActivity  extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		showNotice();
		initTopBar();
	}
	private void showNotice(){
		// Precondition: the starting intent carries a serializable Notice under this key.
		Notice notice=(Notice) getIntent().getSerializableExtra("Notice");
		TextView subject=(TextView) findViewById(R.id.subject);
		TextView content=(TextView) findViewById(R.id.content);
		TextView date=(TextView) findViewById(R.id.date);
		TextView sign=(TextView) findViewById(R.id.sign);
		TextView no=(TextView) findViewById(R.id.no);
		TextView headsup=(TextView) findViewById(R.id.headsup);
		// Mapping: headsup shows the notice content, no its location, sign its author, and content
		// its subtitle after the space string resource.
		subject.setText(notice.getTitle());
		headsup.setText(notice.getContent());
		date.setText(notice.getFormattedTimestamp());
		no.setText(notice.getLocation());
		sign.setText(notice.getAuthor());
		content.setText(getString(R.string.space)+(notice.getSubtitle()));
		
	}
	private void initTopBar(){
		ImageButton back=(ImageButton) findViewById(R.id.topNav_left);
		TextView title=(TextView) findViewById(R.id.topNav_middle);
		
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new NoticeDetailsBackListener(this));
		title.setText("系统通知");
	}
}
