/*
 * Checks the ads plug-in on a Robolectric MainActivity. It tests where AddAds places the top,
 * middle and bottom banners once the content is laid out at 800×1200. It also checks that a second
 * AddAds reuses the three containers and drops the old banner, that RemoveAds empties them, and
 * that the full-screen ad shows only after its load callback has run.
 */
package com.weldania.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidAdsTest {

	/**
	 * The content is measured at this exact size, so that positions can be compared in pixels;
	 * banner sizes still scale with the display density.
	 */
	private static final int WIDTH = 800;
	private static final int HEIGHT = 1200;

	private MainActivity activity;
	private ViewGroup content;
	private AndroidAds ads;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		ads = new AndroidAds(activity);
	}

	@Test
	public void mainActivityIsCreatedAndResumed() {
		assertTrue(activity.isResumed());
	}

	@Test
	public void addAdsPlacesEachSlotOverTheContent() {
		ads.AddAds(true, true, true, "top-key", "middle-key", "bottom-key", 1, 2, 4);
		shadowOf(Looper.getMainLooper()).idle();
		// Measuring and laying out by hand gives getTop, getHeight and getWidth real values to
		// compare.
		content.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
		content.layout(0, 0, WIDTH, HEIGHT);
		float density = activity.getResources().getDisplayMetrics().density;

		AdView top = adWithKey("top-key");
		assertEquals(0, top(top));
		// Sizes are AdSize dp times density. For example, at density 1.0 a 250 px middle banner is
		// centred at (1200 - 250) / 2 = 475.
		assertEquals(Math.round(50 * density), top.getHeight());

		AdView middle = adWithKey("middle-key");
		assertEquals(Math.round(250 * density), middle.getHeight());
		// The ints widen to doubles here, so the third argument is a tolerance of 1 px for
		// rounding when centring.
		assertEquals((HEIGHT - middle.getHeight()) / 2, top(middle), 1);

		AdView bottom = adWithKey("bottom-key");
		assertEquals(Math.round(728 * density), bottom.getWidth());
		assertEquals(HEIGHT, top(bottom) + bottom.getHeight());

		// A second call with only the top slot is expected to keep three containers rather than
		// add more, and to detach the previous top banner.
		ads.AddAds(true, false, false, "new-top-key", null, null, 1, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, content.getChildCount());
		assertNull(top.getParent());
		adWithKey("new-top-key");
	}

	@Test
	public void removeAdsEmptiesEveryContainer() {
		// Called with nothing added: the content must stay empty, with no containers created.
		ads.RemoveAds();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, content.getChildCount());

		ads.AddAds(true, true, true, "top-key", "middle-key", "bottom-key", 1, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		ads.RemoveAds();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, content.getChildCount());
		for (int i = 0; i < content.getChildCount(); i++) {
			assertEquals(0, ((ViewGroup) content.getChildAt(i)).getChildCount());
		}
	}

	@Test
	public void callFullAdShowsTheInterstitialOnceLoaded() {
		ads.CallFullAd("full-key");
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Takes child 0 of each container as its banner, so an emptied container would fail the cast
	 * or call rather than be skipped.
	 */
	private AdView adWithKey(String key) {
		for (int i = 0; i < content.getChildCount(); i++) {
			View ad = ((ViewGroup) content.getChildAt(i)).getChildAt(0);
			if (key.equals(((AdView) ad).getAdUnitId())) {
				return (AdView) ad;
			}
		}
		throw new AssertionError("no container holds the ad " + key);
	}

	/**
	 * Banners sit inside per-slot containers, so their position in the content is the container's
	 * top plus the banner's top within it.
	 */
	private static int top(View ad) {
		return ((View) ad.getParent()).getTop() + ad.getTop();
	}
}
