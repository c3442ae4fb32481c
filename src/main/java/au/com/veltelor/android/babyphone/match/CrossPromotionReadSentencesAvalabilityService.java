/*
 * Lets a host activity check whether another app is installed, open that app's store listing, or
 * launch it. isAvailable queries the other app's content provider, findApp opens a market: details
 * URI, and openApp starts the other app's launcher activity by its explicit component name.
 */
package au.com.veltelor.android.babyphone.match;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class CrossPromotionReadSentencesAvalabilityService {

	private static final Uri APP_URI = Uri.parse("content://au.com.veltelor.android.readsentences.providers.AvalabilityProvider");

	private final Activity activity;

	public CrossPromotionReadSentencesAvalabilityService(Activity activity) {
		this.activity = activity;
	}

	public boolean isAvailable() {
		// Returns true only when a cursor comes back holding at least one row. A null cursor, as
		// when no provider answers the URI, counts as not available.
		Cursor managedQuery = activity.managedQuery(APP_URI, null, null, null, null);
		return managedQuery != null && managedQuery.getCount() > 0;
	}

	public void findApp() {
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse("market://details?id=au.com.veltelor.android.readsentences"));
		activity.startActivity(myIntent);
	}

	public void openApp() {
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		myIntent.setComponent(ComponentName.unflattenFromString("au.com.veltelor.android.readsentences/au.com.veltelor.android.readsentences.ui.BootstrapActivity"));
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER );
		activity.startActivity(myIntent);
	}
}
