package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service's tracker: send() logs each hit with the tracking id instead
 * of sending it to the service.
 */
public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.i("Analytics", "hit for " + trackingId + ": " + hit);
	}
}
