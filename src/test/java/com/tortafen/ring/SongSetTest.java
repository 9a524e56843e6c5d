/*
 * Tests SongSetActivity, opened from the setup button on the first ring's row in tab 0: ordering a
 * ring for a mobile number, downloading to external storage, setting the ringtone, sharing and
 * exit. open() builds the activity from the intent that the button started and checks the song and
 * singer shown. click() clicks a view and then idles. The assertions read the server's users and
 * logs maps keyed by IMEI, where each log entry is "action:musicId". Download adds 1, set ring 2,
 * share 3 and order 4.
 */
package com.tortafen.ring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.ring.activity.SongSetActivity;
import com.tortafen.ring.service.DataService;
import com.tortafen.rings.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A ring's 设置 button opens SongSetActivity: order, set as ringtone, download, share, exit. */
public class SongSetTest extends AppTestBase {

	/**
	 * Set by open(); every click() and assertion after that uses this instance.
	 */
	private SongSetActivity songSet;

	/** Opens the settings of 推荐's first ring (晨光序曲, 1001) through its row's button. */
	private void open() {
		startMain();
		ListView list1 = view(main.getLocalActivityManager().getActivity("tab0"), R.id.listview1);
		// Position 0 is the header, so the first ring is position 1, turned into a child index by
		// subtracting the first visible position.
		list1.getChildAt(1 - list1.getFirstVisiblePosition()).findViewById(R.id.song_setup).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		songSet = Robolectric.buildActivity(SongSetActivity.class, intent).setup().get();
		assertEquals("晨光序曲", ((TextView) songSet.findViewById(R.id.textview_songset_songname)).getText().toString());
		assertEquals("林小雨", ((TextView) songSet.findViewById(R.id.textview_songset_singername)).getText().toString());
	}

	private void click(int id) {
		songSet.findViewById(id).performClick();
		idle();
	}

	/**
	 * The order dialog's view is an EditText; the number is typed there before the positive button
	 * sends it.
	 */
	private void orderFor(String mobile) {
		click(R.id.textview_songset_ordercrbt);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(mobile);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void orderSendsAGoodMobileOnly() {
		open();
		// Ten digits fail the mobile check, so a toast is shown instead of an order.
		orderFor("1234567890");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.users.get(IMEI).orders.isEmpty());

		orderFor("13800138000");
		assertEquals("订购成功，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.users.get(IMEI).orders.size());
		assertEquals("13800138000", server.users.get(IMEI).orders.get(0).get("mobile"));
		// The remark is built as 订购彩铃：name(id), here 晨光序曲 and 1001.
		assertEquals("订购彩铃：晨光序曲(1001)", server.users.get(IMEI).orders.get(0).get("beizhu"));
		// Two entries after two orders, the first refused and the second accepted.
		assertEquals(List.of("4:1001", "4:1001"), server.logs.get(IMEI));
	}

	private File downloaded() {
		// Expected download path: the external storage root, then duoduocailing, then the song
		// name with .mp3.
		return new File(Environment.getExternalStorageDirectory(), "duoduocailing/晨光序曲.mp3");
	}

	@Test
	public void downloadSavesTheRingOnTheSdCard() throws Exception {
		open();
		// With storage removed, the download reports failure before anything is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.textview_songset_downloadmusic);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(R.id.textview_songset_downloadmusic);
		// The ring's listen URL ends in /rings/silence.wav, so the saved bytes must match that
		// file exactly.
		byte[] ring = Files.readAllBytes(new File("stubs/server/rings/silence.wav").toPath());
		assertArrayEquals(ring, Files.readAllBytes(downloaded().toPath()));
		assertEquals("下载完成：" + downloaded().getPath(), ShadowToast.getTextOfLatestToast());
		// Two entries after two attempts, including the one made while storage was removed.
		assertEquals(List.of("1:1001", "1:1001"), server.logs.get(IMEI));

		// a download that the network breaks leaves no file behind, so that the next one tries again
		assertTrue(downloaded().delete());
		server.stop();
		click(R.id.textview_songset_downloadmusic);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(downloaded().exists());
	}

	@Test
	public void setRingMakesTheDownloadedFileTheRingtone() {
		// Set before open() because setting the ring downloads the file first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open();
		click(R.id.textview_songset_setupring);
		assertTrue(downloaded().isFile());
		assertEquals(Uri.fromFile(downloaded()), RingtoneManager.getActualDefaultRingtoneUri(songSet, RingtoneManager.TYPE_RINGTONE));
		assertEquals("已设为来电铃声", ShadowToast.getTextOfLatestToast());
		// A single "2:1001" entry: the download done for the set adds no action-1 entry.
		assertEquals(List.of("2:1001"), server.logs.get(IMEI));
	}

	@Test
	public void shareOpensAndroidsShareAndExitCloses() {
		open();
		click(R.id.textview_songset_sharemusic);
		// Read from the activity's own shadow, because the share starts its chooser from songSet.
		Intent chooser = shadowOf(songSet).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(DataService.ApiUrl));
		assertEquals(List.of("3:1001"), server.logs.get(IMEI));

		click(R.id.songset_image_exit);
		assertTrue(songSet.isFinishing());
	}
}
