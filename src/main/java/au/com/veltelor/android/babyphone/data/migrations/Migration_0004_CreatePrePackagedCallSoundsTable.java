/*
 * Creates prepackaged_call_sounds, which maps an auto-assigned integer id to a sound key. As later
 * inserts show, calls rows point at this id through call_sound_id.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0004_CreatePrePackagedCallSoundsTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("CREATE TABLE prepackaged_call_sounds (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "pre_packaged_call_sound_id varchar(255) " +
                ");");
    }

    @Override
    public int toVersion() {
        return 4;
    }
}
