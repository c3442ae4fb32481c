/*
 * Adds call_status to calls with the default 'ENABLED', which existing rows take on. From here on,
 * positional inserts into calls need five values.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0010_AddStatusColumnToCallsTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("ALTER TABLE calls add column call_status default 'ENABLED';");
    }

    @Override
    public int toVersion() {
        return 10;
    }
}
