/*
 * Makes no database change, so an upgrade through version 14 only advances the stored version.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0014_PropertiesInitializeLastAskedToRate implements MigrationTo {
    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
    }

    @Override
    public int toVersion() {
        return 14;
    }
}
