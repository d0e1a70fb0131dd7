package com.obdedex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;

/**
 * 邀请码: shows the user's invite code and the registration link made from R.string.invite_url,
 * which can be copied or shared.
 */
public class InviteCodeActivity extends BaseActivity {

	/** The user's id; the invite link ends with it. */
	String inviteCode;
	String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitecode);

		ImageButton leftButton = (ImageButton) findViewById(R.id.topNav_left);
		TextView middleView = (TextView) findViewById(R.id.topNav_middle);
		leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(new InviteCodeBackListener(this));
		middleView.setText("邀请码");

		// The code is the numeric user id as text.
		inviteCode = String.valueOf(app.userInfo.getUserId());
		// The code is appended to R.string.invite_url as is, so the link is the prefix followed
		// directly by the id.
		String inviteLink = getString(R.string.invite_url) + inviteCode;
		// Built once on create; copy and share both use this one string.
		shareContent = "我的邀请码：" + inviteCode + "，注册地址：" + inviteLink;

		((TextView) findViewById(R.id.tv_invitecode)).setText(inviteCode);
		((TextView) findViewById(R.id.tv_invitelink)).setText(inviteLink);
		((Button) findViewById(R.id.btn_copy)).setOnClickListener(new InviteCodeCopyListener(this));
		((Button) findViewById(R.id.btn_share)).setOnClickListener(new InviteCodeShareListener(this));
	}

	/**
	 * Offers the text to any app that takes plain text.
	 */
	void shareMsg(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A chooser is always shown, so the user picks the target app each time.
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
