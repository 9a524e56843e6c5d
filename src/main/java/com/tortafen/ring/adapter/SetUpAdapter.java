/*
 * Supplies a fixed three-row settings list to a list view: the constructor fills the rows through
 * ArraySetUp, and getView reads each row's text by the single key stored for its position.
 */
package com.tortafen.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.rings.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SetUpAdapter extends BaseAdapter{
	
	/**
	 * Each map holds exactly one entry, under a key that differs per row.
	 */
	ArrayList<HashMap<String, String>> list=null;
	
	Context context=null;
	public SetUpAdapter(Context context) {
		this.context=context;
		ArraySetUp();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated fresh; recycled views are not reused
		View view=LayoutInflater.from(context).inflate(R.layout.fragment_setup_list, null);
		TextView setup_info=(TextView)view.findViewById(R.id.setup_info);
		// Positions 0 to 2 must match the add order in ArraySetUp; any other position would keep
		// the layout's default text.
		if(position==0){
			setup_info.setText(list.get(position).get("setup_suggestions"));
		}else if(position==1){
			setup_info.setText(list.get(position).get("setup_share"));
		}else if(position==2){
			setup_info.setText(list.get(position).get("setup_about"));
		}
		
		return view;
	}

	/**
	 * Rebuilds the list on each call; getCount depends on this having run, which the constructor
	 * ensures.
	 */
	public void ArraySetUp(){
		list=new ArrayList<HashMap<String, String>>();
	
		HashMap<String, String> hmSugg=new HashMap<String, String>();
		hmSugg.put("setup_suggestions", "建议与反馈");
		
		HashMap<String, String> hmShare=new HashMap<String, String>();
		hmShare.put("setup_share", "分享");
		
		HashMap<String, String> hmAbout=new HashMap<String, String>();
		hmAbout.put("setup_about", "关于");
		
		list.add(hmSugg);
		list.add(hmShare);
		list.add(hmAbout);
	}

}
