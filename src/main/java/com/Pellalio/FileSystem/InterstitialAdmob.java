/*
 * Holds one interstitial ad in a static field shared across the app; LoadInt must run before
 * ShowInt, which reads that field and shows the ad only once it has loaded.
 */
package com.Pellalio.FileSystem;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdmob {
	static InterstitialAd interstitial;

	public static void LoadInt(Activity act) {
		interstitial = new InterstitialAd(act);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public static void ShowInt() {
		if (interstitial.isLoaded())
			interstitial.show();
	}
}
