/*
 * Lets a host activity detect, promote or launch another app. isAppAvailable queries that app's
 * content provider, findApp opens its market: details page, and openApp starts its launcher
 * activity by explicit component.
 */
package au.com.veltelor.android.babyphone.match;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class MathAndNumbersAvalabilityService {
	private static final Uri MATHS_APP_URI = Uri.parse("content://au.com.veltelor.android.math.providers.AvalabilityProvider");

	private final Activity activity;

	public MathAndNumbersAvalabilityService(Activity activity) {
		this.activity = activity;
	}

	public boolean isAppAvailable() {
		Cursor managedQuery = activity.managedQuery(MATHS_APP_URI, null, null, null, null);
		// Reports availability only when the provider returns a non-null cursor with at least one
		// row.
		return managedQuery != null && managedQuery.getCount() > 0;
	}

	public void findApp() {
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse("market://details?id=au.com.veltelor.android.math"));
		activity.startActivity(myIntent);
	}

	public void openApp() {
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		// If no app provides this component, startActivity throws ActivityNotFoundException, which
		// is why isAppAvailable is the check to make first.
		myIntent.setComponent(ComponentName.unflattenFromString("au.com.veltelor.android.math/au.com.veltelor.android.math.ui.BootstrapActivity"));
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER );
		activity.startActivity(myIntent);
	}
}
