package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the analytics service's entry point: it hands out a tracker for a tracking id.
 */
public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
