/*
 * Shows full-screen interstitial ads and up to three banner slots (top, middle, bottom) over the
 * current activity. CallFullAd loads an interstitial and shows it as soon as it loads. AddAds
 * gives each enabled slot a new AdView and puts it into that slot's LinearLayout container once
 * its ad loads. RemoveAds destroys each slot's current banner and clears its container reference.
 * The AdView and container fields are shared by all three methods, and the work that touches views
 * is posted with runOnUiThread.
 */
package com.weldania.androidplugin;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidAds {

	/**
	 * Activity that hosts the ads; every AdView, InterstitialAd and container is created with it,
	 * and containers are added to its content.
	 */
	private Activity act;
	private AdView adViewTop;
	private AdView adViewMiddle;
	private AdView adViewBottom;
	private InterstitialAd interstitial;
	/**
	 * A container is created on its slot's first successful load and then kept, so later banners
	 * for that slot go into the same container until RemoveAds clears it.
	 */
	private LinearLayout layoutTop;
	private LinearLayout layoutMiddle;
	private LinearLayout layoutBottom;

	public AndroidAds(Activity currentActivity) {
		act = currentActivity;
	}

	public void CallFullAd(final String Key) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Log.i("Unity", Key);

				interstitial = new InterstitialAd(act);
				interstitial.setAdUnitId(Key);

				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);

				interstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						super.onAdClosed();
						Log.i("Unity", "Ad closed");
					};

					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						Log.e("Unity", "Ad load failed");
					};

					public void onAdLoaded() {
						super.onAdLoaded();
						// Showing from onAdLoaded puts the interstitial on screen as soon as it is
						// ready; a failed load is only logged.
						interstitial.show();
					};
				});
			}
		});
	}

	/**
	 * Each flag enables one slot, and its key and size code apply only to that slot. Size codes
	 * follow getAdSize, where 1 to 5 are valid. Calling again with a slot enabled replaces that
	 * slot's AdView, and the earlier one is destroyed.
	 */
	public void AddAds(boolean isTop, boolean isBottom, boolean isMiddle, final String topKey, final String middleKey, final String bottomKey, final int topSize, final int middleSize, final int bottomSize) {

		if (isTop) {
			// The old banner is captured before the field is replaced, because the runnable runs
			// later and must destroy this one rather than the new AdView.
			final AdView oldTop = adViewTop;
			adViewTop = new AdView(act);

			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The slot's earlier banner leaves its container and is destroyed; the new one
					// takes its place there once loaded.
					dropBanner(layoutTop, oldTop);

					AdSize mAdSize = getAdSize(topSize);
					AdRequest adRequest = new AdRequest.Builder().build();
					adViewTop.setAdUnitId(topKey);
					adViewTop.setAdSize(mAdSize);

					adViewTop.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							// On the slot's first load the container does not exist yet, so it is
							// built, given the banner and added over the activity's content; after
							// that each banner goes into the existing container.
							if (layoutTop == null) {
								act.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										layoutTop = new LinearLayout(act);
										layoutTop.addView(adViewTop);
										// WRAP_CONTENT in both directions leaves the container at
										// the content view's top-left corner.
										act.addContentView(layoutTop, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
									}
								});
							} else {
								layoutTop.addView(adViewTop);
							}
						}
					});

					adViewTop.loadAd(adRequest);
				}
			});
		}

		if (isMiddle) {
			final AdView oldMiddle = adViewMiddle;
			adViewMiddle = new AdView(act);

			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dropBanner(layoutMiddle, oldMiddle);

					AdSize mAdSize = getAdSize(middleSize);
					AdRequest adRequest = new AdRequest.Builder().build();
					adViewMiddle.setAdUnitId(middleKey);
					adViewMiddle.setAdSize(mAdSize);

					adViewMiddle.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							if (layoutMiddle == null) {
								act.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										layoutMiddle = new LinearLayout(act);
										layoutMiddle.addView(adViewMiddle);
										// A full-height container with CENTER_VERTICAL gravity
										// keeps the ad in the screen's vertical middle.
										layoutMiddle.setGravity(Gravity.CENTER_VERTICAL);

										act.addContentView(layoutMiddle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
									}
								});
							} else {
								layoutMiddle.addView(adViewMiddle);
							}
						}
					});

					adViewMiddle.loadAd(adRequest);
				}
			});
		}

		if (isBottom) {

			final AdView oldBottom = adViewBottom;
			adViewBottom = new AdView(act);

			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dropBanner(layoutBottom, oldBottom);

					AdSize mAdSize = getAdSize(bottomSize);
					AdRequest adRequest = new AdRequest.Builder().build();
					adViewBottom.setAdUnitId(bottomKey);
					adViewBottom.setAdSize(mAdSize);

					adViewBottom.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							if (layoutBottom == null) {
								act.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										layoutBottom = new LinearLayout(act);
										layoutBottom.addView(adViewBottom);
										// A full-height container with BOTTOM gravity pins the
										// banner to the bottom edge of the screen.
										layoutBottom.setGravity(Gravity.BOTTOM);

										act.addContentView(layoutBottom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
									}
								});
							} else {
								layoutBottom.addView(adViewBottom);
							}
						}
					});

					adViewBottom.loadAd(adRequest);
				}
			});
		}
	}

	// Takes a slot's earlier banner out of its container, if it has one, and destroys it.
	private void dropBanner(LinearLayout layout, AdView oldAdView) {
		if (oldAdView != null) {
			if (layout != null) {
				layout.removeView(oldAdView);
			}
			oldAdView.destroy();
		}
	}

	// Maps the caller's size code to a banner size; unknown codes give null.
	private AdSize getAdSize(int size) {
		AdSize mAdSize = null;
		// For example, code 4 gives LEADERBOARD, while 0 or 6 match no case and leave the size
		// null.
		switch (size) {
		case 1:
			mAdSize = AdSize.BANNER;
			break;
		case 2:
			mAdSize = AdSize.MEDIUM_RECTANGLE;
			break;
		case 3:
			mAdSize = AdSize.FULL_BANNER;
			break;
		case 4:
			mAdSize = AdSize.LEADERBOARD;
			break;
		case 5:
			mAdSize = AdSize.SMART_BANNER;
			break;
		}
		return mAdSize;
	}

	public void RemoveAds() {
		Log.e("Unity", "RemoveAds");
		if (adViewTop != null) {

			// Each slot is cleared on the UI thread; nulling the container makes the slot's next
			// loaded banner build and add a new one.
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (layoutTop != null) {
						layoutTop.removeView(adViewTop);
						layoutTop = null;
					}
					adViewTop.destroy();
				}
			});
		}

		if (adViewMiddle != null) {

			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (layoutMiddle != null) {
						layoutMiddle.removeView(adViewMiddle);
						layoutMiddle = null;
					}
					adViewMiddle.destroy();
				}
			});
		}

		if (adViewBottom != null) {

			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (layoutBottom != null) {
						layoutBottom.removeView(adViewBottom);
						layoutBottom = null;
					}
					adViewBottom.destroy();
				}
			});
		}
	}
}
