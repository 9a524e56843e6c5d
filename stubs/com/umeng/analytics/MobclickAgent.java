// Stand-in for the Umeng analytics SDK (no registry serves it): analytics do nothing; online parameters come from
// Java system properties of the same name (e.g. -DApiUrl=http://127.0.0.1:8765/ring.html), "" when unset.
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MobclickAgent {
	private static UmengOnlineConfigureListener listener;
	private static final Set<String> asked = new LinkedHashSet<String>();

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
	}

	public static String getConfigParams(Context context, String key) {
		asked.add(key);
		return System.getProperty(key, "");
	}

	/** Like the SDK, answers later on the main thread: the set parameters the app has asked for go to the listener. */
	public static void updateOnlineConfig(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject data = new JSONObject();
				try {
					for (String key : asked) {
						if (System.getProperty(key) != null) {
							data.put(key, System.getProperty(key));
						}
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				if (listener != null) {
					listener.onDataReceived(data);
				}
			}
		});
	}
}
