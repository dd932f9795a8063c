/*
 * Checks the local-notification plug-in through Robolectric's AlarmManager and
 * NotificationManager. Each set call should leave one alarm with the expected time, interval and
 * intent extras. cancel removes alarms by request code and clear removes shown notifications by
 * id. The alarm's broadcast should post only when the game's own package is not on top. Times that
 * mean "now" are checked within a window taken around the call, since the plug-in reads the clock
 * itself.
 */
package tw.pritario.localnotificationplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerNativeActivity;
import com.weldania.androidplugin.MainActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

	/**
	 * Passed as the alarm type and PendingIntent flag in every call.
	 */
	private static final int RTC = AlarmManager.RTC_WAKEUP;
	private static final int FLAG = PendingIntent.FLAG_UPDATE_CURRENT;

	private Activity activity;
	private LocalNotification notifications;
	private ShadowAlarmManager alarms;
	private NotificationManager manager;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		notifications = new LocalNotification(activity);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void setNotificationSchedulesNowWithDefaultTitleAndIcon() {
		long before = System.currentTimeMillis();
		// With a null second string, the first becomes the message, the title defaults to Game and
		// the icon to app_icon.
		notifications.setNotification(1, 7, "text", null, RTC, FLAG);
		ScheduledAlarm alarm = onlyAlarm();
		// The trigger must lie between the clock readings before and after the call.
		assertBetween(before, System.currentTimeMillis(), alarm.getTriggerAtMs());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Game", intent.getStringExtra("title"));
		assertEquals("text", intent.getStringExtra("message"));
		assertEquals("app_icon", intent.getStringExtra("icon"));
		assertEquals(7, intent.getIntExtra("id", 0));
	}

	@Test
	public void setScheduledNotificationFiresAtTheLocalDateOrNowWhenItDoesNotParse() {
		notifications.setScheduledNotification(1, 1, "title", "text", "icon36", "20300102030405", RTC, FLAG);
		Calendar date = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, so only the parsed fields count, in
		// the default (local) time zone.
		date.clear();
		date.set(2030, Calendar.JANUARY, 2, 3, 4, 5);
		// "20300102030405" read as yyyyMMddHHmmss is 2030-01-02 03:04:05 local time.
		assertEquals(date.getTimeInMillis(), onlyAlarm().getTriggerAtMs());

		// Removes the first alarm so that onlyAlarm sees just the next one.
		notifications.cancel(1);
		long before = System.currentTimeMillis();
		// "soon" is not a date, so the alarm is expected to fire now.
		notifications.setScheduledNotification(2, 2, "text", null, "soon", RTC, FLAG);
		assertBetween(before, System.currentTimeMillis(), onlyAlarm().getTriggerAtMs());
	}

	@Test
	public void setNotificationAfterFiresThatManySecondsLater() {
		long before = System.currentTimeMillis();
		notifications.setNotificationAfter(1, 1, "text", null, 90, RTC, FLAG);
		// 90 seconds adds 90000 ms to both ends of the window.
		assertBetween(before + 90000, System.currentTimeMillis() + 90000, onlyAlarm().getTriggerAtMs());
	}

	@Test
	public void setRepeatNotificationRepeatsAtTheInterval() {
		notifications.setRepeatNotification(1, 1, "text", null, "20300102030405", 3600000, RTC, FLAG);
		// The interval is expected to reach AlarmManager unchanged, in ms.
		assertEquals(3600000, onlyAlarm().getIntervalMs());
	}

	@Test
	public void cancelRemovesOnlyTheAlarmOfItsRequestCode() {
		notifications.setNotificationAfter(1, 1, "first", null, 60, RTC, FLAG);
		notifications.setNotificationAfter(2, 2, "second", null, 60, RTC, FLAG);
		notifications.cancel(1);
		// Cancelling a code with no alarm is expected to fail nothing and leave alarm 2 in place.
		notifications.cancel(99);
		assertEquals("second", shadowOf(onlyAlarm().operation).getSavedIntent().getStringExtra("message"));
	}

	@Test
	public void clearRemovesTheShownNotification() {
		// Posted straight to the manager, so clear is tested apart from the alarm path.
		manager.notify(7, new Notification());
		notifications.clear(7);
		assertNull(shadowOf(manager).getNotification(7));
	}

	@Test
	public void theReceiverPostsTheScheduledNotificationOnlyWhenTheGameIsNotInFront() throws Exception {
		notifications.setNotification(1, 5, "title", "text", "icon36", RTC, FLAG);
		PendingIntent operation = onlyAlarm().operation;

		// With the game's own package on top, the receiver should post nothing.
		putInFront(activity.getPackageName());
		operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).size());

		putInFront("com.example.other");
		operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(manager).getNotification(5);
		assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(activity.getResources().getIdentifier("icon36", "drawable", activity.getPackageName()), notification.icon);
		// Tapping the notification should open UnityPlayerNativeActivity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerNativeActivity.class.getName(), tap.getComponent().getClassName());

		// With an empty task list the game is not in front either; after cancelAll the same alarm
		// should post exactly one notification again.
		manager.cancelAll();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of());
		operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(manager).size());
	}

	/**
	 * Fails unless exactly one alarm is pending, so each check reads only the alarm that its own
	 * call set.
	 */
	private ScheduledAlarm onlyAlarm() {
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		return scheduled.get(0);
	}

	/**
	 * Replaces the task list with a single task whose top activity belongs to the given package.
	 */
	private void putInFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
	}

	/**
	 * Both ends are inclusive.
	 */
	private static void assertBetween(long from, long to, long actual) {
		assertTrue(actual + " not in " + from + ".." + to, from <= actual && actual <= to);
	}
}
