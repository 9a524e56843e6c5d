/*
 * Shows a list of TixianLog entries for this device. onCreate wires the back button and a ListView
 * backed by TixianLogAdapter, then starts TixianLogTask. The task fetches the entries from
 * DataService.orderlog by IMEI in the background and hands them to the adapter when it finishes,
 * passing them through the activity's list field.
 */
package com.tortafen.ring.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.ring.adapter.TixianLogAdapter;
import com.tortafen.ring.service.DataService;
import com.tortafen.ring.view.BackImageView;
import com.tortafen.ring.vo.TixianLog;
import com.tortafen.rings.R;

import java.util.List;

/**
 * 我的流铃
 */
public class MyringsActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView listview;
	private List<TixianLog> list;
	private TixianLogAdapter adapter;
	private BackImageView backbtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrings);
		
		backbtn=(BackImageView)this.findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		
		listview=(ListView)this.findViewById(R.id.listview);
		// The adapter starts with no data; it receives a list only after the task returns a
		// non-empty result.
		adapter=new TixianLogAdapter(context);
		listview.setAdapter(adapter);
		
		// Passing true makes the task call the inherited progress handling in onPreExecute and
		// onPostExecute.
		new TixianLogTask(true).execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		default:
			break;
		}
	}
	
	private class TixianLogTask extends HttpTask {

		private boolean hasProgressBar=false;
		
		/**
		 * 提现日志
		 * @param hasProgressBar  true 创建进度条
		 */
		public TixianLogTask(boolean hasProgressBar) {
			this.hasProgressBar=hasProgressBar;
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
			// The result goes into the outer list field rather than the return value, and
			// onPostExecute reads it from there.
			list=DataService.orderlog(getIMEI());
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			if(hasProgressBar){
				super.onPreExecute();
			}
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// A null or empty result leaves the adapter unchanged, so the screen keeps whatever it
			// showed before.
			if(list!=null && list.size()>0){
				adapter.setList(list);
			}
			if(hasProgressBar){
				super.onPostExecute(result);
			}
		}
	}
	
}
