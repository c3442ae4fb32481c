/*
 * Opens the app's one SQLite database and builds or upgrades its schema by replaying an ordered
 * list of migration steps. getInstance hands out a single shared helper. SQLiteOpenHelper calls
 * onCreate on a fresh install and onUpgrade when the stored version is below DATABASE_VERSION.
 * Both walk the migrations array in order, run each step whose target version is in range, and
 * hold the lock on this class, the same lock DatabaseCommandExecutor takes around every command.
 */
package au.com.veltelor.android.babyphone.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import au.com.veltelor.android.babyphone.data.migrations.MigrationTo;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0001_CreateCallsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0004_CreatePrePackagedCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0007_AddPrepackagedJackAndJill;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0008_AddPrepackagedThisOldMan;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0009_AddPrepackagedLots;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0010_AddStatusColumnToCallsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0011_CreateFilesystemCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0012_CreateRecordedCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0013_AddPrepackagedInstruments;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0014_PropertiesInitializeLastAskedToRate;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0015_AddPrepackagedLots2;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0016_FiveLittleDucks;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0018_YankeeDoodleTwo;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0019_InstalledTimeRegistry;

public class BabyPhoneSqlHelper extends SQLiteOpenHelper {

    public static BabyPhoneSqlHelper instance = null;

    /**
     * Creates the helper lazily under the class lock, so racing first calls still get one
     * instance. The Context from the first call is the one kept; Contexts passed later are
     * ignored.
     */
    public static synchronized BabyPhoneSqlHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BabyPhoneSqlHelper(context);
        }
        return instance;
    }

    private static final String DATABASE_NAME = "au.com.veltelor.android.babyphone.db";
    /**
     * Must be at least the highest toVersion in migrations, since a step above it is skipped by
     * both onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 19;

    /**
     * Steps run in array order, so entries must stay sorted by toVersion, because later steps
     * insert into tables and columns that earlier ones create. Versions with no entry, such as 2
     * or 17, change nothing.
     */
    private static final MigrationTo[] migrations = {
            new Migration_0001_CreateCallsTable(),
            new Migration_0004_CreatePrePackagedCallSoundsTable(),
            new Migration_0007_AddPrepackagedJackAndJill(),
            new Migration_0008_AddPrepackagedThisOldMan(),
            new Migration_0009_AddPrepackagedLots(),
            new Migration_0010_AddStatusColumnToCallsTable(),
            new Migration_0011_CreateFilesystemCallSoundsTable(),
            new Migration_0012_CreateRecordedCallSoundsTable(),
            new Migration_0013_AddPrepackagedInstruments(),
            new Migration_0014_PropertiesInitializeLastAskedToRate(),
            new Migration_0015_AddPrepackagedLots2(),
            new Migration_0016_FiveLittleDucks(),
            new Migration_0018_YankeeDoodleTwo(),
            new Migration_0019_InstalledTimeRegistry(),
    };

    private final Context context;

    private BabyPhoneSqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (BabyPhoneSqlHelper.class) {
            for (MigrationTo migration : migrations) {
                // A fresh install replays every step up to 19, so new users get the same tables
                // and rows as upgraded users.
                if (DATABASE_VERSION >= migration.toVersion()) {
                    migration.onUpgrade(db, context);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (BabyPhoneSqlHelper.class) {
            for (MigrationTo migration : migrations) {
                // Runs the steps in the range (oldVersion, newVersion]. For example, going from 15
                // to 19 runs 0016, 0018 and 0019, while 0015 has already run.
                if (migration.toVersion() <= newVersion && migration.toVersion() > oldVersion) {
                    migration.onUpgrade(db, context);
                }
            }
        }
    }

}
