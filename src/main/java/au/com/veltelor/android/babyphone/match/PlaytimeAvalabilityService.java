/*
 * Lets a host activity detect, promote or launch another app. isAppAvailable asks that app's
 * content provider for rows, findApp views its market: listing, and openApp starts its launcher
 * activity by explicit component.
 */
package au.com.veltelor.android.babyphone.match;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class PlaytimeAvalabilityService {

	private static final Uri APP_URI = Uri.parse("content://au.com.veltelor.android.playtime.providers.AvalabilityProvider");

	private final Activity activity;

	public PlaytimeAvalabilityService(Activity activity) {
		this.activity = activity;
	}

	public boolean isAppAvailable() {
		Cursor managedQuery = activity.managedQuery(APP_URI, null, null, null, null);
		// A null cursor or an empty one means the app is absent.
		return managedQuery != null && managedQuery.getCount() > 0;
	}

	public void findApp() {
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse("market://details?id=au.com.veltelor.android.playtime"));
		activity.startActivity(myIntent);
	}

	public void openApp() {
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		// startActivity throws ActivityNotFoundException if this component is missing, so run the
		// isAppAvailable check before opening the app.
		myIntent.setComponent(ComponentName.unflattenFromString("au.com.veltelor.android.playtime/au.com.veltelor.android.playtime.ui.BootstrapActivity"));
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER );
		activity.startActivity(myIntent);
	}
}
