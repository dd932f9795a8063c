/*
 * Turns incoming push broadcasts into a status-bar notification. onReceive stores the context in
 * ctx, reads the message type and URL-decodes the message extra as UTF-8. For anything but the
 * send-error and deleted types it calls sendNotification, which relies on ctx being set first.
 */
package com.weldania.androidplugin;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyReceiver extends BroadcastReceiver {

	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	private Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		ctx = context;
		Log.i("Unity", "ctx ============== " + ctx + " , " + context);

		String messageType = gcm.getMessageType(intent);
		String message = intent.getStringExtra("message");
		// Starts empty, so a missing extra or a failed decode still yields a notification, with
		// empty text.
		String decodedString = "";
		try {
			if (message != null) {
				decodedString = URLDecoder.decode(message, "UTF-8");
			}
			Log.i("Unity", "decodedString ============== " + decodedString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			Log.i("Unity", "error ============== ");
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			Log.i("Unity", "MESSAGE_TYPE_DELETED ============== ");
		} else {
			// Every other type, including ordinary messages, is shown to the user.
			sendNotification(decodedString);

		}
		setResultCode(Activity.RESULT_OK);
	}

	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(ctx, UnityPlayerNativeActivity.class);

		// The fixed request code with FLAG_UPDATE_CURRENT makes every notification reuse and
		// update one PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 1001, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Icon and title are looked up by name in the host package, so the app must supply a
		// drawable icon36 and a string app_name.
		int icon_id = ctx.getResources().getIdentifier("icon36", "drawable", ctx.getPackageName());
		int title_id = ctx.getResources().getIdentifier("app_name", "string", ctx.getPackageName());
		String titleStr = ctx.getString(title_id);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx).setSmallIcon(icon_id).setContentTitle(titleStr).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		// The fixed NOTIFICATION_ID means a newer message replaces the one already shown rather
		// than adding another.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
