/*
 * Contract for one schema step: toVersion names the version the step reaches, and onUpgrade
 * applies it, with a Context for work outside SQL.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface MigrationTo {

    int toVersion();
    
    void onUpgrade(SQLiteDatabase db, Context context);

}
