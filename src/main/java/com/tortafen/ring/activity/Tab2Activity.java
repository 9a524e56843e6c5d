/*
 * Shows the user's number and usable coins on the "my center" tab, and opens the order log screen
 * from its button. The user is fetched again on every resume, so the figures are refreshed each
 * time the tab comes back.
 */
package com.tortafen.ring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.rings.R;

/**
 * 标签2 我的中心
 */
public class Tab2Activity extends BaseActivity implements View.OnClickListener {

	private TextView code;
	private TextView jinbi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2);
		code = (TextView) this.findViewById(R.id.code);
		jinbi = (TextView) this.findViewById(R.id.mycenter);
		this.findViewById(R.id.orderlogbtn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新用户信息后显示
		new GetUsersTask() {
			@Override
			protected void onPostExecute(Object result) {
				// When the fetch yields no user, both labels keep the text they already had.
				if (users != null) {
					code.setText("我的编号：" + users.getCode());
					jinbi.setText("可用金币：" + users.getLeastJinbi());
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderlogbtn:
			startActivity(new Intent(context, MyringsActivity.class));
			break;
		default:
			break;
		}
	}

}
