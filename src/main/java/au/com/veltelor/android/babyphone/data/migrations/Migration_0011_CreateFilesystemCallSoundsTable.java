/*
 * Creates filesystem_call_sounds, which holds a name and an absolute path per row under an
 * auto-assigned id.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0011_CreateFilesystemCallSoundsTable implements MigrationTo {
    
    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("CREATE TABLE filesystem_call_sounds (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(255), absolute_path VARCHAR(255));");
    }

    @Override
    public int toVersion() {
        return 11;
    }
}
