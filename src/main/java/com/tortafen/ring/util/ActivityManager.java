/*
 * Keeps one shared, eagerly created list of activities in the order they were added. Duplicates
 * are allowed, and remove drops only the first matching entry.
 */
package com.tortafen.ring.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity
 */
public class ActivityManager {
	private static ActivityManager instance = new ActivityManager();

	private List<Activity> activityList = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
}
