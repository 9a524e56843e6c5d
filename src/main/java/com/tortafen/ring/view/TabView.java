/*
 * A bottom tab bar that inflates its own radio group and exposes only listener setup and selecting
 * a tab by button id.
 */
package com.tortafen.ring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.tortafen.rings.R;

/**
 * 底部标签栏
 */
public class TabView extends LinearLayout {
	private RadioGroup navGroup;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tabview, this);
		navGroup = (RadioGroup) findViewById(R.id.nav_group);
	}

	/**
	 * Set this before setCurTab so the listener sees the first selection.
	 */
	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
		navGroup.setOnCheckedChangeListener(listener);
	}

	/**
	 * 选中标签，并通知监听器
	 */
	public void setCurTab(int id) {
		navGroup.check(id);
	}
}
