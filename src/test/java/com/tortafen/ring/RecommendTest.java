/*
 * Drives the recommend tab's four pages against the local ring server, using its sample data or a
 * temporary data file. Helpers unwrap the lists' header adapter, scroll a list to its end and
 * replay a finger pull. The tests use them to check paging, page switching and the pull-down
 * refresh through the same calls a device makes.
 */
package com.tortafen.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.ring.activity.Tab0Activity;
import com.tortafen.ring.adapter.SongListAdapter;
import com.tortafen.ring.view.PullToRefreshListView;
import com.tortafen.rings.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import server.RingServer;

/** 推荐: page titles, the pages' ring lists, switching pages, paging to the end, pull-down refresh. */
public class RecommendTest extends AppTestBase {

	private Tab0Activity tab0;
	private PullToRefreshListView list1;

	private void start() {
		startMain();
		// tab0 is created by MainActivity as its first tab.
		tab0 = (Tab0Activity) main.getLocalActivityManager().getActivity("tab0");
		list1 = view(tab0, R.id.listview1);
	}

	private SongListAdapter songs(ListView list) {
		// The list wraps the song adapter together with its header and footer, so the wrapped
		// adapter alone gives the ring count.
		return (SongListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private String footer(ListView list) {
		return ((TextView) list.findViewById(R.id.scrollprogress_text)).getText().toString();
	}

	/** The list scrolled to its last ring (the footer in view) and come to rest, as a fling ends. */
	private void scrollToBottom(ListView list) throws InterruptedException {
		// getCount includes the header and footer, so count - 2 is the last ring: with 20 rings
		// the count is 22 and the selection is 20.
		list.setSelection(list.getCount() - 2);
		idle();
		// The scroll-idle callback is called directly, with its load run on a background thread.
		loadInBackground(() -> tab0.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE), list);
		idle();
	}

	@Test
	public void pagesListTheirCatalogsAndSwitchByTitle() {
		start();
		assertEquals(20, songs(list1).getCount());
		assertEquals("晨光序曲", songs(list1).getList().get(0).getSongName());
		ListView list2 = tab0.page2.findViewById(R.id.listview2);
		assertEquals("老街回忆", songs(list2).getList().get(0).getSongName());
		assertEquals(3, songs(list2).getCount());
		assertEquals(2, songs((ListView) tab0.page4.findViewById(R.id.listview4)).getCount());

		TextView title3 = view(tab0, R.id.page3_title);
		title3.performClick();
		idle();
		int blue = tab0.getResources().getColor(R.color.blue);
		int grey = tab0.getResources().getColor(R.color.huise1);
		// Page indexes start at 0, so the third title selects item 2.
		assertEquals(2, tab0.page.getCurrentItem());
		assertEquals(blue, title3.getCurrentTextColor());
		assertEquals(grey, ((TextView) view(tab0, R.id.page1_title)).getCurrentTextColor());
		ImageView cursor = view(tab0, R.id.cursor);
		int screenW = tab0.getResources().getDisplayMetrics().widthPixels;
		// The cursor moves a quarter of the screen per page, with integer division first: a 1080
		// px screen gives 270 * 2 = 540.
		assertEquals(screenW / 4 * 2, ((RelativeLayout.LayoutParams) cursor.getLayoutParams()).leftMargin);
	}

	@Test
	public void fewerThanFourRecommendedCatalogsFillTheirOwnPagesOnly() throws Exception {
		File data = File.createTempFile("rings", ".tsv");
		data.deleteOnExit();
		// The data has two catalogs and one ring in catalog 2, so only two pages get a catalog.
		Files.writeString(data.toPath(), "catalog\t1\t热门推荐\t1\ncatalog\t2\t经典老歌\t1\nring\t1001\t2\t老街回忆\t\tsilence.wav\n");
		server.stop();
		// The replacement server gets a new port, so ApiUrl is pointed at it again before the app
		// starts.
		server = new RingServer(0, data);
		System.setProperty("ApiUrl", "http://127.0.0.1:" + server.port() + "/ring.html");
		start();
		assertEquals("经典老歌", ((TextView) view(tab0, R.id.page2_title)).getText().toString());
		assertEquals(1, songs((ListView) tab0.page2.findViewById(R.id.listview2)).getCount());
		// a page without a catalog loads nothing at its end
		view(tab0, R.id.page3_title).performClick();
		idle();
		ListView list3 = tab0.page3.findViewById(R.id.listview3);
		scrollToBottom(list3);
		assertEquals(0, songs(list3).getCount());
	}

	@Test
	public void bottomLoadsNextPageUntilAnEmptyPageEndsTheList() throws Exception {
		start();
		scrollToBottom(list1);
		// The first trip to the bottom adds the 5 rings of the next page, taking the count from 20
		// to 25.
		assertEquals(25, songs(list1).getCount());
		assertEquals("一路向前", songs(list1).getList().get(24).getSongName());
		assertEquals("", footer(list1));
		// The next page is empty, which ends the list and shows 已经到底了; later trips add nothing.
		scrollToBottom(list1);
		assertEquals(25, songs(list1).getCount());
		assertEquals("已经到底了", footer(list1));
		scrollToBottom(list1);
		assertEquals(25, songs(list1).getCount());
	}

	/** A finger put down on the list, moved down by dy in steps and lifted. */
	private void pull(ListView list, int dy) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state. Moves come
		// every 20 px up to dy.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 20; y <= dy; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(0, dy, MotionEvent.ACTION_UP, 10, dy, 0));
	}

	@Test
	public void pullingDownPastTheHeaderAtTheTopReloadsPageOne() throws Exception {
		start();
		scrollToBottom(list1);
		assertEquals(25, songs(list1).getCount());
		View head = (View) list1.findViewById(R.id.head_tipsTextView).getParent().getParent();
		TextView tips = (TextView) list1.findViewById(R.id.head_tipsTextView);
		// The header starts hidden by a negative top padding.
		int hidden = head.getPaddingTop();
		assertTrue(hidden < 0);

		// not at the top: the pull scrolls the list
		pull(list1, 600);
		idle();
		assertEquals(25, songs(list1).getCount());
		// The header never left its hidden state, so its tip is unchanged.
		assertEquals("下拉可以刷新", tips.getText().toString());

		list1.setSelection(1);
		idle();
		// a short pull springs back without a refresh
		pull(list1, 140);
		// A 140 px pull is 46 px of header, less than its height, so the lift returns the padding
		// to hidden.
		assertEquals(hidden, head.getPaddingTop());
		idle();
		assertEquals(25, songs(list1).getCount());

		pull(list1, 600);
		// A 600 px pull is 200 px of header, past its height, so the lift shows the header fully
		// and starts the reload.
		assertEquals("正在刷新…", tips.getText().toString());
		assertEquals(0, head.getPaddingTop());
		idle();
		assertEquals("下拉可以刷新", tips.getText().toString());
		assertEquals(hidden, head.getPaddingTop());
		// The reload replaces the list with page one's 20 rings and stamps the last-updated text.
		assertEquals(20, songs(list1).getCount());
		assertFalse(((TextView) list1.findViewById(R.id.head_lastUpdatedTextView)).getText().toString().isEmpty());
	}
}
