/*
 * Adds eleven pre-packaged sounds with the fixed ids 9 through 19, continuing after 7 and 8. Each
 * sound is paired with a PRE_PACKAGED call row whose call_sound_id is that id.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSoundType;

public class Migration_0009_AddPrepackagedLots implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        add(db, "9", PrePackagedCallSoundType.BAA_BAA_BLACK_SHEEP);
        add(db, "10", PrePackagedCallSoundType.GRAND_OLD_DUKE);
        add(db, "11", PrePackagedCallSoundType.HICKORY);
        add(db, "12", PrePackagedCallSoundType.IF_YOU_ARE_HAPPY);
        add(db, "13", PrePackagedCallSoundType.LITTLE_TEAPOT);
        add(db, "14", PrePackagedCallSoundType.INCY_WINCY_SPIDER);
        add(db, "15", PrePackagedCallSoundType.LONDON_BRIDGE);
        add(db, "16", PrePackagedCallSoundType.OLD_MCDONALD);
        add(db, "17", PrePackagedCallSoundType.RING_A_ROSES);
        add(db, "18", PrePackagedCallSoundType.ROW_ROW_YOUR_BOAT);
        add(db, "19", PrePackagedCallSoundType.WHEELS_ON_BUS);

    }
    
    /**
     * Builds both statements by concatenation. The id is quoted in the first insert and bare in
     * the second, and SQLite's integer affinity stores both as the same number. The calls insert
     * has four values because it runs before version 10 adds call_status.
     */
    private void add(SQLiteDatabase db, String id, PrePackagedCallSoundType type) {
        db.execSQL("insert into prepackaged_call_sounds values ('" + id + "', '" + type.getId() + "')");
        db.execSQL("insert into calls values (NULL, 'PRE_PACKAGED', NULL, " + id + ")");
    }

    @Override
    public int toVersion() {
        return 9;
    }
}
