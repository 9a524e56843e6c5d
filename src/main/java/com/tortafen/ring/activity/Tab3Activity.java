/*
 * Lists the settings rows from SetUpAdapter and maps a tapped row by its position alone to
 * feedback, sharing or the about screen.
 */
package com.tortafen.ring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.ring.adapter.SetUpAdapter;
import com.tortafen.rings.R;
import com.umeng.fb.FeedbackAgent;

/**
 * 标签3 设置
 */
public class Tab3Activity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3);
		ListView listview = (ListView) this.findViewById(R.id.fragment_setup_listview);
		listview.setAdapter(new SetUpAdapter(context));
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions are fixed indexes into the adapter's rows, so reordering those rows changes
		// which action fires. Any other position does nothing.
		switch (position) {
		case 0:
			// 建议与反馈
			new FeedbackAgent(context).startFeedbackActivity();
			break;
		case 1:
			// 分享
			initUmeng().openShare(this, false);
			break;
		case 2:
			// 关于
			startActivity(new Intent(context, AboutActivity.class));
			break;
		default:
			break;
		}
	}

}
