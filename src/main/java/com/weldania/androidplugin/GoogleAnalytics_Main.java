/*
 * Wraps analytics tracking for one activity. ActivityStart begins activity tracking and gets a
 * tracker for the given id, and ActivityStop ends it. SendEvent sends through that tracker, so it
 * must follow ActivityStart.
 */
package com.weldania.androidplugin;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalytics_Main{

	private Activity act;
	private Tracker tracker;

	public GoogleAnalytics_Main(Activity act) {
		this.act = act;
	}

	public void ActivityStart(String id) {
		EasyTracker.getInstance(act).activityStart(act);
		tracker = GoogleAnalytics.getInstance(act).getTracker(id);
	}
	public void ActivityStop() {
		EasyTracker.getInstance(act).activityStop(act);
	}
	public void SendEvent(String category, String action, String label) {
		tracker.send(MapBuilder.createEvent(category,action,label,null).build());
	}
}
