/*
 * Adds the YANKEE_DOODLE_2 sound with an enabled PRE_PACKAGED call row. Version 17 has no step, so
 * an upgrade from 16 runs only this step and the version 19 one.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.contacts.call.CallStatus;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSoundType;

public class Migration_0018_YankeeDoodleTwo implements MigrationTo {
    
    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        add(db, PrePackagedCallSoundType.YANKEE_DOODLE_2);
    }
    
    /**
     * Reads the new sound's id back as the first column of the highest-id row, which is the row
     * just inserted because AUTOINCREMENT ids keep rising. It closes the cursor before writing the
     * calls row, with status ENABLED bound as a parameter.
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
        return 18;
    }
}
