/*
 * Shared base for the app's screens. On create, each instance registers itself both with
 * ActivityManager and in the static activityList, hides the title bar and keeps the soft keyboard
 * hidden; on destroy it removes itself from both. Subclasses navigate with the forward helpers,
 * which all start the target with FLAG_ACTIVITY_CLEAR_TOP and differ only in their transition
 * animation, while finish plays the reverse slide. The static users and mController are shared by
 * every subclass: GetUsersTask fills users in the background, and initUmeng configures the shared
 * share service.
 */
package com.tortafen.ring.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tortafen.ring.service.DataService;
import com.tortafen.ring.util.ActivityManager;
import com.tortafen.ring.view.ScrollLayoutInfo;
import com.tortafen.ring.vo.RingViewLog;
import com.tortafen.ring.vo.Users;
import com.tortafen.rings.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Activity基类.
 * 
 * 
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Set to this in onCreate so the inner tasks and helpers can use the activity as a Context; it
	 * is null before onCreate runs.
	 */
	protected BaseActivity context;

	/**
	 * Holds every BaseActivity between its onCreate and onDestroy; being static, it is shared by
	 * all subclasses and outlives any single screen.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Current user shared by all screens, null until assigned; GetUsersTask and MainActivity's
	 * ActiveTask write it from worker threads.
	 */
	public static Users users;
	/**
	 * One share service for the whole process, created at class load; initUmeng reconfigures this
	 * same object on each call.
	 */
	public static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		// requestWindowFeature must run before setContentView, so subclasses have to call
		// super.onCreate before setting their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
		// hidden when the screen first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate so neither list keeps a destroyed activity.
		ActivityManager.getInstance().removeActivity(this);
		activityList.remove(this);
	}

	/**
	 * 页面转向.
	 * 
	 * @param activity Activity
	 */
	public <T> void forward(Class<T> activity) {
		final Intent direct = new Intent(this, activity);
		// With CLEAR_TOP, if the target is already in the task, the activities above it are
		// finished instead of a new copy being stacked; the animation is set right after
		// startActivity so it applies to this transition.
		direct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 栈在顶端
		this.startActivity(direct);
		this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 页面转向.
	 * 
	 * @param activity Activity
	 */
	public <T> void forwardRight(Class<T> activity) {
		final Intent direct = new Intent(this, activity);
		direct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 栈在顶端
		this.startActivity(direct);
		this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * This variant and the ones below differ from forward only in the enter and exit animation
	 * pair.
	 */
	public <T> void forwardUp(Class<T> activity) {
		final Intent direct = new Intent(this, activity);
		direct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 栈在顶端
		this.startActivity(direct);
		this.overridePendingTransition(R.anim.up_in, R.anim.down_out);
	}

	public <T> void forwardDown(Class<T> activity) {
		final Intent direct = new Intent(this, activity);
		direct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 栈在顶端
		this.startActivity(direct);
		this.overridePendingTransition(R.anim.down_in, R.anim.up_out);
	}

	public <T> void forwardFade(Class<T> activity) {
		final Intent direct = new Intent(this, activity);
		direct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 栈在顶端
		this.startActivity(direct);
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public <T> void forwardZoom(Class<T> activity) {
		final Intent direct = new Intent(this, activity);
		direct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 栈在顶端
		this.startActivity(direct);
		this.overridePendingTransition(R.anim.zoomin, R.anim.zoomhold);
	}

	/**
	 * 跳转页面并返回结果.
	 * 
	 * @param activity Activity
	 */
	public <T> void forwardResult(Class<T> activity) {
		final Intent direct = new Intent(this, activity);
		direct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 栈在顶端
		// Every call uses request code 1, which a subclass's onActivityResult must check for;
		// unlike the other helpers, no transition animation is set.
		this.startActivityForResult(direct, 1);
	}

	/***
	 * 获得此Activity的主视图.
	 * 
	 * @param layout 视图的ID
	 * @return View 主视图
	 */
	public View getView(int layout) {
		// Inflating with a null parent means the root's layout_ attributes take effect only once
		// the view is added to a parent.
		return LayoutInflater.from(this).inflate(layout, null);
	}

	/**
	 * Shows a short toast centred on screen and returns it so the caller can cancel it early.
	 */
	public Toast showMsg(CharSequence msg) {
		final Toast t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
		return t;
	}

	public Toast showLongMsg(String msg) {
		final Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
		return t;

	}

	/**
	 * Prefixes the telephony device ID with "cailing-"; GetUsersTask passes this prefixed value to
	 * DataService.getUsers. Reading the device ID needs the phone-state permission.
	 */
	public String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return "cailing-" + telephonyManager.getDeviceId();
	}

	public String getIMSI() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike getIMEI, returns the subscriber ID without a prefix.
		return telephonyManager.getSubscriberId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so that the analytics session sees each
		// resume and pause.
		MobclickAgent.onResume(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void finish() {
		super.finish();
		// Plays the reverse of forward's slide, so closing a screen looks like moving back.
		this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化ListView底部布局,包括进度条和提示信息.
	 * 
	 * @param s
	 * @param listView
	 */
	public void setFooterLinearLayout(ScrollLayoutInfo s, ListView listView) {
		// Wraps the ScrollLayoutInfo in a centred, full-width container so it spans the list.
		LinearLayout parentLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parentLinearLayout.setGravity(Gravity.CENTER);
		// The footer is added as non-selectable (false), and the progress view starts hidden until
		// a load shows it. On older platform versions, addFooterView must run before the list's
		// adapter is set.
		parentLinearLayout.addView(s, layoutParams);
		// 将进度条对象及提示文字添加到ListView底部视图中
		listView.addFooterView(parentLinearLayout, null, false);
		// 设置进度条为不可见
		s.setVisibility(View.GONE);
	}

	public UMSocialService initUmeng() {
		// The share text embeds DataService.ApiUrl at call time, so a URL updated by
		// MainActivity's online config is used on the next call.
		String shareContent = "逆天了，这年头彩铃可以免费用了，只要使用《百万铃声》软件,百万彩铃天天免费换，赶快去体验下载 ：" + DataService.ApiUrl +"--来自于《百万铃声》分享";
		mController.setShareContent(shareContent);
		// Registers SSO handlers on the shared config; the QZone handler is given this activity as
		// its context.
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(context));
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		String appID = "YOUR_WECHAT_APP_ID";
		// The same URL is the link target for both WX entries and the QQ entry.
		String contentUrl = DataService.ApiUrl;
		
		// 添加微信平台
		mController.getConfig().supportWXPlatform(context, appID,contentUrl).setWXTitle("手机赚钱软件分享");
		// 添加微信朋友圈
		mController.getConfig().supportWXCirclePlatform(this, appID,contentUrl).setCircleTitle("手机赚钱软件分享");

		mController.getConfig().supportQQPlatform(this, contentUrl);
		// Returns the shared static service, so callers in different activities get the same
		// configured object.
		return mController;
	}

	/**
	 * Like showMsg, but takes the caller's Context and returns nothing.
	 */
	public void toastInfoShow(Context context,String textStr) {
		Toast toast = Toast.makeText(context, textStr, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 事件处理.
	 * 
	 */
	public class HttpTask extends AsyncTask<Object, String, Object> {
		private ProgressDialog dialog;

		protected HttpTask() {
		}

		/**
		 * onPreExecute runs on the UI thread, so the modal dialog is showing, owned by the outer
		 * activity, before doInBackground starts.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(context, "", "loading...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground returns, closing the dialog opened in
			// onPreExecute.
			dialog.dismiss();
		}
	}

	public class GetUsersTask extends AsyncTask<Object, String, Object> {
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a worker thread and writes the static users field, so other screens see the
			// result without a callback.
			users = DataService.getUsers(getIMEI());
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
		}
	}

	public class logTask extends AsyncTask<Object, String, Object> {
		/**
		 * Stays -1 until doInBackground stores DataService.log's return value.
		 */
		private int rst = -1;
		private RingViewLog viewLog;

		public logTask(RingViewLog viewLog) {
			super();
			this.viewLog = viewLog;
		}

		@Override
		protected Object doInBackground(Object... params) {
			rst = DataService.log(viewLog);
			return null;
		}

		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Object result) {
		}
	}
}
