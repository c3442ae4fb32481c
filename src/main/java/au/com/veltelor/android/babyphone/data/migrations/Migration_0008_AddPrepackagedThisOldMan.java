/*
 * Adds the this_old_man sound under the fixed id 8 and a PRE_PACKAGED call referring to it. The
 * calls insert has four values, matching the table before version 10.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0008_AddPrepackagedThisOldMan implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("insert into prepackaged_call_sounds values (8, 'this_old_man')");
        db.execSQL("insert into calls values (NULL, 'PRE_PACKAGED', NULL, 8)");
        
    }

    @Override
    public int toVersion() {
        return 8;
    }
}
