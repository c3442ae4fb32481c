/*
 * Adds eight pre-packaged sounds in the listed order, each with an enabled PRE_PACKAGED call row
 * pointing at it.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.contacts.call.CallStatus;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSoundType;

public class Migration_0015_AddPrepackagedLots2 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        add(db, PrePackagedCallSoundType.CROOKED_MAN);
        add(db, PrePackagedCallSoundType.PORRIDGE_HOT);
        add(db, PrePackagedCallSoundType.RIDE_A_COCK);
        add(db, PrePackagedCallSoundType.ROUND_AND_ROUND);
        add(db, PrePackagedCallSoundType.THREE_BLIND_MICE);
        add(db, PrePackagedCallSoundType.TOM_THE_PIPERS_SON);
        add(db, PrePackagedCallSoundType.WHERE_HAS_MY_DOG_GONE);
        add(db, PrePackagedCallSoundType.YANKEE_DOODLE);
    }

    /**
     * Lets AUTOINCREMENT pick the sound id, then reads it back from the highest-id row, which is
     * the row just inserted because AUTOINCREMENT ids only grow. For example, if 19 is the largest
     * id so far, CROOKED_MAN gets 20 and YANKEE_DOODLE gets 27. The cursor is closed before the
     * calls insert, which has five values because call_status exists from version 10.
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
        return 15;
    }
}
