/*
 * Feeds a list view one row per catalog, showing only the catalog's name. setList swaps the whole
 * list and tells the view to redraw; until it is called, the count is 0.
 */
package com.tortafen.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.ring.vo.Catalogry;
import com.tortafen.rings.R;

import java.util.List;

/**
 * 铃声目录
 */
public class CatalogryAdapter extends BaseAdapter {

	Context context = null;
	List<Catalogry> list = null;

	public CatalogryAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<Catalogry> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view can be attached before any data arrives.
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
			contentView = LayoutInflater.from(context).inflate(R.layout.catalogryitem, null);
		}
		TextView name = (TextView) contentView.findViewById(R.id.name);
		name.setText(list.get(position).getName());
		return contentView;
	}

}
