/*
 * Registers the device for push messages and reports the registration id to a server. The
 * constructor starts a worker thread that registers with the sender id, then starts SendId. SendId
 * POSTs the id, app id and five caller values as a form and logs the reply.
 */
package com.weldania.androidplugin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AndroidPns {

	/**
	 * Set on the registration thread, so it stays null until registration succeeds and is never
	 * set if registration fails.
	 */
	public String regId;

	public AndroidPns(final Activity act, final String SENDER_ID, final String url, final String appId, final String valueA, final String valueB, final String valueC, final String valueD, final String valueE) {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Prepares a Looper for this worker thread; the Looper.loop call at the end then
				// blocks, keeping the thread alive after the task is started.
				Looper.prepare();

				GoogleCloudMessaging gcm;

				try {
					gcm = GoogleCloudMessaging.getInstance(act);
					// register blocks until the device gets an id or throws IOException, which is
					// why it runs on this thread rather than the caller's.
					regId = gcm.register(SENDER_ID);

					Log.i("Unity", regId.length() + "---" + regId);
					SendId sendId = new SendId();
					sendId.execute(url, regId, appId, valueA, valueB, valueC, valueD, valueE);
				} catch (MalformedURLException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

				Looper.loop();
			}
		});
		t.start();

		try {
			// app_name is looked up by name in the host package; if it is missing, getString
			// throws and the catch only prints the trace.
			int id = act.getResources().getIdentifier("app_name", "string", act.getPackageName());
			String value = act.getString(id);
			Log.i("Unity", "titleStr = " + value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class SendId extends AsyncTask<String, Void, SendId> {

		@Override
		protected SendId doInBackground(String... params) {
			// Parameters are positional and must match the execute call: url, registration id, app
			// id, then valueA to valueE.
			String returnStr = sendPostDataToInternet(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);

			Log.i("Unity", "returnStr = " + returnStr);
			return null;
		}

		public String sendPostDataToInternet(String url, String token, String appid, String valueA, String valueB, String valueC, String valueD, String valueE) {

			HttpPost httppost = new HttpPost(url);
			DefaultHttpClient client = new DefaultHttpClient();

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();

			pairs.add(new BasicNameValuePair("appId", appid));
			pairs.add(new BasicNameValuePair("token", token));
			pairs.add(new BasicNameValuePair("valueA", valueA));
			pairs.add(new BasicNameValuePair("valueB", valueB));
			pairs.add(new BasicNameValuePair("valueC", valueC));
			pairs.add(new BasicNameValuePair("valueD", valueD));
			pairs.add(new BasicNameValuePair("valueE", valueE));

			try {
				httppost.setEntity(new UrlEncodedFormEntity(pairs));
				Log.i("Unity", httppost + "");
				HttpResponse response = client.execute(httppost);

				// Only a 200 response returns its body; any other status, such as 404, falls
				// through to return null, as does any caught exception.
				if (response.getStatusLine().getStatusCode() == 200) {
					String returnStr = EntityUtils.toString(response.getEntity());
					Log.i("Unity", "returnStr = " + returnStr);
					return returnStr;

				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e("Unity", "UnsupportedEncodingException");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.e("Unity", "ClientProtocolException");
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("Unity", "IOException");
			} finally {
				// Closes the connection, whether or not the response body was read.
				client.getConnectionManager().shutdown();
			}

			return null;
		}
	}

}
