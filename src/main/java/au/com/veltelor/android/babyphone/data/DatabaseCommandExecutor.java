/*
 * Runs a DatabaseCommand as one transaction on the shared helper's database, holding the class
 * lock so that commands and schema migrations never overlap. Afterwards it closes the command's
 * cursors and the database.
 */
package au.com.veltelor.android.babyphone.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseCommandExecutor {

    private final Context context;

    public DatabaseCommandExecutor(Context context) {
        this.context = context;
    }

    public <T> T execute(DatabaseCommand<T> command, DatabaseAccessType accessType) {
        T result = null;
        
        // Same lock as BabyPhoneSqlHelper.onCreate and onUpgrade. Getting the database can trigger
        // those, and Java monitors are reentrant for the same thread.
        synchronized (BabyPhoneSqlHelper.class) {
            SQLiteDatabase db = getDatabase(BabyPhoneSqlHelper.getInstance(context), accessType);
            
            db.beginTransaction();
            try {
                result = command.execute(db);
                // Reached only if execute returns. An exception skips this line, so endTransaction
                // rolls back and the exception propagates after cleanup.
                db.setTransactionSuccessful();
            } finally {
                for (Cursor cursor : command.getCursors()) {
                    cursor.close();
                }
                
                command.clearCursors();
                
                // Cursors are closed before the transaction ends. The database is then closed, so
                // each execute reopens it through the helper.
                db.endTransaction();
                
                db.close();
            }
        }
        
        return result;
    }

    private SQLiteDatabase getDatabase(BabyPhoneSqlHelper sqlHelper, DatabaseAccessType accessType) {
        switch (accessType) {
            case WRITE: return sqlHelper.getWritableDatabase();
            // READ and any other value use the readable accessor.
            default: return sqlHelper.getReadableDatabase();
        }
    }
}
