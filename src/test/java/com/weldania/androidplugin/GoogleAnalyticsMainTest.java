/*
 * Runs start, one event and stop through the analytics plug-in and compares the Analytics-tagged
 * log lines that EasyTracker and Tracker write, in call order.
 */
package com.weldania.androidplugin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsMainTest {

	@Test
	public void startEventAndStopAreReported() {
		GoogleAnalytics_Main analytics = new GoogleAnalytics_Main(Robolectric.buildActivity(MainActivity.class).setup().get());
		analytics.ActivityStart("UA-1");
		analytics.SendEvent("level", "finish", "stage 2");
		analytics.ActivityStop();

		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			messages.add(item.msg);
		}
		// The hit prints in insertion order because MapBuilder keeps a LinkedHashMap; no value
		// entry appears, so the event carries no value.
		assertEquals(List.of("activity start: " + MainActivity.class.getName(),
				"hit for UA-1: {hitType=event, category=level, action=finish, label=stage 2}",
				"activity stop: " + MainActivity.class.getName()), messages);
	}
}
