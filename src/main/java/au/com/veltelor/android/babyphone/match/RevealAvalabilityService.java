/*
 * Lets a host activity detect, promote or launch another app. isAppAvailable queries that app's
 * content provider, findApp opens its market: details page, and openApp starts its launcher
 * activity by explicit component name.
 */
package au.com.veltelor.android.babyphone.match;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class RevealAvalabilityService {

	private static final Uri REVEAL_URI = Uri.parse("content://au.com.veltelor.android.reveal.providers.AvalabilityProvider");

	private final Activity activity;

	public RevealAvalabilityService(Activity activity) {
		this.activity = activity;
	}

	public boolean isAppAvailable() {
		Cursor managedQuery = activity.managedQuery(REVEAL_URI, null, null, null, null);
		// Returns true only for a non-null cursor with one or more rows; anything else counts as
		// not installed.
		return managedQuery != null && managedQuery.getCount() > 0;
	}

	public void findApp() {
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse("market://details?id=au.com.veltelor.android.reveal"));
		activity.startActivity(myIntent);
	}

	public void openApp() {
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		// startActivity throws ActivityNotFoundException when this component is absent, so
		// isAppAvailable is the check to make before calling openApp.
		myIntent.setComponent(ComponentName.unflattenFromString("au.com.veltelor.android.reveal/au.com.veltelor.android.reveal.ui.BootstrapActivity"));
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER );
		activity.startActivity(myIntent);
	}
}
