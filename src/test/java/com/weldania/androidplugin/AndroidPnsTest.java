/*
 * Checks that push registration posts its form to an HttpServer started for each test on a free
 * local port, and that an empty sender id posts nothing. The handler queues each request as
 * "METHOD body", so the tests wait on the queue with a timeout.
 */
package com.weldania.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidPnsTest {

	/**
	 * Filled on the server's thread and read on the test thread; the blocking queue hands each
	 * form across.
	 */
	private final BlockingQueue<String> forms = new LinkedBlockingQueue<String>();
	private HttpServer server;
	private String url;
	private Activity activity;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which the URL then reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/register", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String form = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("ok".getBytes("UTF-8"));
				exchange.close();
				// Queued only after the response is closed, so the plug-in has had its answer when
				// the test sees the form.
				forms.add(form);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void registrationPostsTheTokenAndValuesAsAForm() throws Exception {
		AndroidPns pns = new AndroidPns(activity, "sender-1", url, "app 1", "a", "b", "c", "d", "e");
		String form = forms.poll(20, TimeUnit.SECONDS);
		// The expected body is form-encoded in field order, so "app 1" becomes app+1 and the token
		// is encoded from pns.regId the same way.
		assertEquals("POST appId=app+1&token=" + URLEncoder.encode(pns.regId, "UTF-8") + "&valueA=a&valueB=b&valueC=c&valueD=d&valueE=e", form);
	}

	@Test
	public void anEmptySenderIdSendsNothing() throws Exception {
		AndroidPns pns = new AndroidPns(activity, "", url, "app", "a", "b", "c", "d", "e");
		// GoogleCloudMessaging.register as shown throws on an empty sender list, so the test waits
		// two seconds for no form and expects regId to stay null.
		assertNull(forms.poll(2, TimeUnit.SECONDS));
		assertNull(pns.regId);
	}
}
