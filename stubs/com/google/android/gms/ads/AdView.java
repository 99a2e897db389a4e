// Stand-in for the Google Mobile Ads banner: a plain empty View; no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Ignores the request and fetches nothing, unlike the library.
	 */
	public void loadAd(AdRequest request) {
	}
}
