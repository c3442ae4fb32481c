/*
 * Leaves the database unchanged at version 13 because onUpgrade does nothing, so reaching this
 * version only advances the stored version number.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.contacts.call.CallStatus;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSoundType;

public class Migration_0013_AddPrepackagedInstruments implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
    }

    /**
     * Inserts a sound with a NULL id so that AUTOINCREMENT assigns one, then reads that id back as
     * the first column of the highest-id row. It then adds an enabled PRE_PACKAGED call pointing
     * at the sound, binding the status as a parameter.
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
        return 13;
    }
}
