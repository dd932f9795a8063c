package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's automatic activity tracking: it logs each activity start
 * and stop instead of reporting it to the service.
 */
public class EasyTracker {

	public static EasyTracker getInstance(Context context) {
		return new EasyTracker();
	}

	public void activityStart(Activity activity) {
		Log.i("Analytics", "activity start: " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i("Analytics", "activity stop: " + activity.getClass().getName());
	}
}
