/*
 * Feeds the order log list one row per order record, showing save time, remark and review status.
 * setList replaces the whole list and triggers a redraw, and a null list shows no rows.
 */
package com.tortafen.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.ring.vo.TixianLog;
import com.tortafen.rings.R;

import java.util.List;

/**
 * 订购记录
 */
public class TixianLogAdapter extends BaseAdapter {

	Context context = null;
	List<TixianLog> list = null;

	public TixianLogAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<TixianLog> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Recycled row views are reused; a new row is inflated only when none is passed in.
		if (null == contentView) {
			contentView = LayoutInflater.from(context).inflate(R.layout.myringsitem, null);
		}
		// Only a shenhe value equal to Long 1 shows 已审核; null or any other value shows 审核中.
		TixianLog log = list.get(position);
		((TextView) contentView.findViewById(R.id.time)).setText(log.getSavetime());
		((TextView) contentView.findViewById(R.id.beizhu)).setText(log.getBeizhu());
		((TextView) contentView.findViewById(R.id.status)).setText(Long.valueOf(1).equals(log.getShenhe()) ? "已审核" : "审核中");
		return contentView;
	}

}
