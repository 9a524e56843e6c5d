/*
 * Drives Tab1 into SearchSongActivity in two ways: a tap on a catalog grid cell, and the search
 * button with a key typed in. After the tap, opened() takes the next started intent, checks that
 * it targets SearchSongActivity, builds that activity from it with Robolectric and stores the
 * controller. title() and songs() then read the header text and the adapter's rows. The shared
 * controller lets a test finish the lifecycle or call the activity's scroll listener directly.
 */
package com.tortafen.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.ring.activity.SearchSongActivity;
import com.tortafen.ring.activity.Tab1Activity;
import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.ring.adapter.SongListAdapter;
import com.tortafen.ring.util.AdapterList;
import com.tortafen.ring.vo.Music;
import com.tortafen.rings.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 分类: the catalog grid opens a catalog's rings; the search button opens the rings that match the key. */
public class SearchTest extends AppTestBase {

	/**
	 * Set by start() and read by both tests to find the key field, the search button and the grid.
	 */
	private Tab1Activity tab1;
	/**
	 * Replaced on each opened() call, so after the second search it drives only the newest
	 * activity.
	 */
	private ActivityController<SearchSongActivity> controller;

	private void start() {
		startMain();
		// The cast holds only while tab 1 hosts a Tab1Activity.
		tab1 = (Tab1Activity) showTab(1, R.id.tab1);
	}

	/** The SearchSongActivity that Tab1 asked for, started as Android would start it. */
	private SearchSongActivity opened() {
		// getNextStartedActivity removes the intent it returns, so each opened() call checks the
		// next start in order.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchSongActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(SearchSongActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	private static String title(SearchSongActivity search) {
		return ((TextView) search.findViewById(R.id.title)).getText().toString();
	}

	private static List<String> songs(SearchSongActivity search) {
		ListView list = search.findViewById(R.id.listview1);
		List<String> songs = new ArrayList<String>();
		// The list has a header, so its adapter is a HeaderViewListAdapter that must be unwrapped
		// to reach SongListAdapter. Each Music becomes "song/singer", e.g. "起床啦/搞笑配音".
		for (Music m : ((SongListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList()) {
			songs.add(m.getSongName() + "/" + m.getSingerName());
		}
		return songs;
	}

	@Test
	public void catalogGridOpensTheCatalogsRings() {
		start();
		GridView grid = view(tab1, R.id.listview);
		assertEquals(7, grid.getAdapter().getCount());
		// getView(0, null, grid) inflates a fresh cell for position 0 instead of reading an
		// on-screen child.
		assertEquals("热门推荐", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name)).getText().toString());
		// With no view and position 4, the tap picks the fifth of the 7 catalogs, which is why the
		// title is 搞笑铃声.
		grid.performItemClick(null, 4, 4);
		SearchSongActivity search = opened();
		assertEquals("搞笑铃声", title(search));
		assertEquals(List.of("起床啦/搞笑配音", "老板来电/搞笑配音"), songs(search));

		search.findViewById(R.id.image_back).performClick();
		assertTrue(search.isFinishing());
		// once closed, nothing holds the activity any more
		SongListAdapter adapter = (SongListAdapter) ((HeaderViewListAdapter) ((ListView) search.findViewById(R.id.listview1)).getAdapter()).getWrappedAdapter();
		// Finishing alone does not run the lifecycle; these calls carry it through onDestroy.
		controller.pause().stop().destroy();
		assertFalse(BaseActivity.activityList.contains(search));
		assertFalse(AdapterList.getList().contains(adapter));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.getBroadcastReceiver() instanceof SearchSongActivity.PlayCompletionReceiver));
	}

	@Test
	public void searchButtonOpensMatchingRingsAndAnEmptyKeyAllRings() throws Exception {
		start();
		((EditText) view(tab1, R.id.key)).setText("林小雨");
		view(tab1, R.id.searchbtn).performClick();
		SearchSongActivity search = opened();
		assertEquals("\"林小雨\"结果", title(search));
		assertEquals(List.of("晨光序曲/林小雨", "远方来信/林小雨", "月下独白/林小雨", "纸飞机/林小雨"), songs(search));

		((EditText) view(tab1, R.id.key)).setText("");
		view(tab1, R.id.searchbtn).performClick();
		search = opened();
		assertEquals("铃声列表", title(search));
		// An empty key lists every ring, but only one page of 20 is loaded at first.
		assertEquals(20, songs(search).size());
		ListView list = search.findViewById(R.id.listview1);
		list.setSelection(list.getCount() - 2);
		idle();
		// Sends the idle scroll state that a real scroll would deliver, with the list near its
		// end.
		loadInBackground(() -> controller.get().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE), list);
		idle();
		// 38 rows: the first 20 plus 18 from the next page. The last one, at index 37, is checked
		// next.
		assertEquals(38, songs(search).size());
		assertEquals("电音风暴/DJ阿杰", songs(search).get(37));
	}
}
