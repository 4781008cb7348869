/*
 * Shows the user's identity options as four buttons and marks the one matching the user's identity
 * key as done, with a new background and text and no longer clickable. onCreate must read the User
 * from the "UserInfo" extra before initView runs, because initView reads its identity key. onClick
 * opens a web page for the station button only.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;

/**
 * 个人身份认证页面
 */
public class PersonIdentityActivity extends BaseActivity implements View.OnClickListener {

	Intent intent;
	Button btGold;
	Button btStation;
	Button btParter;
	Button btMember;
	User user;
	int identity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_person_identity);
		user = (User) getValue4Intent("UserInfo");
		this.setBackButton();
		setTopicName("\u8eab\u4efd\u52cb\u7ae0");
		initView();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		btGold = (Button) findViewById(R.id.bt_identity_gold);
		btStation = (Button) findViewById(R.id.bt_identity_station);
		btParter = (Button) findViewById(R.id.bt_identity_parter);
		btMember = (Button) findViewById(R.id.bt_identity_menber);

		btGold.setOnClickListener(this);
		btStation.setOnClickListener(this);
		btParter.setOnClickListener(this);
		btMember.setOnClickListener(this);
		// Each key from 4 to 7 matches one button: 4 station, 5 partner, 6 gold and 7 member. Any
		// other key, such as 1, leaves all four buttons unchanged. Since the key is a single
		// value, at most one branch runs.
		identity = user.getIdentity_key();
		if (identity == 4) {
			btStation.setBackgroundResource(R.drawable.bg_identity_state);
			btStation.setText("\u5df2\u5b8c\u6210");
			btStation.setClickable(false);
		}
		if (identity == 5) {
			btParter.setBackgroundResource(R.drawable.bg_identity_state);
			btParter.setText("\u5df2\u5b8c\u6210");
			btParter.setClickable(false);
		}
		if (identity == 6) {
			btGold.setBackgroundResource(R.drawable.bg_identity_state);
			btGold.setText("\u5df2\u5b8c\u6210");
			btGold.setClickable(false);
		}
		if (identity == 7) {
			btMember.setBackgroundResource(R.drawable.bg_identity_state);
			btMember.setText("\u5df2\u5b8c\u6210");
			btMember.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 我要当站长；金牌、合作伙伴、命题人暂无操作
		if (id == R.id.bt_identity_station) {
			// ActivityWebview gets its mode in the "towebview" extra and the page address in
			// "url". Clicks on the other three buttons reach onClick but match no branch.
			intent = new Intent(PersonIdentityActivity.this, ActivityWebview.class);
			intent.putExtra("towebview", "register");
			intent.putExtra("url", "http://www.sojump.com/jq/8063326.aspx");
			startActivity(intent);
		}
	}

}
