// Stand-in for the Umeng social SDK (no registry serves it): it keeps the share content and hands it to
// Android's own share (an ACTION_SEND chooser); the platform settings (SSO, WeChat, QQ) are accepted and unused.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
	private String shareContent;
	private final Config config = new Config();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public Config getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}

	public static class Config {
		public void setSsoHandler(UMSsoHandler handler) {
		}

		public Config supportWXPlatform(Context context, String appId, String contentUrl) {
			return this;
		}

		public Config supportWXCirclePlatform(Context context, String appId, String contentUrl) {
			return this;
		}

		public void supportQQPlatform(Activity activity, String contentUrl) {
		}

		public void setWXTitle(String title) {
		}

		public void setCircleTitle(String title) {
		}
	}
}
