// Stand-in for the StartApp ad SDK: does nothing; no ad is fetched or shown.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
	}

	public void onResume() {
	}

	public void onBackPressed() {
	}
}
