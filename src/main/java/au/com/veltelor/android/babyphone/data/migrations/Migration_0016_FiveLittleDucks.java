/*
 * Adds the FIVE_LITTLE_DUCKS sound and an enabled PRE_PACKAGED call row that refers to it.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.contacts.call.CallStatus;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSoundType;

public class Migration_0016_FiveLittleDucks implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        add(db, PrePackagedCallSoundType.FIVE_LITTLE_DUCKS);
    }

    /**
     * Follows the same insert-then-read-back sequence as the version 15 step. The sound row gets
     * the next AUTOINCREMENT id, the highest-id row yields that id, and it becomes the
     * call_sound_id of a five-value calls row.
     */
    private void add(SQLiteDatabase db, PrePackagedCallSoundType type) {
        db.execSQL("insert into prepackaged_call_sounds values (NULL, '" + type.getId() + "')");
        Cursor cursor = db.rawQuery("select * from prepackaged_call_sounds order by id desc limit 1", new String[0]);
        cursor.moveToFirst();
        
        Integer id = cursor.getInt(0);
        
        cursor.close();
        
        db.execSQL("insert into calls values (NULL, 'PRE_PACKAGED', NULL, " + id + ", ?)",
                new Object[] { CallStatus.ENABLED.name() });
    }

    @Override
    public int toVersion() {
        return 16;
    }
}
