/*
 * Hosts four tab screens inside one ActivityGroup: checking a radio button in the TabView starts
 * the matching tab activity through the LocalActivityManager and puts its window's decor view into
 * tabContent. On create it also triggers Umeng update checks, copies any non-empty online config
 * values into DataService's static fields, and starts ActiveTask, which registers the device in
 * the background and stores the result in BaseActivity.users. Pressing Back twice within two
 * seconds exits the process.
 */
package com.tortafen.ring.activity.base;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tortafen.ring.activity.Tab0Activity;
import com.tortafen.ring.activity.Tab1Activity;
import com.tortafen.ring.activity.Tab2Activity;
import com.tortafen.ring.activity.Tab3Activity;
import com.tortafen.ring.service.DataService;
import com.tortafen.ring.util.StringUtil;
import com.tortafen.ring.view.TabView;
import com.tortafen.rings.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;

/**
 * 
 * 主窗口.
 * 
 * 
 */
public class MainActivity extends ActivityGroup {
	private Context context;
	/**
	 * Static, so the last back-press time survives a recreated activity; starting at 0 means the
	 * first press always shows the hint.
	 */
	private static long exitTime = 0;
	private ViewGroup tabContent;
	private TabView tab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		LocalActivityManager manager = getLocalActivityManager();
		setContentView(R.layout.main);
		UmengUpdateAgent.update(this);
		// Allows update checks over mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		MobclickAgent.updateOnlineConfig(this);
		// Applies stored config values before the first tab is started by setCurTab below.
		initParamsConfig();
		tab = (TabView) findViewById(R.id.tab);
		tabContent = (ViewGroup) findViewById(R.id.tabContent);
		tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i("fly", checkedId + "");
				// Only one tab view is shown at a time. Each tab activity stays in the manager
				// under its id, and the manager reuses it when that id is started again.
				tabContent.removeAllViews();

				switch (checkedId) {
				case R.id.tab0:
					Window window = manager.startActivity("tab0", new Intent(context, Tab0Activity.class));
					View view = window.getDecorView();
					tabContent.addView(view);
					break;
				case R.id.tab1:
					window = manager.startActivity("tab1", new Intent(context, Tab1Activity.class));
					view = window.getDecorView();
					tabContent.addView(view);
					break;
				case R.id.tab2:
					window = manager.startActivity("tab2", new Intent(context, Tab2Activity.class));
					view = window.getDecorView();
					tabContent.addView(view);
					break;
				case R.id.tab3:
					window = manager.startActivity("tab3", new Intent(context, Tab3Activity.class));
					view = window.getDecorView();
					tabContent.addView(view);
					break;
				default:
					break;
				}
			}
		});
		// Runs after the listener is set, so if setCurTab checks the button, the first tab is
		// loaded.
		tab.setCurTab(R.id.tab0);
		new ActiveTask().execute();
	}

	private void initParamsConfig() {
		// The listener applies values that arrive after the fetch started by updateOnlineConfig,
		// and the reads below apply values already stored. In both, an empty value is skipped, so
		// DataService keeps its current field.
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
			@Override
			public void onDataReceived(JSONObject data) {
				String ip = MobclickAgent.getConfigParams(context, "ip");
				String serverUrl = MobclickAgent.getConfigParams(context, "serverUrl");
				String ApiUrl = MobclickAgent.getConfigParams(context, "ApiUrl");
				if (!StringUtil.isEmpty(ip)) {
					DataService.ip = ip;
				}
				if (!StringUtil.isEmpty(serverUrl)) {
					DataService.serverUrl = serverUrl;
				}
				if (!StringUtil.isEmpty(ApiUrl)) {
					DataService.ApiUrl = ApiUrl;
				}
			}
		});
		String ip = MobclickAgent.getConfigParams(context, "ip");
		String serverUrl = MobclickAgent.getConfigParams(context, "serverUrl");
		String ApiUrl = MobclickAgent.getConfigParams(context, "ApiUrl");
		if (!StringUtil.isEmpty(ip)) {
			DataService.ip = ip;
		}
		if (!StringUtil.isEmpty(serverUrl)) {
			DataService.serverUrl = serverUrl;
		}
		if (!StringUtil.isEmpty(ApiUrl)) {
			DataService.ApiUrl = ApiUrl;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Example: a first press at t=10000 ms shows the hint and records 10000; a second
			// press at 11500 (1500 ≤ 2000) exits, while one at 12500 shows the hint again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				showMsg("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				// System.exit ends the whole process, including the hosted tab activities and any
				// running tasks.
				System.exit(0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			showMsg("请双击返回键退出");
		} else {
			// All other keys keep the default handling, and its result is returned.
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	private class ActiveTask extends AsyncTask<Object, String, Object> {

		public ActiveTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the UI thread and overwrites the user shared with every BaseActivity
			// screen.
			BaseActivity.users = DataService.active(getIMEI(), getIMSI(), Build.MANUFACTURER, Build.MODEL);
			return null;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Object result) {

		}

	}

	private Toast showMsg(CharSequence msg) {
		final Toast t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
		return t;
	}

	/**
	 * Builds the same prefixed ID as BaseActivity.getIMEI, since an ActivityGroup is not a
	 * BaseActivity.
	 */
	public String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return "cailing-" + telephonyManager.getDeviceId();
	}

	public String getIMSI() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}

}
