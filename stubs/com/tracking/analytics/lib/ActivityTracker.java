/*
 * Stand-in for the analytics library's activity tracker (an outside service that can't be had
 * here). It sends nothing anywhere: it only logs the activities' start and stop and the events.
 */
package com.tracking.analytics.lib;

import android.app.Activity;
import android.util.Log;

public final class ActivityTracker {
	private static final ActivityTracker instance = new ActivityTracker();

	public static ActivityTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i("ActivityTracker", "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("ActivityTracker", "stop " + activity.getClass().getSimpleName());
	}

	public void sendEvent(String category, String action) {
		Log.i("ActivityTracker", "event " + category + ": " + action);
	}
}
