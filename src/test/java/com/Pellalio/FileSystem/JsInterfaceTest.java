/*
 * Robolectric tests of the JsInterface bridge that MainActivity attaches to its WebView, of the
 * FileUtils and GalleryLockUtils helpers, and of the bundled HTML and icon assets. Each test
 * clears static state, builds a fresh activity, takes the bridge from the shadow WebView and
 * writes real files under the emulated external storage root. Listings are compared as exact
 * strings built by entry, so key order and spacing in the bridge's output matter.
 */
package com.Pellalio.FileSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class JsInterfaceTest {
	private MainActivity activity;
	private JsInterface bridge;
	private File root;

	@Before
	public void start() {
		// Both collections are static and outlive each activity, so they are cleared before setup;
		// otherwise one test's navigation history and cached icons would leak into the next.
		JsInterface.fileHistory.clear();
		FileUtils.iconItems.clear();
		activity = Robolectric.setupActivity(MainActivity.class);
		WebView webView = activity.findViewById(R.id.webview);
		// This is the same object the page's script reaches under the name JsInterface.
		bridge = (JsInterface) shadowOf(webView).getJavascriptInterface("JsInterface");
		root = Environment.getExternalStorageDirectory();
	}

	/**
	 * Creates missing parent folders so nested paths such as docs/note can be written directly,
	 * and returns the file for use in expectations.
	 */
	private static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file;
	}

	/**
	 * Builds one entry exactly as the bridge prints it: a JavaScript object literal with unquoted
	 * keys rather than JSON.
	 */
	private String entry(boolean isDir, File file, String icon) {
		return "{isDir : " + isDir + ",path : \"" + file.getPath() + "\", icon : \"" + icon + "\", name : \"" + file.getName() + "\"}";
	}

	private void addViewer(String pkg, IntentFilter filter) {
		ComponentName viewer = new ComponentName(pkg, pkg + ".Viewer");
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.addActivityIfNotPresent(viewer);
		// Implicit activity intents only resolve to filters that carry the DEFAULT category, so
		// without it the fake viewer would never match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void listsSortedEntriesWithTheirIcons() throws Exception {
		File dir = new File(root, "b");
		dir.mkdirs();
		File unknown = write(new File(root, "a.xyz"), "a");
		File image = write(new File(root, "c.png"), "c");
		write(new File(root, "d.pdf"), "d");
		// With a PDF viewer registered, d.pdf is expected to get an inline base64 JPEG icon. The
		// unknown extension gets file.png, and the PNG uses its own path as its icon.
		addViewer("com.example.pdf", new IntentFilter(Intent.ACTION_VIEW, "application/pdf"));

		String list = bridge.getFileList();
		// The order is by name alone (a.xyz, b, c.png, d.pdf), so the folder b sits between the
		// files rather than ahead of them.
		String start = "[" + entry(false, unknown, "file.png") + "," + entry(true, dir, "Folder.png") + ","
				+ entry(false, image, image.getPath()) + ",{isDir : false,path : \"" + root.getPath() + "/d.pdf\", icon : \"data:image/jpg;base64,";
		assertTrue(list, list.startsWith(start));
		assertTrue(list.endsWith("\", name : \"d.pdf\"}]"));
		// Cuts the icon data out from between the fixed prefix and the name field, so the test
		// only needs the bytes to decode to a 32-pixel-wide image.
		byte[] jpeg = Base64.decode(list.substring(start.length(), list.lastIndexOf("\", name")), Base64.DEFAULT);
		assertEquals(32, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
	}

	@Test
	public void emptyFolderIsTheEmptyDirEntry() {
		File dir = new File(root, "empty");
		dir.mkdirs();
		// An empty folder gives one placeholder entry with path EmptyDir, rather than an empty
		// array.
		assertEquals("[{isDir : false,path : \"EmptyDir\", icon : \"\", name : \"\"}]", bridge.getFileList(dir.getPath()));
	}

	@Test
	public void opensAFolderThenGoesUpAndBack() throws Exception {
		// With no history yet, going back yields an empty string.
		assertEquals("", bridge.getFileListBack());
		File dir = new File(root, "docs");
		File note = write(new File(dir, "note"), "n");
		String rootList = bridge.getFileList();
		String dirList = "[" + entry(false, note, "file.png") + "]";

		assertEquals(dirList, bridge.getFileList(dir.getPath()));
		assertEquals(rootList, bridge.getFileParent(dir.getPath()));
		assertEquals(dirList, bridge.getFileListBack());
		assertEquals(rootList, bridge.getFileListBack());
		// The filesystem root has no parent, so the result is an empty string.
		assertEquals("", bridge.getFileParent("/"));
	}

	@Test
	public void showFileViewsItWithItsMimeType() {
		// The type is chosen from the extension regardless of case, and a name with no extension
		// falls back to text/plain.
		bridge.ShowFile("/sdcard/Doc.PDF");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/Doc.PDF")), intent.getData());
		assertEquals("application/pdf", intent.getType());

		bridge.ShowFile("/sdcard/notes");
		assertEquals("text/plain", shadowOf(activity).getNextStartedActivity().getType());
	}

	@Test
	public void openMarketFallsBackToTheWebStore() {
		shadowOf(activity.getApplication()).checkActivities(true);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("http");
		addViewer("com.example.browser", web);
		bridge.openMarket(bridge.getPackName());
		assertEquals("http://play.google.com/store/apps/details?id=com.Pellalio.FileSystem",
				shadowOf(activity).getNextStartedActivity().getDataString());

		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addDataScheme("market");
		addViewer("com.example.store", market);
		bridge.openMarket(bridge.getPackName());
		assertEquals("market://details?id=com.Pellalio.FileSystem", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void fileUtilsCopyDeleteAndRead() throws Exception {
		File src = write(new File(root, "src.txt"), "one\ntwo");
		// Every line read gets a trailing newline, the last one included, so "one\ntwo" comes back
		// as "one\ntwo\n".
		assertEquals("one\ntwo\n", FileUtils.ReadFromFile(src.getPath()));
		// Copy writes into .FilesOfApp under the storage root, using the given name.
		assertEquals(new File(root, ".FilesOfApp/copy.txt"), FileUtils.Copy(src, "copy.txt"));
		assertEquals("one\ntwo\n", FileUtils.ReadFromFile(root + "/.FilesOfApp/copy.txt"));

		File copy = FileUtils.CopyWithPath(src, root + "/other.txt", activity);
		assertEquals("one\ntwo\n", FileUtils.ReadFromFile(copy.getPath()));
		assertTrue(FileUtils.Delete(src, activity));
		assertFalse(src.exists());
		// Copy takes no context and sends no broadcast, so index 0 is the media scan from
		// CopyWithPath and index 1 is the one from Delete.
		List<Intent> scans = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(Uri.fromFile(copy), scans.get(0).getData());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(1).getAction());
		assertEquals(Uri.fromFile(src), scans.get(1).getData());
		// A missing source gives null rather than an exception.
		assertNull(FileUtils.Copy(new File(root, "missing"), "x"));
	}

	@Test
	public void pathNamesRoundTrip() {
		String name = GalleryLockUtils.PathToName("/sdcard/a/b.jpg");
		// The encoded name must hold no slash, so it can serve as a single file name and still
		// decode back to the full path.
		assertFalse(name.contains("/"));
		assertEquals("/sdcard/a/b.jpg", GalleryLockUtils.NameToPath(name));
	}

	@Test
	public void pagesDefineWhatTheActivityCalls() throws Exception {
		String files = read("files.html");
		// The activity calls these page functions by name through javascript: URLs. Note that the
		// page's back function is named getListOfFilesBack, not getFileListBack as on the bridge.
		for (String function : new String[] {"getFileList(", "getFileParent(", "getListOfFilesBack("})
			assertTrue(function, files.contains("function " + function));
		assertTrue(read("index.html").contains("JsInterface.openMarket(JsInterface.getPackName())"));
		// The listing refers to these two icons by name, so they must exist as assets; open throws
		// if either is missing.
		activity.getAssets().open("Folder.png").close();
		activity.getAssets().open("file.png").close();
	}

	private String read(String asset) throws IOException {
		InputStream in = activity.getAssets().open(asset);
		// The \A delimiter makes the whole stream a single token.
		String text = new Scanner(in).useDelimiter("\\A").next();
		in.close();
		return text;
	}
}
