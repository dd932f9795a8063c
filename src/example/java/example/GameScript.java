/*
 * Acts as a game script would: it builds MainActivity under Robolectric and calls each imported
 * plug-in in turn, printing what it observes as "== " lines among Android's log output. The ad
 * calls come first, each followed by idle() so that work posted to the main looper has run. Push
 * registration is then awaited by polling the Unity log tag, followed by analytics, two package
 * checks and four local-notification alarms. Last, the launcher is made the front task and one
 * alarm is fired by hand. Nothing is asserted; the run only reports.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.weldania.androidplugin.AndroidAds;
import com.weldania.androidplugin.AndroidPns;
import com.weldania.androidplugin.GoogleAnalytics_Main;
import com.weldania.androidplugin.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tw.dravefen.packagechecker.PackageChecker;
import tw.pritario.localnotificationplugins.LocalNotification;

/**
 * Plays the game script's part: Robolectric hosts the game's activity, and each plug-in is called
 * the way a C# script calls it through AndroidJavaObject. Android's log goes to the console.
 * Run it with the README's start command; -Dpns.url gives the push registration's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScript {

	@Test
	public void play() throws Exception {
		// Set before the activity is built, so that log lines from startup onward also reach the
		// console.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		say("MainActivity resumed: " + activity.isResumed());

		AndroidAds ads = new AndroidAds(activity);
		ads.AddAds(true, true, true, "top-unit", "middle-unit", "bottom-unit", 1, 2, 5);
		// Runs the queued main-looper work, including the onAdLoaded callbacks that AdView and
		// InterstitialAd post, before the containers are counted.
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		say("AddAds: " + content.getChildCount() + " banner containers over the content");
		ads.RemoveAds();
		idle();
		// Index 0 is expected to still be there, because RemoveAds should empty the containers
		// without removing them from the content.
		say("RemoveAds: banners left in the first container: " + ((ViewGroup) content.getChildAt(0)).getChildCount());
		ads.CallFullAd("full-unit");
		idle();
		// The dialog exists only after the posted onAdLoaded has run, hence the idle first.
		say("CallFullAd: full-screen ad showing: " + ShadowDialog.getLatestDialog().isShowing());

		// -Dpns.url replaces this local default; the line printed below reports only that a POST
		// was attempted, not that it got an answer.
		String url = System.getProperty("pns.url", "http://127.0.0.1:8080/register");
		AndroidPns pns = new AndroidPns(activity, "sender-1", url, "app-1", "a", "b", "c", "d", "e");
		// Registration finishes asynchronously, so this checks the Unity log every 100 ms for up
		// to 100 tries (about 10 s) until a message starting with "returnStr = " appears.
		for (int i = 0; i < 100 && !logged("returnStr = "); i++) {
			Thread.sleep(100);
		}
		// Read even if the wait ran out, in which case regId may still be null.
		say("AndroidPns: regId " + pns.regId + ", form POST attempted to " + url);

		GoogleAnalytics_Main analytics = new GoogleAnalytics_Main(activity);
		analytics.ActivityStart("UA-0000-1");
		analytics.SendEvent("level", "finish", "stage 1");
		analytics.ActivityStop();

		say("CheckPackageInstalled(" + activity.getPackageName() + "): " + new PackageChecker().CheckPackageInstalled(activity, activity.getPackageName()));
		say("CheckPackageInstalled(com.example.none): " + new PackageChecker().CheckPackageInstalled(activity, "com.example.none"));

		LocalNotification notifications = new LocalNotification(activity);
		int rtc = AlarmManager.RTC_WAKEUP;
		int flag = PendingIntent.FLAG_UPDATE_CURRENT;
		// setNotification fires now; the next three calls take a yyyyMMddHHmmss local date, a
		// delay in seconds, and a start date plus a repeat interval in ms (INTERVAL_DAY).
		notifications.setNotification(1, 11, "Your energy is full", null, rtc, flag);
		notifications.setScheduledNotification(2, 12, "Event", "The event starts", "icon36", "20301224180000", rtc, flag);
		notifications.setNotificationAfter(3, 13, "Come back", null, 3600, rtc, flag);
		notifications.setRepeatNotification(4, 14, "Daily bonus", null, "20300101090000", AlarmManager.INTERVAL_DAY, rtc, flag);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		sayAlarms(alarms);
		// cancel takes the request code (the first argument, 3), not the notification id 13.
		notifications.cancel(3);
		say("cancel(3):");
		sayAlarms(alarms);

		// The player leaves for the home screen, and the first alarm goes off.
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		// With another app's activity on top, the game counts as being in the background, which is
		// when the receiver is expected to post.
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(home));
		// Sending the PendingIntent delivers the broadcast as the alarm would, and idle() runs the
		// receiver; the code below looks up id 11, the notification of request 1.
		alarms.getScheduledAlarms().get(0).operation.send();
		idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(11);
		say("notifications shown: " + shadowOf(manager).size() + ", id 11: " + shown.extras.getString(Notification.EXTRA_TITLE) + " / " + shown.extras.getString(Notification.EXTRA_TEXT));
		// clear takes the shown notification's id, unlike cancel, which takes the request code.
		notifications.clear(11);
		say("clear(11): notifications shown: " + shadowOf(manager).size());
	}

	/**
	 * Prints each pending alarm's trigger time, its interval when that is above zero, and the
	 * extras stored on its intent.
	 */
	private static void sayAlarms(ShadowAlarmManager alarms) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			say("  alarm at " + new java.util.Date(alarm.getTriggerAtMs()) + (alarm.getIntervalMs() > 0 ? ", every " + alarm.getIntervalMs() + " ms" : "")
					+ ": " + shadowOf(alarm.operation).getSavedIntent().getExtras());
		}
	}

	/**
	 * ShadowLog keeps every message of the run, so a match logged before the call also counts.
	 */
	private static boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs every task that is already due on the main looper, on the calling thread.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The "== " prefix sets these lines apart from the streamed Android log.
	 */
	private static void say(String line) {
		System.out.println("== " + line);
	}
}
