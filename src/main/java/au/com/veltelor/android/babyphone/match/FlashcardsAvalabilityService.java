/*
 * Lets a host activity detect, find in the store, or launch another app. isAppAvailable asks that
 * app's content provider for rows, findApp views its market: details page, and openApp starts its
 * BootstrapActivity through an explicit component.
 */
package au.com.veltelor.android.babyphone.match;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class FlashcardsAvalabilityService {
	private static final Uri APP_URI = Uri.parse("content://au.com.exampledev.android.flashcards.alphabets.providers.AvalabilityProvider");

	private final Activity activity;

	public FlashcardsAvalabilityService(Activity activity) {
		this.activity = activity;
	}

	public boolean isAppAvailable() {
		// An installed app is recognised only by its provider returning a non-null cursor with a
		// count above zero.
		Cursor managedQuery = activity.managedQuery(APP_URI, null, null, null, null);
		return managedQuery != null && managedQuery.getCount() > 0;
	}

	public void findApp() {
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse("market://details?id=au.com.exampledev.android.flashcards.alphabets"));
		activity.startActivity(myIntent);
	}

	public void openApp() {
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		// startActivity throws ActivityNotFoundException when this component is not installed, so
		// isAppAvailable is the check to make first.
		myIntent.setComponent(ComponentName.unflattenFromString("au.com.exampledev.android.flashcards.alphabets/au.com.exampledev.android.flashcards.alphabets.ui.BootstrapActivity"));
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER );
		activity.startActivity(myIntent);
	}
}
