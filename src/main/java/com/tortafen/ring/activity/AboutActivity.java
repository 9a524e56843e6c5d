/*
 * Shows the about screen: the back image closes it, and the version label is filled from this
 * app's own package info as "版本：" followed by its versionName.
 */
package com.tortafen.ring.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.rings.R;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		this.findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView vision = (TextView) this.findViewById(R.id.tx_vision);
		// The app's own package name is looked up, but the checked exception must still be caught;
		// if the lookup fails, the label keeps its layout text.
		try {
			vision.setText("版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
