/*
 * Broadcasts push messages with the RECEIVE action and checks what the app's receiver posts. An
 * ordinary message should appear as notification 1, decoded, titled Game and using the icon36
 * drawable. The send-error and deleted-messages types should post nothing.
 */
package com.weldania.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void aPushMessageIsPostedDecoded() {
		// The text is percent-encoded UTF-8 with + for a space, and the expected result is "Hello
		// wörld 你好".
		push(null, "Hello%20w%C3%B6rld+%E4%BD%A0%E5%A5%BD");
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("Game", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hello wörld 你好", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(context.getResources().getIdentifier("icon36", "drawable", context.getPackageName()), notification.icon);
	}

	@Test
	public void sendErrorsAndDeletedMessagesPostNothing() {
		// These match MESSAGE_TYPE_SEND_ERROR and MESSAGE_TYPE_DELETED in GoogleCloudMessaging.
		push("send_error", "lost");
		push("deleted_messages", "gone");
		assertEquals(0, shadowOf(manager).size());
	}

	/**
	 * A null message_type makes getMessageType answer "gcm", an ordinary message; idling the main
	 * looper lets the broadcast reach the receiver before the test checks.
	 */
	private void push(String messageType, String message) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.putExtra("message_type", messageType);
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
