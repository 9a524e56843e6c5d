package com.tortafen.ring.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tortafen.ring.AppTestBase;
import com.tortafen.ring.activity.Tab0Activity;
import com.tortafen.ring.adapter.SongListAdapter;
import com.tortafen.ring.util.ListenerMusicList;
import com.tortafen.ring.vo.Music;
import com.tortafen.rings.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** Tapping a ring logs a view, plays it in MediaPlayerService and marks its row; tapping it again stops / starts it. */
public class PlayTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	private ListView list1;
	private MediaPlayerService service;
	/** How long a data source takes to open, in ms. */
	private volatile long opening;

	/** Taps the ring at a list position and hands the service the intent that the row started. */
	private void tap(int position) {
		list1.performItemClick(row(position), position, position);
		idle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(MediaPlayerService.class.getName(), intent.getComponent().getClassName());
		// One service is built and reused, as Android sends later starts to the running service.
		if (service == null) {
			service = Robolectric.buildService(MediaPlayerService.class, intent).create().get();
		}
		if (service.mediaPlayer != null) {
			// as on a device: a call in a state that does not allow it throws
			shadowOf(service.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		}
		// create() does not deliver the intent, so each tap hands it to onStartCommand here.
		service.onStartCommand(intent, 0, 1);
	}

	/** The row at a list position (the header is position 0). */
	private View row(int position) {
		// The child index is the position minus the first visible position.
		return list1.getChildAt(position - list1.getFirstVisiblePosition());
	}

	/** Waits for the service's player threads to bring the player to a state. */
	private State awaitState(State state) throws InterruptedException {
		// Up to 250 × 20 ms = 5 s; the state last seen is returned so that a failed assert shows
		// it.
		for (int i = 0; i < 250 && shadowOf(service.mediaPlayer).getState() != state; i++) {
			Thread.sleep(20);
		}
		return shadowOf(service.mediaPlayer).getState();
	}

	@Test
	public void tappingARingLogsItPlaysItMarksItAndTogglesIt() throws Exception {
		// Every data source takes opening ms to open: 0 at first, 500 at the end to keep a ring in
		// preparation.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			try {
				Thread.sleep(opening);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return new ShadowMediaPlayer.MediaInfo();
		});
		startMain();
		Tab0Activity tab0 = (Tab0Activity) main.getLocalActivityManager().getActivity("tab0");
		list1 = view(tab0, R.id.listview1);
		Music first = ((SongListAdapter) ((HeaderViewListAdapter) list1.getAdapter()).getWrappedAdapter()).getList().get(0);

		tap(1);
		// Each tap logs action 0 for the ring, whether it starts or stops it.
		assertEquals(List.of("0:1001"), server.logs.get(IMEI));
		assertEquals(State.STARTED, awaitState(State.STARTED));
		assertEquals(DataSource.toDataSource(first.getSongListenDir()), shadowOf(service.mediaPlayer).getDataSource());
		Thread.sleep(100);
		assertTrue(ListenerMusicList.getList().contains(first));
		Music same = new Music();
		same.setMusicId(first.getMusicId());
		// ListenerMusicList matches by music id, so a new Music with the same id is not added
		// again.
		assertFalse(ListenerMusicList.addMusic(same));
		View row = row(1);
		// The playing row shows the play mark in place of its number; other rows keep theirs.
		assertEquals(View.VISIBLE, row.findViewById(R.id.imager_playmusic).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.recommendsong_sequence).getVisibility());
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.recommendsong_sequence).getVisibility());

		tap(1);
		assertEquals(State.STOPPED, awaitState(State.STOPPED));
		tap(1);
		assertEquals(State.STARTED, awaitState(State.STARTED));
		// Three taps give three entries, so stopping is logged too.
		assertEquals(List.of("0:1001", "0:1001", "0:1001"), server.logs.get(IMEI));

		// Two seconds on the main looper are enough here for playback to end and the completion
		// broadcast to go out.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "INTENT_MUSIC_PLAY_COMPLETION".equals(i.getAction())));
		// a ring that has played to its end starts again
		tap(1);
		assertEquals(State.STARTED, awaitState(State.STARTED));

		// another ring tapped twice while it is still being prepared: the second tap waits for it, then stops it
		opening = 500;
		tap(2);
		tap(2);
		assertEquals(State.STOPPED, awaitState(State.STOPPED));
	}
}
