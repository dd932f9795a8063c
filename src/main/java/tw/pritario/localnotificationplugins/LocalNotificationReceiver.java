/*
 * Handles the broadcasts that LocalNotification schedules, reading their title, message, icon and
 * id extras. Unless one particular package is the top task, it posts a notification built from
 * them that opens the Unity player activity when tapped.
 */
package tw.pritario.localnotificationplugins;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.List;

public class LocalNotificationReceiver extends BroadcastReceiver {

	public final int DEFAULT_ID = 1825235714;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("LocalNotfication","onReceive");
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked. A notification is posted only when another package is in
		// front, or when no task is listed at all.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo task = tasks.isEmpty() ? null : tasks.get(0);
		String runningActivity = task == null ? "" : task.topActivity.getPackageName();
		if(!runningActivity.equals("com.tbmg2game5.tbroc"))
		{
			Log.d("Unity","Application in Background");

			// 取得傳遞進來的資料
			String title = intent.getStringExtra("title");
			String text = intent.getStringExtra("message");
			String smallIcon = intent.getStringExtra("icon");
			// The id becomes the notification id, so a later post with the same id replaces this
			// one and LocalNotification.clear can remove it; DEFAULT_ID is used when the extra is
			// absent.
			int id = intent.getIntExtra("id",DEFAULT_ID);
		
			Resources r = context.getResources();
			
			// 產生訊息控制物件(使用NotificationCompat提高對舊版的支援)
			NotificationCompat.Builder notification = new NotificationCompat.Builder(context);

			// 設定訊息內容
			notification.setContentTitle(title);
			notification.setContentText(text);

			// 設定提示音效
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			notification.setSound(alert);

			// 設定訊息圖示
			int smallIconResId = r.getIdentifier(smallIcon, "drawable",
					context.getPackageName());
			notification.setSmallIcon(smallIconResId);

			final Intent launchIntent = new Intent(context,
					UnityPlayerNativeActivity.class);
		
			// CLEAR_TOP with SINGLE_TOP reuses a running instance of the activity and drops
			// activities above it, instead of stacking a new one.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The fixed request code means every notification shares one PendingIntent, which
			// FLAG_UPDATE_CURRENT refreshes on each post.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					1001, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setContentIntent(contentIntent);
			notification.setAutoCancel(true);

			Notification notificationObj = notification.build();
			// Assigning defaults after build overwrites any default flags the builder set, leaving
			// only the default sound.
			notificationObj.defaults = Notification.DEFAULT_SOUND;

			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(id, notificationObj);
		}
		else
			Log.d("Unity","Application Running");
	}
}
