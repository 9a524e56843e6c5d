/*
 * Home screen of tab 1, with a search box and a grid of Catalogry entries loaded by
 * getCatalogryListTask from DataService. The search button opens SearchSongActivity with the typed
 * key. A grid tap opens it with the tapped Catalogry and an empty key. While the task runs, the
 * loading ImageView shows a spinning animation, which is hidden when the task finishes.
 */
package com.tortafen.ring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.ring.adapter.CatalogryAdapter;
import com.tortafen.ring.service.DataService;
import com.tortafen.ring.vo.Catalogry;
import com.tortafen.rings.R;

import java.util.List;

/**
 * 标签1首页
 */
public class Tab1Activity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private EditText key;
	private Button searchbtn;
	
	private ImageView loading;
	private GridView listview;
	
	private CatalogryAdapter adapter;
	private List<Catalogry> list;
	
	/**
	 * Static and overwritten by every onCreate with twice the screen width in pixels; for example,
	 * 720 px gives 1440.
	 */
	public static float display;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		//常用常量
		display=dm.widthPixels*2;
		
		key=(EditText)this.findViewById(R.id.key);
		searchbtn=(Button)this.findViewById(R.id.searchbtn);
		searchbtn.setOnClickListener(this);
		
		loading=(ImageView)this.findViewById(R.id.loading);
		listview=(GridView)this.findViewById(R.id.listview);
		adapter=new CatalogryAdapter(context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// false skips the inherited progress handling; the loading image serves as the indicator
		// instead.
		new getCatalogryListTask(false).execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent=new Intent(context,SearchSongActivity.class);
		// Indexes the list field filled by the task directly with the grid position.
		intent.putExtra("catalogry", list.get(position));
		intent.putExtra("key", "");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchbtn:
			//搜索
			Intent intent=new Intent(context,SearchSongActivity.class);
			// The key may be empty, in which case SearchSongActivity shows its default title.
			intent.putExtra("key", key.getText().toString());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the image and starts the loging_progressbar animation on it.
	 */
	private void loading(ImageView view){
		view.setVisibility(View.VISIBLE);
		Animation a = AnimationUtils.loadAnimation(context, R.anim.loging_progressbar);
		view.startAnimation(a);
	}
	
	/**
	 * Hides the image and stops its animation.
	 */
	private void loaded(ImageView view){
		view.setVisibility(View.GONE);
		view.clearAnimation();
	}
	
	private class getCatalogryListTask extends HttpTask {

		private boolean hasProgressBar=false;

		/**
		 * 分类内容
		 * @param hasProgressBar  true 创建进度条
		 */
		public getCatalogryListTask(boolean hasProgressBar) {
			this.hasProgressBar=hasProgressBar;
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
			// Stored in the field that both onPostExecute and onItemClick read.
			list=DataService.getCatalogryList();
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			if(hasProgressBar){
				super.onPreExecute();
			}
			loading(loading);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// A null or empty result leaves the grid unchanged, but the loading image is still
			// hidden below.
			if(list!=null && list.size()>0){
				adapter.setList(list);
			}
			if(hasProgressBar){
				super.onPostExecute(result);
			}
			loaded(loading);
		}
	}

}
