/*
 * Creates recorded_call_sounds, which stores each sound's bytes as a BLOB alongside a name under
 * an auto-assigned id.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0012_CreateRecordedCallSoundsTable implements MigrationTo {
    
    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("CREATE TABLE recorded_call_sounds (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(255), sound BLOB);");
    }

    @Override
    public int toVersion() {
        return 12;
    }
}
