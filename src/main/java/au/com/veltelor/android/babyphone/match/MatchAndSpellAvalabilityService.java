/*
 * Lets a host activity detect, promote or launch another app. isAppAvailable queries that app's
 * content provider, findApp views its market: listing, and openApp starts its launcher activity
 * through an explicit component name.
 */
package au.com.veltelor.android.babyphone.match;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class MatchAndSpellAvalabilityService {
	private static final Uri APP_URI = Uri.parse("content://au.com.veltelor.android.match.providers.AvalabilityProvider");

	private final Activity activity;

	public MatchAndSpellAvalabilityService(Activity activity) {
		this.activity = activity;
	}

	public boolean isAppAvailable() {
		Cursor managedQuery = activity.managedQuery(APP_URI, null, null, null, null);
		// A null cursor or zero rows both mean the app is not available.
		return managedQuery != null && managedQuery.getCount() > 0;
	}

	public void findApp() {
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse("market://details?id=au.com.veltelor.android.match"));
		activity.startActivity(myIntent);
	}

	public void openApp() {
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		// startActivity throws ActivityNotFoundException if this component is not installed, so
		// callers should check isAppAvailable before calling openApp.
		myIntent.setComponent(ComponentName.unflattenFromString("au.com.veltelor.android.match/au.com.veltelor.android.match.ui.BootstrapActivity"));
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER );
		activity.startActivity(myIntent);
	}
}
