/*
 * Single screen that hosts a WebView showing the bundled files.html page and exposes a JsInterface
 * to it under the name 'JsInterface'. Toolbar buttons and the Back key run functions defined in
 * the page, and Back checks the static JsInterface.fileHistory to choose between stepping back in
 * the listing and returning to index.html. A banner ad sits in linearLayoutAdMob, hidden while
 * index.html is shown; InterstitialAdmob.LoadInt runs at start-up and ShowInt on one Back path.
 */
package com.Pellalio.FileSystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

public class MainActivity extends myTrackedActivity {
	private WebView webView;
	private AdView adView;
	private String curUrl = "file:///android_asset/files.html";
	static Bitmap workImage = null;
	static Bitmap workImageToSave = null;
	public boolean closeApp = false; 
	public Activity curActivity = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		setContentView(R.layout.activity_main);
		//Keep screen on
		 getWindow().setFlags( 
			      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
			      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 CookieManager.getInstance().setAcceptCookie(true);
		 InterstitialAdmob.LoadInt(this);
		 AddAdMob();
		webView = findViewById(R.id.webview);
		webView.getSettings().setDomStorageEnabled(true);
		  webView.getSettings().setDatabaseEnabled(true);
		  // Database path is built from the package name under the app's private data directory.
		  String databasePath = "/data/data/" + getPackageName() + "/databases/";
		  webView.getSettings().setDatabasePath(databasePath);
		JsInterface javascriptinterface = new  JsInterface(this);
		
		webView.addJavascriptInterface( javascriptinterface,"JsInterface");
		// Called before any page loads and its result discarded: it sets lastPath to the storage
		// root so later moves push a real path.
		javascriptinterface.getFileList();
		
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// only the app's own pages get the file bridge; other links go to the app that takes them
				if (!url.startsWith("file:///android_asset/")) {
					try {
						// A missing handler is ignored and the WebView stays on its page, since
						// true is returned below.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				} else if (!isNetworkAvailable()) {
					view.loadUrl(url);
				} else {
					view.loadUrl(url);
				}
				// Returning true means the WebView does not load the URL itself; asset pages load
				// only through the loadUrl calls above.
				return true;
			}
			 @Override
			    public void onPageFinished(WebView view, String url) {
				 
				 LinearLayout ll = findViewById(R.id.linearLayoutAdMob);
			        
				 	// The ad container is hidden on index.html and shown on every other page.
				 	if(url.contains("asset/index.html"))
				 		ll.setVisibility(View.GONE);
				 	else
				 		ll.setVisibility(View.VISIBLE);

			    }
		});

		if (!isNetworkAvailable()) {
			webView.loadUrl(curUrl);
		} else {
			webView.loadUrl(curUrl);
		
		}
		setButtons();
	}
	private void  setButtons(){
		ImageView buttonHome = findViewById(R.id.GetImage);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					// getFileList() records no history, so the storage root is pushed here to give
					// Back a step after going home.
					JsInterface.fileHistory.add(Environment.getExternalStorageDirectory().getAbsolutePath());
					webView.loadUrl("javascript:getFileList();");
		}
		});
		ImageView buttonUp = findViewById(R.id.SaveImage);
		buttonUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					webView.loadUrl("javascript:getFileParent();");
				
			}
		});
		
		ImageView buttonBack = findViewById(R.id.backImage);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl("javascript:getListOfFilesBack();");
			}
		});		
	}
	
	private void AddAdMob() {

		// The banner is created in code and added to linearLayoutAdMob, the same container
		// onPageFinished shows or hides.
		adView = new AdView(this);

		
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		
		adView.setAdSize(AdSize.LARGE_BANNER);
		LinearLayout layout = findViewById(R.id.linearLayoutAdMob);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True whenever any active network is reported, without checking that it is connected.
		return activeNetworkInfo != null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The item is matched by its title text, not its id; killing the process ends the app at
		// once, skipping normal activity teardown.
		if (item.getTitle().toString().equals("Close")) {
			closeApp=true;
			android.os.Process.killProcess(android.os.Process.myPid());
		}	
		
		return true;
	}

				
	@Override
	protected void onPause() {
		
		super.onPause();

	}

	@Override
    protected void onResume() {
          super.onResume();
          // Forwards the resume to the ad object created with this activity.
          startAppAd.onResume();
    }
	 	
	@Override
    public void onBackPressed() {
		 // Three cases: on index.html Back leaves normally; with history it steps back in the
		 // listing; otherwise InterstitialAdmob.ShowInt runs and index.html is loaded.
		 if(webView.getUrl().contains("android_asset/index.html") ){
			 startAppAd.onBackPressed();
		       super.onBackPressed();            
		 }
		 else if(JsInterface.fileHistory.size()>0)
			 webView.loadUrl("javascript:getListOfFilesBack();");
		 else{
			 InterstitialAdmob.ShowInt();
			 webView.loadUrl("file:///android_asset/index.html");
		 }
	 }
}
