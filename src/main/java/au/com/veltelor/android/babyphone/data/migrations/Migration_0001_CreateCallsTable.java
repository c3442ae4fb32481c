/*
 * Creates the calls table with columns id, call_type, image and call_sound_id in that order. Later
 * steps insert values by position and rely on this order.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0001_CreateCallsTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("CREATE TABLE calls (id INTEGER PRIMARY KEY AUTOINCREMENT, call_type varchar(255), image BLOB, call_sound_id INTEGER);");
    }

    @Override
    public int toVersion() {
        return 1;
    }
}
