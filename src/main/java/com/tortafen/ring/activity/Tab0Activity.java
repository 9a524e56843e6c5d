/*
 * Shows four pages of song lists in a swipeable pager, each page filled from one recommended
 * category fetched through DataService. onCreate measures the screen, builds the title tabs,
 * cursor and pager in initview, wires the four pull-to-refresh lists in initList, registers a
 * play-completion receiver, then starts loadDataTask. That task fetches the categories and starts
 * one loadMusicTask per available category. Each list keeps its own page number, loading flag and
 * all-loaded flag, which the refresh listeners, the scroll-to-bottom handler and loadMusicTask
 * share. Tapping a song marks that page's adapter as checked through the shared AdapterList,
 * updates MyStatus and starts MediaPlayerService with the chosen Music.
 */
package com.tortafen.ring.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.ring.adapter.SongListAdapter;
import com.tortafen.ring.service.DataService;
import com.tortafen.ring.service.MediaPlayerService;
import com.tortafen.ring.util.AdapterList;
import com.tortafen.ring.util.MyStatus;
import com.tortafen.ring.view.PullToRefreshListView;
import com.tortafen.ring.view.ScrollLayoutInfo;
import com.tortafen.ring.vo.Catalogry;
import com.tortafen.ring.vo.Music;
import com.tortafen.ring.vo.RingViewLog;
import com.tortafen.rings.R;

import java.util.ArrayList;
import java.util.List;

public class Tab0Activity extends BaseActivity   implements AdapterView.OnItemClickListener ,  AbsListView.OnScrollListener{
	
	/**
	 * 用于管理viewpage
	 */
	public ViewPager page;
	/**
	 * The four page views are inflated in initview and added to views in this order, so page1 is
	 * pager position 0 and page4 is position 3.
	 */
	public View page1;
	public View page2;
	public View page3;
	public View page4;
	
	
	/**
	 * Backing list for the pager adapter; its index is the pager position and matches currIndex.
	 */
	private List<View> views;
	private ImageView cursor;

	/**
	 * 管理viewpage的标签
	 */
	private TextView page1_title;
	private TextView page2_title;
	private TextView page3_title;
	private TextView page4_title;
	
	
	
	/**
	 * Set in onCreate to twice the screen width in pixels, e.g. a 720 px wide screen gives
	 * 1440.0f.
	 */
	public static float display = 0.0f;
	
	// 动画图片偏移量
	private int offset = 0;
	// 当前页卡编号
	private int currIndex = 0;
	// 动画图片宽度
	private int bmpW;

	
	
    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private PlayCompletionReceiver receiver;
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab0);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		display = dm.widthPixels*2.0f;
		
		// initview must run before initList, because initList looks up the list views inside page1
		// to page4, which initview inflates.
		initview();
		initList();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("INTENT_MUSIC_PLAY_COMPLETION");
		receiver = new PlayCompletionReceiver();
		// From here on, any broadcast with the play-completion action reaches
		// PlayCompletionReceiver until onDestroy unregisters it.
		registerReceiver(receiver, intentFilter);
		
		
		// Started last so that the adapters, footers and list views exist when the loadMusicTask
		// instances it launches run onPreExecute.
		new loadDataTask(false).execute();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

    public class PlayCompletionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("INTENT_MUSIC_PLAY_COMPLETION")) {
         	   // Message 10 is the only value the handler below acts on; it routes the refresh
         	   // through handleMessage.
         	   handler.sendEmptyMessage(10);
            }
        }
        }

    

	
	/**
	 * 播放完成后，刷新被选中的 adapter 的数据。
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		  @Override
		    public void handleMessage(Message msg) {
			 
			  super.handleMessage(msg);
			  int what = msg.what;
			  
			  if(what==10){
				  
	                  // Only when some page's adapter is checked is MyStatus set to playing, and
	                  // only the checked adapters are redrawn.
	                  if(adapter1.isChecked()||adapter2.isChecked()||adapter3.isChecked()||adapter4.isChecked()) {
						MyStatus.setPlaying(true);  
						
						if(adapter1.isChecked())
							adapter1.notifyDataSetChanged();
						if(adapter2.isChecked())
							adapter2.notifyDataSetChanged();
						if(adapter3.isChecked())
							adapter3.notifyDataSetChanged();
						if(adapter4.isChecked())
							adapter4.notifyDataSetChanged();
						
		              } 
				  
			  }
		  }
	};

	
	
	
	
	
	
	/**
	 * 当选择一个歌曲后，将刷新  当前的page adapter的 数据。
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("fly", "position:"+position);
		
		
		
		// 点击 item后 播放功能。
		position -=1;
		Music ms= null;
		// The row index, after the decrement above, is read from the list of the current pager
		// page. For example, row 3 on page 2 (currIndex 1) becomes index 2 and reads list2.get(2),
		// then checks adapter2. Any other currIndex falls back to page one.
		if(currIndex == 0)
		{
		 ms = list1.get(position);
		 checkAdapter(adapter1);
		}
		else if(currIndex == 1)
		{
			ms = list2.get(position);
			checkAdapter(adapter2);
		}
		else if(currIndex == 2)
		{
			ms = list3.get(position);
			checkAdapter(adapter3);
			
		}
		else if(currIndex == 3)
		{
			ms = list4.get(position);
			checkAdapter(adapter4);
			
		}else
		{
			ms = list1.get(position);
			checkAdapter(adapter1);
		}
		
		
		// Records a view action with the device IMEI and the tapped music id, sent by logTask
		// before playback starts.
		RingViewLog log = new RingViewLog();
		log.setImei(getIMEI());
		log.setAction(RingViewLog.action_view);
		log.setContId(new Long(ms.getMusicId()));
		new logTask(log).execute();

		
		// Reads the service's real playing state first, so the comparisons below start from it.
		MyStatus.setPlaying(MediaPlayerService.isPlaying()); // 先同步有综状态的播放情况。
		
		// A different song resets the sequence number and music id in MyStatus and clears the
		// playing and same flags.
		if(MyStatus.getMusicID()!=ms.getMusicId()){
			// 如果此时选中的音乐与之前的不是同一首，则重置播放状态。
			MyStatus.setSeqNumber(position);	
			MyStatus.setMusicID(ms.getMusicId());
			MyStatus.setPlaying(false);				
			MyStatus.setSame(false);									
		}
		
		
	
		// 当 MyStatus.isSame() 是true时，播放相同的音乐
		if(MyStatus.isSame()){		// isPlaying 和sameMusic是同时影响的。
			
			MyStatus.setSeqNumber(position);	// 同时刷新播放情况。		
			MyStatus.setMusicID(ms.getMusicId());
			
			// Both branches write back the value just read, so the playing flag stays as synced
			// from the service above.
			if(MyStatus.isPlaying()){
				Log.i("音乐ID是 ", " 在播放   ");
				MyStatus.setPlaying(true);
			}else{
				Log.i("音乐ID是 ", " 没有在播放   ");
				MyStatus.setPlaying(false);
			}
		}
				
		// All four adapters are redrawn so that rows on the pages whose adapters checkAdapter just
		// unchecked update as well.
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();
		adapter4.notifyDataSetChanged();

		// The chosen Music travels to MediaPlayerService as the "music" extra; startService also
		// delivers the intent to an already running service.
		Intent intent = new Intent();
		intent.setClass(Tab0Activity.this, MediaPlayerService.class);// 创建Intent，指定要开启的 //Service组件
		intent.putExtra("music", ms);
	    startService(intent);
	}
	
	
	
	/**
	 * 当点击播放 某一首歌曲后，只能 让本 adapter.checked=true；其他均为false
	 * @param clickedAdapter
	 */
	private void checkAdapter(SongListAdapter clickedAdapter){

    	// Walks the shared AdapterList, which includes the four adapters added in initList.
    	// Afterwards the clicked adapter is checked and every other adapter in the list is
    	// unchecked.
    	List<SongListAdapter> adapterList = AdapterList.getList();
    	for(int i=0;i<adapterList.size();i++){
    		SongListAdapter adapter = adapterList.get(i);
    		if(adapter.equals(clickedAdapter)){
    			adapter.setChecked(true);
    		}else{
    			adapter.setChecked(false);
    		}
    	}
	}

	
	
	
	// 推荐的catalogry 列表
	private List<Catalogry> list ;

	
	/**
	 * 初始化page 的标签。
	 */
	private void initview() {

		// Each title selects its pager page when tapped; onPageSelected then moves the cursor and
		// recolours the titles.
		page1_title = (TextView) findViewById(R.id.page1_title);
		page2_title = (TextView) findViewById(R.id.page2_title);
		page3_title = (TextView) findViewById(R.id.page3_title);
		page4_title = (TextView) findViewById(R.id.page4_title);
		
		page1_title.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				page.setCurrentItem(0);
			}});
		page2_title.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				page.setCurrentItem(1);
			}});
		page3_title.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				page.setCurrentItem(2);
			}});
		page4_title.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				page.setCurrentItem(3);
			}});

		
		
		page = (ViewPager) findViewById(R.id.page_pager);

		page1 = getView(R.layout.page1);
		page2 = getView(R.layout.page2);
		page3 = getView(R.layout.page3);
		page4 = getView(R.layout.page4);

		// Insertion order defines the pager positions used by the titles, the cursor and
		// currIndex.
		views = new ArrayList<View>();
		views.add(page1);
		views.add(page2);
		views.add(page3);
		views.add(page4);
		
		

		cursor = (ImageView) findViewById(R.id.cursor);

		// bmpW first holds the drawable's own width, which the scale below needs.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.pagetag).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = 0;// 计算偏移量

		Matrix matrix = new Matrix();
		// Stretches the cursor image to a quarter of the screen. For example, a 720 px screen and
		// a 60 px drawable give (720 / 4) / 60 = 3.0. The float factor keeps the division from
		// truncating.
		matrix.postScale((screenW * 1.0f / 4)/ bmpW, 1.0f);

		// bmpW is replaced by one tab width only after the scale is computed, since the scale
		// depends on the drawable width.
		bmpW = screenW / 4;
		cursor.setImageMatrix(matrix);// 设置动画初始位置

		
		
		// Serves the four prebuilt views: instantiateItem adds the view at the position to the
		// container, and destroyItem removes it.
		page.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(View container, int position,
					Object object) {
				((ViewGroup) container).removeView(views.get(position));
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewGroup) container).addView(views.get(position), 0);
				return views.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Views act as their own keys, so a page matches its key only by identity.
				return view == object;
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			@Override
			public Parcelable saveState() {
				// Nothing is saved, and restoreState ignores its input, so pager state is not kept
				// across restores.
				return null;
			}

			@Override
			public void startUpdate(View container) {
			}

		});
		
		
		// one is computed when this listener is created, after bmpW became a quarter of the
		// screen; with offset 0 on a 720 px screen it is 180.
		page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			int one = offset + bmpW;
			@Override
			public void onPageSelected(int position) {
				currIndex = position;
				RelativeLayout.LayoutParams layoutParams = 
						(RelativeLayout.LayoutParams)cursor.getLayoutParams();
		
				// The cursor's left margin is one tab width times the position, e.g. 180 * 2 = 360
				// px for the third page.
				layoutParams.setMargins(one * position,0,0,0);
			
				cursor.setLayoutParams(layoutParams); // 设置游标的位移
				
				
				// All titles are reset to the grey colour, then only the selected page's title is
				// set to blue.
				int intColor = getResources().getColor(R.color.blue);
				int huise = getResources().getColor(R.color.huise1);
				page1_title.setTextColor(huise);
				page2_title.setTextColor(huise);
				page3_title.setTextColor(huise);
				page4_title.setTextColor(huise);
				
				switch (position) {
				case 0:
					page1_title.setTextColor(intColor);
					break;
				case 1:
					page2_title.setTextColor(intColor);
					break;
				case 2:
					page3_title.setTextColor(intColor);
					break;
				case 3:
					page4_title.setTextColor(intColor);
					break;
					
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Opens on the first page.
		page.setCurrentItem(0);
		
		
	}

	
	
	/**
	 * Page numbers start at 1. loadMusicTask clears its list before appending only when the page
	 * number is 1, so a value of 1 replaces the list and higher values append to it.
	 */
	int list1_pageNumber = 1;
	int list2_pageNumber = 1;
	int list3_pageNumber = 1;
	int	list4_pageNumber = 1;
	
	/**
	 * Each page has a pull-to-refresh list, its backing music list, the adapter over that list,
	 * and a footer that shows loading, more or end.
	 */
	PullToRefreshListView listview1=null;
    List<Music> list1 = null;
	SongListAdapter adapter1 = null;
	ScrollLayoutInfo scrollputdown1 = null;
	
	PullToRefreshListView listview2=null;
    List<Music> list2 = null;
	SongListAdapter adapter2 = null;
	ScrollLayoutInfo scrollputdown2 = null;
	
	PullToRefreshListView listview3=null;
    List<Music> list3 = null;
	SongListAdapter adapter3 = null;
	ScrollLayoutInfo scrollputdown3 = null;
	
	PullToRefreshListView listview4=null;
    List<Music> list4 = null;
	SongListAdapter adapter4 = null;
	ScrollLayoutInfo scrollputdown4 = null;
	
	
	
	/**
	 * Set in loadMusicTask.onPreExecute and cleared in onPostExecute; the scroll-to-bottom handler
	 * skips a new request while its flag is true.
	 */
	boolean isLoadingList_1 = false;
	boolean isLoadingList_2 = false;
	boolean isLoadingList_3 = false;
	boolean isLoadingList_4 = false;
	
	/**
	 * Set when a page request returns an empty or null result; reset by pull-to-refresh.
	 */
	boolean isallloaded1 = false;//全部加载完成标志
	boolean isallloaded2 = false;//全部加载完成标志
	boolean isallloaded3 = false;//全部加载完成标志
	boolean	isallloaded4 = false;//全部加载完成标志
	/**
	 * 初始化列表。
	 */
	@SuppressWarnings("deprecation")
	private void initList() {

		//第一页列表
		list1 = new ArrayList<Music>();
		// Each list view is looked up inside its page view, not in the activity layout.
		listview1 = (PullToRefreshListView) page1.findViewById(R.id.listview1);
		listview1.setOnScrollListener(this);
		// The footer is inflated without a parent and attached to the list by
		// setFooterLinearLayout.
		scrollputdown1 = (ScrollLayoutInfo) this.getLayoutInflater().inflate(R.layout.list_footer, null);
		setFooterLinearLayout(scrollputdown1, listview1);
		adapter1 = new SongListAdapter(this, list1);
		listview1.setAdapter(adapter1);
		listview1.setOnItemClickListener(this);

		// A pull-down resets the list to page 1 and clears the end flag. The reload for page one
		// is requested only if at least one category has been loaded.
		listview1.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				list1_pageNumber = 1;
				isallloaded1 = false;
				
				if(list!=null&&list.size()>=1){
					new loadMusicTask(0,""+list.get(0).getId(), false).execute();
				}
				
			}
		});
		
		
		//第二页列表
		list2 = new ArrayList<Music>();
		listview2 = (PullToRefreshListView) page2.findViewById(R.id.listview2);
		listview2.setOnScrollListener(this);
		scrollputdown2 = (ScrollLayoutInfo) this.getLayoutInflater().inflate(R.layout.list_footer, null);
		setFooterLinearLayout(scrollputdown2, listview2);
		adapter2 = new SongListAdapter(this, list2);
		listview2.setAdapter(adapter2);
		listview2.setOnItemClickListener(this);

		listview2.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				list2_pageNumber = 1;
				isallloaded2 = false;
				if(list!=null&&list.size()>=2){
				new loadMusicTask(1,""+list.get(1).getId(), false).execute();
				}
			}
		});
		
		//第三页列表
		list3 = new ArrayList<Music>();
		listview3 = (PullToRefreshListView) page3.findViewById(R.id.listview3);
		listview3.setOnScrollListener(this);
		scrollputdown3 = (ScrollLayoutInfo) this.getLayoutInflater().inflate(R.layout.list_footer, null);
		setFooterLinearLayout(scrollputdown3, listview3);
		adapter3 = new SongListAdapter(this, list3);
		listview3.setAdapter(adapter3);
		listview3.setOnItemClickListener(this);

		listview3.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				list3_pageNumber = 1;
				isallloaded3 = false;
				if(list!=null&&list.size()>=3){
				new loadMusicTask(2,""+list.get(2).getId(), false).execute();
				}
			}
		});
		
		//第四页列表
		list4 = new ArrayList<Music>();
		listview4 = (PullToRefreshListView) page4.findViewById(R.id.listview4);
		listview4.setOnScrollListener(this);
		scrollputdown4 = (ScrollLayoutInfo) this.getLayoutInflater().inflate(R.layout.list_footer, null);
		setFooterLinearLayout(scrollputdown4, listview4);
		adapter4 = new SongListAdapter(this, list4);
		listview4.setAdapter(adapter4);
		listview4.setOnItemClickListener(this);
		
		listview4.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				list4_pageNumber = 1;
				isallloaded4 = false;
				if(list!=null&&list.size()>=4){
					new loadMusicTask(3,""+list.get(3).getId(), false).execute();
				}
			}
		});

		// Registers the adapters so that checkAdapter can check and uncheck them.
		AdapterList.addAdapter(adapter1);
		AdapterList.addAdapter(adapter2);
		AdapterList.addAdapter(adapter3);
		AdapterList.addAdapter(adapter4);
		
	}
	
	

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	Log.i("fly","onScroll 2 executed");
    	// The activity holds each list's scroll listener, so it forwards every event to the list
    	// view whose id matches, letting that view run its own pull-to-refresh scroll handling.
    	switch (view.getId()) {
		case R.id.listview1:
			listview1.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			break;
		case R.id.listview2:
			listview2.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			break;
		case R.id.listview3:
			listview3.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			break;
		case R.id.listview4:
			listview4.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			break;
		default:
			break;
		}
    }

    @Override
    public void onScrollStateChanged(AbsListView listview, int scrollState) {
    	Log.i("fly","onScrollStateChanged 2 executed");
    	// Paging is decided only when scrolling stops.
    	if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
    		 //已经到滚动到了最底部（也就是最后一个item显示完全）
    		int listCount = listview.getCount();
    		Log.i("fly","listCount:"+listCount);
    		int lastVisiblePosition = listview.getLastVisiblePosition();
    		Log.i("fly","getLastVisiblePosition:"+lastVisiblePosition);
    		Log.i("fly","view.getId():"+listview.getId());
    		Log.i("fly","R.id.listview1:"+R.id.listview1);
    		// The last row is fully reached when the last visible position is the final index,
    		// e.g. a count of 22 with last visible position 21.
    		if(listCount-1==listview.getLastVisiblePosition()){
    			switch (listview.getId()) {
    			case R.id.listview1://获取listview1的id，设置对应的下一页内容
    				// A new page is requested only when this list is idle and not yet exhausted,
    				// and its category exists.
    				if(!isLoadingList_1&&!isallloaded1&&list!=null&&list.size()>=1){
    					// The page number goes up before the task starts, because doInBackground
    					// reads the field when it runs.
    					list1_pageNumber++;
    					new loadMusicTask(0,list.get(0).getId(), false).execute();
    				}
    				break;
    			case R.id.listview2:
    				if(!isLoadingList_2&&!isallloaded2&&list!=null&&list.size()>=2){
    					isLoadingList_2 = true;
    					list2_pageNumber++;
    					//暂时在第一次到达最底部时就请求下一页的内容
    					new loadMusicTask(1,list.get(1).getId(), false).execute();
    				}
    				break;
    			case R.id.listview3:
    				if(!isLoadingList_3&&!isallloaded3&&list!=null&&list.size()>=3){
    					isLoadingList_3 = true;
    					list3_pageNumber++;
    					//暂时在第一次到达最底部时就请求下一页的内容
    					new loadMusicTask(2,list.get(2).getId(), false).execute();
    				}
    				break;
    			case R.id.listview4:
    				if(!isLoadingList_4&&!isallloaded4&&list!=null&&list.size()>=4){
    					isLoadingList_4 = true;
    					list4_pageNumber++;
    					//暂时在第一次到达最底部时就请求下一页的内容
    					new loadMusicTask(3,list.get(3).getId(), false).execute();
    				}
    				break;
    			default:
    				break;
    			}
    		}
    	}
    }
	




	
	/**
	 * 初始化中加载 推荐歌曲类别 类别
	 */
	private class loadDataTask extends HttpTask {
		/**
		 * When false, the base class's pre- and post-execute hooks are skipped.
		 */
		private boolean hasProgressBar;
		public loadDataTask(boolean hasProgressBar){
			this.hasProgressBar = hasProgressBar;
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Writes the activity's category list from the background thread; onPostExecute reads
			// it back.
			list = DataService.getTuijianCatalogry();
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
			// A null or empty result leaves the titles unchanged and starts no song requests.
			if(list!=null&&list.size()>0){
				// 分别设置四个标签页的标题并请求其下的数据，推荐目录不足四个时只处理已有的。
				page1_title.setText(list.get(0).getName());
				new loadMusicTask(0,
						"" + list.get(0).getId(),false).execute();
				if(list.size()>=2){
					page2_title.setText(list.get(1).getName());
					new loadMusicTask(1,
							"" + list.get(1).getId(),false).execute();
				}
				if(list.size()>=3){
					page3_title.setText(list.get(2).getName());
					new loadMusicTask(2,
							"" + list.get(2).getId(),false).execute();
				}
				if(list.size()>=4){
					page4_title.setText(list.get(3).getName());
					new loadMusicTask(3,
							"" + list.get(3).getId(),false).execute(); 
				}
			}
			if(hasProgressBar){
				super.onPostExecute(result);
			}
		}
	}
	/**
	 *  加载 推荐歌曲类别   下的歌曲列表
	 */
	private class loadMusicTask extends HttpTask {
		private boolean hasProgressBar;
		private String catalogryId;
		/**
		 * Holds the fetched page and hides the activity's category list inside this task.
		 */
		private List<Music> list;
		/**
		 * Page index 0 to 3 that picks which list, flags and footer this task updates; other
		 * values fall through every switch.
		 */
		private int i;
		public loadMusicTask(int i,String catalogryId,boolean hasProgressBar){
			this.hasProgressBar = hasProgressBar;
			this.catalogryId = catalogryId;
			this.i = i;
		}
		@Override
		protected void onPreExecute() {
			if(hasProgressBar){
				super.onPreExecute();
			} 
			// Marks the page as loading and shows the footer's loading state before the fetch
			// begins.
			switch (i) {
			case 0:
				isLoadingList_1 = true;
				scrollputdown1.loading();
				break;
			case 1:
				isLoadingList_2 = true;
				scrollputdown2.loading();
				break;
			case 2:
				isLoadingList_3 = true;
				scrollputdown3.loading();
				break;
			case 3:
				isLoadingList_4 = true;
				scrollputdown4.loading();
				break;
			default:
				break;
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			switch (i) {
			case 0:
				// Fetches 20 songs of the category for the page's current page number.
				list = DataService.listMusics("", catalogryId, list1_pageNumber, 20);
				break;
			case 1:
				list = DataService.listMusics("", catalogryId, list2_pageNumber, 20);
				break;
			case 2:
				list = DataService.listMusics("", catalogryId, list3_pageNumber, 20);
				break;
			case 3:
				list = DataService.listMusics("", catalogryId, list4_pageNumber, 20);
				break;
			default:
				break;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// The base hook runs first, and only when a progress bar was requested.
			if(hasProgressBar){
				super.onPostExecute(result);
			}
			switch (i) {
			case 0:
				isLoadingList_1 = false;
				// 列表只在主线程中修改
				if(list1_pageNumber ==1){
					// On page 1 the old rows are dropped, so a refresh or first load replaces the
					// list instead of extending it.
					list1.clear();
				}
				list1.addAll(list);
				adapter1.notifyDataSetChanged();
				// A non-empty page leaves the footer ready for more; an empty or null page shows
				// the end state and sets the all-loaded flag, which stops further scroll requests.
				if(list!=null&&list.size()>0){
					scrollputdown1.loadMore();
				}else{
					scrollputdown1.loadEnd();
					isallloaded1 = true;
				}
				// Ends any pull-to-refresh in progress, whether or not this load started from one.
				listview1.onRefreshComplete();
				break;
			case 1:
				isLoadingList_2 = false;
				// Pages two to four follow the same steps as page one: clear the loading flag,
				// replace or append the rows, set the footer and end flag, and finish the refresh.
				if(list2_pageNumber ==1){
					list2.clear();
				}
				list2.addAll(list);
				adapter2.notifyDataSetChanged();
				if(list!=null&&list.size()>0){
					scrollputdown2.loadMore();
				}else{
					scrollputdown2.loadEnd();
					isallloaded2 = true;
				}
				listview2.onRefreshComplete();
				break;
			case 2:
				isLoadingList_3 = false;
				if(list3_pageNumber ==1){
					list3.clear();
				}
				list3.addAll(list);
				adapter3.notifyDataSetChanged();
				if(list!=null&&list.size()>0){
					scrollputdown3.loadMore();
				}else{
					scrollputdown3.loadEnd();
					isallloaded3 = true;
				}
				listview3.onRefreshComplete();
				break;
			case 3:
				isLoadingList_4 = false;
				if(list4_pageNumber ==1){
					list4.clear();
				}
				list4.addAll(list);
				adapter4.notifyDataSetChanged();
				if(list!=null&&list.size()>0){
					scrollputdown4.loadMore();
				}else{
					scrollputdown4.loadEnd();
					isallloaded4 = true;
				}
				listview4.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}
}
