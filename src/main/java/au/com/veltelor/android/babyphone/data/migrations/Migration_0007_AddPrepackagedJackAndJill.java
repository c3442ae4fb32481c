/*
 * Adds the jack_n_jill sound under the fixed id 7 and a PRE_PACKAGED call pointing to it, with no
 * image and an auto-assigned call id. Only four values are given because calls gains its fifth
 * column at version 10.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0007_AddPrepackagedJackAndJill implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("insert into prepackaged_call_sounds values (7, 'jack_n_jill')");
        db.execSQL("insert into calls values (NULL, 'PRE_PACKAGED', NULL, 7)");
        
    }

    @Override
    public int toVersion() {
        return 7;
    }
}
