/*
 * Reports whether an active network exists and is available, returning false when the connectivity
 * service or the active network info is null.
 */
package com.tortafen.ring.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JudgeNetConnective {

	public static boolean judgeNetConnective(Context context) {
		boolean isConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				isConnected = networkInfo.isAvailable();
			}
		}
		return isConnected;
	}

}
