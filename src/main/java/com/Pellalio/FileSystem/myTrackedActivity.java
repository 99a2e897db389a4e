/*
 * Declares an Activity subclass that adds nothing to Activity's behavior.
 */
package com.Pellalio.FileSystem;

import android.app.Activity;

public class myTrackedActivity extends Activity {
}
