package au.com.veltelor.android.babyphone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import au.com.veltelor.android.babyphone.admob.AdMobConfigurator;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.ui.phone.PhoneActivity;
import au.com.veltelor.android.babyphone.ui.rating.NoAdsKeyDialog;

/**
 * Launcher with no layout of its own. Every opening is counted, and on every fifth one past the
 * two-day mark the no-ads key is offered first, unless ads are already removed.
 */
public class BootstrapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BabyPhoneProperties babyPhoneProperties = new BabyPhoneProperties(this);
        babyPhoneProperties.incrementInterstatialsSourcePageOpenedCount();
        if (babyPhoneProperties.isTimeToShowInterstatials() && !new AdMobConfigurator(this).isRemoveAdsProviderAvailable()) {
            // The dialog moves on itself: later calls loadNextActivity, find finishes this activity.
            new NoAdsKeyDialog(this).show();
        } else {
            loadNextActivity();
        }
    }

    public void loadNextActivity() {
        startActivity(new Intent(this, PhoneActivity.class));
        finish();
    }
}
