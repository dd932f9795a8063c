package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request. It carries nothing: the stand-in serves every request.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
