/*
 * A footer that inflates its own layout and switches between three states: idle (no spinner, empty
 * text), loading (spinner plus loading text) and end (no spinner, end text). The constructor must
 * find both child views before calling loadMore, which sets the idle state. Each state method also
 * makes the whole footer visible again.
 */
package com.tortafen.ring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortafen.rings.R;

public class ScrollLayoutInfo extends LinearLayout {
	private TextView scrollTX = null;
	private ProgressBar scrollProgress = null;

	public ScrollLayoutInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.scroll_progress_text_info, this);
		scrollTX = (TextView) findViewById(R.id.scrollprogress_text);
		scrollProgress = (ProgressBar) findViewById(R.id.progressbar_inti);
		
		loadMore();
	}

	public void loadMore() {
		setVisibility(View.VISIBLE);
		scrollProgress.setVisibility(View.GONE);
		scrollTX.setText("");
	}
	
	public void loading() {
		setVisibility(View.VISIBLE);
		scrollProgress.setVisibility(View.VISIBLE);
		scrollTX.setText("正在加载...");
	}
	
	public void loadEnd() {
		setVisibility(View.VISIBLE);
		scrollProgress.setVisibility(View.GONE);
		scrollTX.setText("已经到底了");
	}
}
