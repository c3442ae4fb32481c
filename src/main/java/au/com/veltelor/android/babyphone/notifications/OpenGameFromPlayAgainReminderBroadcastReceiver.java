/*
 * When the reminder notification is tapped, records the offer as claimed in UnlockedRegistry and
 * then launches BootstrapActivity.
 */
package au.com.veltelor.android.babyphone.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import au.com.veltelor.android.babyphone.registry.UnlockedRegistry;
import au.com.veltelor.android.babyphone.ui.BootstrapActivity;

public class OpenGameFromPlayAgainReminderBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new UnlockedRegistry(context).offerClaimed();

		Intent startIntent = new Intent(context, BootstrapActivity.class);
		// A receiver's context has no task of its own, so NEW_TASK is required to start an
		// activity from it.
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startIntent);
	}
}
