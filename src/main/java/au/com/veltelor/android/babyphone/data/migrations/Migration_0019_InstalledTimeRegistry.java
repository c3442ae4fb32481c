/*
 * Calls InstalledRegistry.installedNow with the helper's Context instead of changing any table.
 * Because onCreate replays every step, fresh installs make this call too, as do upgrades from
 * before version 19.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.registry.InstalledRegistry;

public class Migration_0019_InstalledTimeRegistry implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        new InstalledRegistry(context).installedNow();
    }

    @Override
    public int toVersion() {
        return 19;
    }
}
