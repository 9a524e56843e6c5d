/*
 * A list view with a pull-down header at position 0, kept hidden by a negative top padding equal
 * to its height. While the list is at its top, a downward drag reveals the header at one third of
 * the finger's distance and moves it through pull, release and refreshing states. Lifting the
 * finger past the header's full height calls the refresh listener. The owner must pass scroll
 * events to onScroll so the top is known, and must call onRefreshComplete to hide the header
 * again.
 */
package com.tortafen.ring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortafen.rings.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表，第0行是刷新头部，列表项从1开始
 */
public class PullToRefreshListView extends ListView {
	// 手指移动距离与头部下拉距离之比
	private static final int RATIO = 3;

	/**
	 * DONE means hidden, PULL_TO_REFRESH partly shown, RELEASE_TO_REFRESH pulled past its height,
	 * and REFRESHING fully shown until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headHeight;

	// 列表可见的第一项，为0时列表在顶部
	private int firstItemIndex;
	/**
	 * True from the first event of a gesture seen at the top until the finger lifts; startY holds
	 * that event's y.
	 */
	private boolean isRecorded;
	private int startY;
	private int state = DONE;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_refresh_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with 0 specs (unspecified) gives the header its natural height before any
		// layout, which the hiding padding needs.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// The header is not selectable, and list items start at position 1.
		addHeaderView(headView, null, false);
		changeHeaderView();
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstItemIndex changes only here; until this is called it stays 0, and the list is
		// treated as at its top.
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// The start point is taken once per gesture, at the first event seen while the list is
			// at its top. So a gesture that scrolls the list up to its top starts pulling from
			// there.
			if (!isRecorded && firstItemIndex == 0) {
				isRecorded = true;
				startY = tempY;
			}
			if (isRecorded && state != REFRESHING) {
				// With headHeight 60, a 150 px drag gives pull 50, PULL_TO_REFRESH and top padding
				// -10. A 240 px drag gives pull 80, RELEASE_TO_REFRESH and padding 20.
				int pull = (tempY - startY) / RATIO;
				if (pull <= 0) {
					state = DONE;
				} else if (pull < headHeight) {
					state = PULL_TO_REFRESH;
				} else {
					state = RELEASE_TO_REFRESH;
				}
				// This runs first because changeHeaderView resets the padding to hidden for
				// PULL_TO_REFRESH; the padding set below then places the header by the drag.
				changeHeaderView();
				if (state != DONE) {
					headView.setPadding(0, pull - headHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the header's height starts the refresh; a shorter one hides the
			// header again.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderView();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderView();
			}
			// Clearing the flag makes the next gesture record its own start point.
			isRecorded = false;
			break;
		default:
			break;
		}
		// Every event still reaches the list, so it scrolls as usual alongside the header changes.
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderView();
	}

	private void changeHeaderView() {
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			headView.setPadding(0, -headHeight, 0, 0);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}
