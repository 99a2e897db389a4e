/*
 * Robolectric tests of MainActivity's wiring: start-up flags, the banner and bridge, the buttons
 * and back key that drive the page through javascript: URLs, the WebView client's handling of
 * pages and outside links, and the close menu. Each test clears the static history before building
 * a fresh activity, and reads what the WebView was told to load from its shadow, since no script
 * runs.
 */
package com.Pellalio.FileSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private WebView webView;

	@Before
	public void start() {
		JsInterface.fileHistory.clear();
		activity = Robolectric.setupActivity(MainActivity.class);
		webView = activity.findViewById(R.id.webview);
	}

	private String lastUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void startShowsFilesPageWithBannerAndBridge() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		LinearLayout banner = activity.findViewById(R.id.linearLayoutAdMob);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertTrue(shadowOf(webView).getJavascriptInterface("JsInterface") instanceof JsInterface);
		assertEquals("file:///android_asset/files.html", lastUrl());
		// With the stub, loadAd marks the ad loaded at once, so start-up must already have called
		// LoadInt.
		assertTrue(InterstitialAdmob.interstitial.isLoaded());
	}

	@Test
	public void buttonsRunThePageFunctions() {
		activity.findViewById(R.id.SaveImage).performClick();
		assertEquals("javascript:getFileParent();", lastUrl());
		activity.findViewById(R.id.backImage).performClick();
		assertEquals("javascript:getListOfFilesBack();", lastUrl());
		activity.findViewById(R.id.GetImage).performClick();
		assertEquals("javascript:getFileList();", lastUrl());
		// Listing from the button records the absolute storage root as the first history entry.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), JsInterface.fileHistory.get(0));
	}

	@Test
	public void backGoesBackThenHomeThenLeaves() {
		// Trace: with one history entry, Back steps the page back. With none, it loads index.html
		// and shows the interstitial. A further Back, now on the index page, finishes the
		// activity.
		JsInterface.fileHistory.add("/");
		activity.onBackPressed();
		assertEquals("javascript:getListOfFilesBack();", lastUrl());

		JsInterface.fileHistory.clear();
		activity.onBackPressed();
		assertEquals("file:///android_asset/index.html", lastUrl());
		// The stub's show clears loaded, so false here proves the interstitial was shown.
		assertFalse(InterstitialAdmob.interstitial.isLoaded());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerHiddenOnlyOnIndexPage() {
		View banner = activity.findViewById(R.id.linearLayoutAdMob);
		// Only the index page hides the banner; any other finished page makes it visible again.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/index.html");
		assertEquals(View.GONE, banner.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/files.html");
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void linksLeavingTheAssetPagesOpenOutsideTheWebView() {
		// Asset URLs load inside the WebView. Any other URL starts an outside activity and leaves
		// the WebView on its last page.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/index.html");
		assertEquals("file:///android_asset/index.html", lastUrl());
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/");
		assertEquals("file:///android_asset/index.html", lastUrl());
		assertEquals("http://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void closeEndsTheProcess() {
		Menu menu = new PopupMenu(activity, webView).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_close));
		assertTrue(activity.closeApp);
		// ShadowProcess only records the kill, so the test keeps running and can check it.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
