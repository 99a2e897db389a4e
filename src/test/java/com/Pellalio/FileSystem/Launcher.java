/*
 * Prints the page the activity loads and the bridge's root listing for a chosen folder, for
 * inspection by eye. It asserts nothing, so it passes whenever setup succeeds.
 */
package com.Pellalio.FileSystem;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

// Starts the app as the phone does, outside the normal test run:
// mvn -q test -Dtest=Launcher -Dstorage=DIR
// Robolectric's WebView runs no JavaScript, so this calls the bridge as files.html does when it loads.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		// Storage must be set before the activity is created so that the listing reads this
		// folder; without the property it is the working directory.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage", ".")).toAbsolutePath());
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		WebView webView = activity.findViewById(R.id.webview);
		JsInterface bridge = (JsInterface) shadowOf(webView).getJavascriptInterface("JsInterface");
		System.out.println("Page: " + webView.getUrl());
		System.out.println("getFileList(): " + bridge.getFileList());
	}
}
