/*
 * Binds Music items to recycled song rows that show a 1-based number, the song name and the
 * singer. When isChecked is set, the row at the position MyStatus reports has its number replaced
 * by a play or pause icon. Each row's setup control opens SongSetActivity with that row's Music.
 * setList swaps the data and refreshes the list, while setChecked only takes effect on the next
 * getView.
 */
package com.tortafen.ring.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.ring.activity.SongSetActivity;
import com.tortafen.ring.util.MyStatus;
import com.tortafen.ring.util.StringUtil;
import com.tortafen.ring.vo.Music;
import com.tortafen.rings.R;

import java.util.List;

public class SongListAdapter extends BaseAdapter {

	boolean isChecked = false;
	/**
	 * Holds the helper of the row being bound; getView reassigns it on every call, so it only
	 * describes the current row during that call.
	 */
	ViewHelper viewHelper = null;
	int posionSet = -1;
	ImageView playImage = null;
	Context context = null;
	List<Music> list = null;

	public SongListAdapter(Context context) {
		this.context = context;
	}

	public SongListAdapter(Context context, List<Music> list) {
		this.context = context;
		this.list = list;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public List<Music> getList() {
		return list;
	}

	public void setList(List<Music> list) {
		this.list = list;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows, so an adapter built with the one-argument
		// constructor can be shown before setList.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (null == contentView) {
			viewHelper = new ViewHelper();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.songview_list_, null);

			viewHelper.recommendsong_sequence = (TextView) contentView
					.findViewById(R.id.recommendsong_sequence);
			viewHelper.recommendsong_song = (TextView) contentView
					.findViewById(R.id.recommendsong_song);
			viewHelper.recommendsong_singer = (TextView) contentView
					.findViewById(R.id.recommendsong_singer);
			viewHelper.recommendsong_setup = contentView
					.findViewById(R.id.song_setup);
			viewHelper.playImage = (ImageView) contentView
					.findViewById(R.id.imager_playmusic);

			contentView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) contentView.getTag();
		}

		String singerName = list.get(position).getSingerName();
		if (StringUtil.isEmpty(singerName)) {
			singerName = "未知";
		}
		// Shows positions 1-based and evaluates left to right, so for position 0 the sum 0 + 1
		// gives 1 before the empty string turns it into the text "1".
		viewHelper.recommendsong_sequence.setText(position + 1 + "");
		viewHelper.recommendsong_song.setText(list.get(position)
				.getSongName());
		viewHelper.recommendsong_singer
				.setText(singerName);

		// Both views are reset to the default state first, because a recycled row may still show
		// the icon from an earlier position.
		viewHelper.recommendsong_sequence.setVisibility(View.VISIBLE);
		viewHelper.playImage.setVisibility(View.GONE);

		// The icon appears only when highlighting is on and this position equals the current
		// sequence number; it gets the play drawable, replaced by the pause drawable when MyStatus
		// reports nothing playing.
		if (isChecked && position == MyStatus.getSeqNumber()) {
			viewHelper.playImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.imager_playmusic));
			viewHelper.playImage.setVisibility(View.VISIBLE);
			viewHelper.recommendsong_sequence.setVisibility(View.GONE);

			if (!MyStatus.isPlaying()) {
				viewHelper.playImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.imager_pausemusic));
			}
		}

		// A new listener per bind captures this position, so a recycled row never opens the song
		// it showed before.
		viewHelper.recommendsong_setup
				.setOnClickListener(new OnClickViewChild(position));

		return contentView;
	}

	/**
	 * 提供设置功能可跳转页面
	 * 
	 */
	class OnClickViewChild implements View.OnClickListener {

		int position = -1;

		public OnClickViewChild(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(context, SongSetActivity.class);
			intent.putExtra("music", list.get(position));
			context.startActivity(intent);
		}

	}

	/**
	 * 控件类
	 */
	public final class ViewHelper {
		TextView recommendsong_sequence = null;
		TextView recommendsong_song = null;
		TextView recommendsong_singer = null;
		View recommendsong_setup = null;
		ImageView playImage = null;
	}

}
