// Stand-in for the Google Mobile Ads banner size.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no width or height, unlike the library's LARGE_BANNER.
	 */
	public static final AdSize LARGE_BANNER = new AdSize();
}
