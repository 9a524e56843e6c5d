/*
 * Acts on one ring handed in as the serializable "music" extra: ordering it as a caller ring tone
 * for a phone number, downloading it, setting it as the ringtone, or sharing it. Every button
 * except exit first sends a usage log record for the ring, then starts its action. Network and
 * file work runs in task objects whose doInBackground leaves its outcome in a field, which
 * onPostExecute then reads to pick the message shown. The music field is set once in onCreate and
 * read by every later step.
 */
package com.tortafen.ring.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.ring.service.DataService;
import com.tortafen.ring.util.FileDownload;
import com.tortafen.ring.util.StringUtil;
import com.tortafen.ring.vo.Music;
import com.tortafen.ring.vo.RingViewLog;
import com.tortafen.rings.R;

import java.io.File;

/**
 * 铃声设置：订购、设为铃声、下载、分享
 */
public class SongSetActivity extends BaseActivity implements View.OnClickListener {

	private Music music;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songset_activity);
		// The extra must be present, since every later step dereferences music.
		music = (Music) getIntent().getSerializableExtra("music");

		String singerName = music.getSingerName();
		// An empty singer name shows as 未知 instead of a blank line.
		if (StringUtil.isEmpty(singerName)) {
			singerName = "未知";
		}
		((TextView) this.findViewById(R.id.textview_songset_songname)).setText(music.getSongName());
		((TextView) this.findViewById(R.id.textview_songset_singername)).setText(singerName);

		this.findViewById(R.id.textview_songset_ordercrbt).setOnClickListener(this);
		this.findViewById(R.id.textview_songset_setupring).setOnClickListener(this);
		this.findViewById(R.id.textview_songset_downloadmusic).setOnClickListener(this);
		this.findViewById(R.id.textview_songset_sharemusic).setOnClickListener(this);
		this.findViewById(R.id.songset_image_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_songset_ordercrbt:
			log(RingViewLog.action_order);
			orderRing();
			break;
		case R.id.textview_songset_setupring:
			log(RingViewLog.action_set);
			new DownloadTask(true).execute();
			break;
		case R.id.textview_songset_downloadmusic:
			log(RingViewLog.action_down);
			new DownloadTask(false).execute();
			break;
		case R.id.textview_songset_sharemusic:
			log(RingViewLog.action_share);
			initUmeng().openShare(this, false);
			break;
		case R.id.songset_image_exit:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Records who did what to which ring. The content id is parsed from musicId, so "1001" gives
	 * 1001L, and a non-numeric id throws NumberFormatException here before the action runs.
	 */
	private void log(long action) {
		RingViewLog rvl = new RingViewLog();
		rvl.setImei(getIMEI());
		rvl.setAction(action);
		rvl.setContId(new Long(music.getMusicId()));
		new logTask(rvl).execute();
	}

	/**
	 * 输入手机号订购彩铃
	 */
	private void orderRing() {
		final EditText mobile = new EditText(context);
		mobile.setInputType(InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(context).setTitle("请输入订购彩铃的手机号码").setView(mobile)
				.setPositiveButton("订购", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Surrounding spaces are trimmed before the check. A number that fails
						// StringUtil.isMobile shows a message, and no request is sent.
						String m = mobile.getText().toString().trim();
						if (StringUtil.isMobile(m)) {
							new OrderTask(m).execute();
						} else {
							showMsg("请输入正确的手机号码");
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private class OrderTask extends HttpTask {
		private String mobile;
		/**
		 * Starts at -1 so a request that never sets it reads as failure; only a returned 1 counts
		 * as success.
		 */
		private int rst = -1;

		public OrderTask(String mobile) {
			this.mobile = mobile;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The remark names the ring, e.g. "订购彩铃：晨光序曲(1001)" for song 晨光序曲 with id 1001.
			String beizhu = "订购彩铃：" + music.getSongName() + "(" + music.getMusicId() + ")";
			rst = DataService.orderring(getIMEI(), "0", "0", beizhu, mobile);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			showMsg(rst == 1 ? "订购成功，请等待审核" : "订购失败，请稍后再试");
		}
	}

	/**
	 * 下载到SD卡，setRing为true时设为来电铃声
	 */
	private class DownloadTask extends HttpTask {
		private boolean setRing;
		private File file;

		public DownloadTask(boolean setRing) {
			this.setRing = setRing;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The file is named by song name alone, so two rings with the same song name share one
			// file.
			String fileName = music.getSongName() + ".mp3";
			new FileDownload(context).saveSongertoSDCARD(context, music.getSongListenDir(), fileName);
			// Success is judged only by whether this path is a file afterwards, so the path has to
			// match where saveSongertoSDCARD writes. A file left by an earlier download also
			// counts as success.
			file = new File(FileDownload.sdPath + File.separator + FileDownload.fileFolder + File.separator + fileName);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!file.isFile()) {
				showMsg("下载失败");
			} else if (setRing) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(file));
				showMsg("已设为来电铃声");
			} else {
				showMsg("下载完成：" + file.getPath());
			}
		}
	}

}
