/*
 * Runs a command that does nothing with the database through DatabaseCommandExecutor once per
 * process. The static flag makes later calls return at once.
 */
package au.com.veltelor.android.babyphone.bootstrap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.data.DatabaseAccessType;
import au.com.veltelor.android.babyphone.data.DatabaseCommand;
import au.com.veltelor.android.babyphone.data.DatabaseCommandExecutor;

public class Bootstrapper {
    private static boolean bootstrapped;

    public static void bootstrap(Context context) {
        if(bootstrapped) {
            return;
        }
        DatabaseCommand<Void> command = new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                return null;
            }
        };
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(command, DatabaseAccessType.READ);
        // Set only after execute returns, so if execute throws, the flag stays false and the next
        // call tries again.
        bootstrapped = true;
    }
}
