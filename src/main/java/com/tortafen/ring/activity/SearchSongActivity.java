/*
 * Lists musics that match a search key or a Catalogry, one page at a time, and plays a tapped one
 * through MediaPlayerService. onCreate reads both values from the intent extras, sets the title,
 * registers a receiver for play-completion broadcasts and starts loadMusicTask for page 1.
 * Scrolling to the bottom and pull-to-refresh start further loads. The scroll and refresh handlers
 * share list1_pageNumber, isallloaded1 and isLoadingList_1 with the task, and list1, the backing
 * list of adapter1, is changed only in onPostExecute. adapter1 also sits in the shared
 * AdapterList, so checkAdapter can mark which adapter the user last played from.
 */
package com.tortafen.ring.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.ring.adapter.SongListAdapter;
import com.tortafen.ring.service.DataService;
import com.tortafen.ring.service.MediaPlayerService;
import com.tortafen.ring.util.AdapterList;
import com.tortafen.ring.util.MyStatus;
import com.tortafen.ring.util.StringUtil;
import com.tortafen.ring.view.BackImageView;
import com.tortafen.ring.view.PullToRefreshListView;
import com.tortafen.ring.view.ScrollLayoutInfo;
import com.tortafen.ring.vo.Catalogry;
import com.tortafen.ring.vo.Music;
import com.tortafen.ring.vo.RingViewLog;
import com.tortafen.rings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchSongActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener{
	BackImageView imageBack = null;

	private String key;

	private Catalogry catalogry;

	/**
	 * The 1-based page the next load requests; each page asks for 20 items.
	 */
	int list1_pageNumber = 1;
	List<Music> list1 = null;
	ScrollLayoutInfo scrollputdown1 = null;
	SongListAdapter adapter1 = null;
	PullToRefreshListView listview1 = null;
	/**
	 * Set when a page comes back empty, which stops scroll-triggered loads until a refresh resets
	 * it.
	 */
	boolean isallloaded1 = false;
	/**
	 * True from onPreExecute to onPostExecute, so a second idle-at-bottom scroll does not start an
	 * overlapping load.
	 */
	boolean isLoadingList_1 = false;
	boolean isOKScroll = true;

	private PlayCompletionReceiver receiver;

	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchsong_activity);
		imageBack = (BackImageView) findViewById(R.id.image_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		title=(TextView)this.findViewById(R.id.title);

		list1 = new ArrayList<Music>();
		listview1 = (PullToRefreshListView) this.findViewById(R.id.listview1);
		listview1.setOnScrollListener(this);
		scrollputdown1 = (ScrollLayoutInfo) getLayoutInflater().inflate(R.layout.list_footer, null);
		setFooterLinearLayout(scrollputdown1, listview1);
		adapter1 = new SongListAdapter(SearchSongActivity.this, list1);
		listview1.setAdapter(adapter1);
		listview1.setOnItemClickListener(this);
		listview1.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1, so onPostExecute clears list1 before adding the
				// new rows.
				list1_pageNumber = 1;
				isallloaded1 = false;
				new loadMusicTask(key,catalogry,false).execute();
			}
		});
		
		// Registered here and removed again in onDestroy, so checkAdapter only sees adapters of
		// live screens.
		AdapterList.addAdapter(adapter1);
		
		key = (String) getIntent().getSerializableExtra("key");
		catalogry = (Catalogry) getIntent().getSerializableExtra("catalogry");
		
		if(!StringUtil.isEmpty(key)){
			title.setText("\""+key+"\"结果");
		}
		// The Catalogry name overrides the key text, and the default title applies only if the
		// text is still empty. For example, a grid tap from Tab1Activity passes key "" plus a
		// Catalogry, so the title shows the Catalogry name.
		if(catalogry!=null){
			title.setText(catalogry.getName());
		}
		if(StringUtil.isEmpty(title.getText().toString())){
			title.setText("铃声列表");
		}
		
		/*******注册广播*****************/
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("INTENT_MUSIC_PLAY_COMPLETION");
		receiver = new PlayCompletionReceiver();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, intentFilter);

		new loadMusicTask(key,catalogry,false).execute();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		AdapterList.getList().remove(adapter1);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Log.i("fly","position:"+position);
		// List view positions run one ahead of list1 indices, so position 1 selects list1.get(0).
		int newPos=position-1;
		
		Music music = list1.get(newPos);
		
		
		// 记录
		RingViewLog rvl = new RingViewLog();
		rvl.setImei(this.getIMEI());
		rvl.setAction(RingViewLog.action_view);
		rvl.setContId(new Long(music.getMusicId()));
		// Records a view action for this music's id, sent in the background.
		new logTask(rvl).execute();
		
		// Marks adapter1 checked and every other registered adapter unchecked.
		checkAdapter(adapter1);
		// 判断播放
		MyStatus.setPlaying(MediaPlayerService.isPlaying());
		if (MyStatus.getMusicID() != music.getMusicId()) {
			MyStatus.setSeqNumber(newPos);
			MyStatus.setMusicID(music.getMusicId());
			MyStatus.setPlaying(false);
			MyStatus.setSame(false);
		}
		if (MyStatus.isSame()) {
			MyStatus.setSeqNumber(newPos);
			MyStatus.setMusicID(music.getMusicId());
			if (MyStatus.isPlaying()) {
				Log.i("音乐ID是 ", " 在播放   ");
				MyStatus.setPlaying(true);
			} else {
				Log.i("音乐ID是 ", " 没有在播放   ");
				MyStatus.setPlaying(false);
			}
		}
		// Redraws the rows so they reflect the updated MyStatus values.
		adapter1.notifyDataSetChanged();
		// 启动服务
		Intent intent = new Intent();
		intent.setClass(this, MediaPlayerService.class);
		intent.putExtra("music", music);
		// Each tap starts the service again with the tapped Music as the "music" extra.
		startService(intent);

	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwards each event to listview1's own onScroll, because this activity is now the list's
		// registered scroll listener.
		listview1.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.i("fly","listCount:"+view.getCount());
			Log.i("fly","getLastVisiblePosition:"+(view.getLastVisiblePosition()));
			Log.i("fly","view.getId():"+view.getId());
			Log.i("fly","R.id.listview1:"+R.id.listview1);
			// Fires when the last visible position is the last row, counting the extra header and
			// footer rows. For example, with a count of 21, position 20 being visible triggers the
			// next page.
			if ((view.getCount() - 1) == view.getLastVisiblePosition()) {
				if (!isLoadingList_1 && isallloaded1 == false) {
					// Incremented before execute, because doInBackground reads list1_pageNumber
					// when it runs.
					list1_pageNumber++;
					new loadMusicTask(key,catalogry,false).execute();
				}
			}
		}
	}
	
	/**
	 * Compares by equals against every adapter in AdapterList, so exactly the clicked adapter ends
	 * up checked if it is registered.
	 */
	public void checkAdapter(SongListAdapter clickedAdapter) {
		/**
		 * 到Adpter列表中比较,不相等的都设为false
		 */
		List<SongListAdapter> list = AdapterList.getList();
		for (int i = 0; i < list.size(); i++) {
			SongListAdapter adapter = list.get(i);
			if (adapter.equals(clickedAdapter)) {
				adapter.setChecked(true);
			} else {
				adapter.setChecked(false);
			}
		}
	}
	
	private class loadMusicTask extends HttpTask {

		private boolean hasProgressBar=false;
		private List<Music> list;
		private String key;
		private Catalogry catalogry;

		/**
		 * 加载音乐列表
		 * @param hasProgressBar  true 创建进度条
		 */
		public loadMusicTask(String key,Catalogry catalogry,boolean hasProgressBar) {
			// Key and Catalogry are captured per task; the page number is read from the activity
			// field instead.
			this.hasProgressBar=hasProgressBar;
			this.catalogry=catalogry;
			this.key=key;
		}

		@Override
		protected void onPreExecute() {
			if(hasProgressBar){
				super.onPreExecute();
			}
			isLoadingList_1 = true;
			scrollputdown1.loading();
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
			// A missing key becomes an empty string, and a missing Catalogry is sent as an empty
			// catalogryId.
			if(StringUtil.isEmpty(key)){
				key="";
			}
			String catalogryId = "";
			if(catalogry!=null){
				catalogryId = catalogry.getId()+"";
			}
			list = DataService.listMusics(key, catalogryId, list1_pageNumber, 20);
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			if(hasProgressBar){
				super.onPostExecute(result);
			}
			isLoadingList_1 = false;
			// 列表只在主线程中修改
			if (list1_pageNumber == 1) {
				list1.clear();
			}
			list1.addAll(list);
			adapter1.notifyDataSetChanged();
			// A non-empty page shows the load-more footer. An empty one shows the end footer and
			// blocks further paging.
			if (list != null && list.size() > 0) {
				scrollputdown1.loadMore();
			} else {
				scrollputdown1.loadEnd();
				isallloaded1 = true;
			}
			// Ends the pull-to-refresh state after every load, including scroll-triggered ones.
			listview1.onRefreshComplete();
		}
	}
	
	public class PlayCompletionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("INTENT_MUSIC_PLAY_COMPLETION")) {
				// Forwards the broadcast to the handler as message 1.
				handler.sendEmptyMessage(1);
			}
		}
	}
	// music play complete
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On play completion, and only if adapter1 is the checked adapter, sets MyStatus
			// playing to true and redraws the rows.
			if (msg.what == 1) {
				if (adapter1.isChecked()) {
					MyStatus.setPlaying(true);
					if (adapter1.isChecked()) {
						adapter1.notifyDataSetChanged();
					}
				}
			}
		}
	};

}
